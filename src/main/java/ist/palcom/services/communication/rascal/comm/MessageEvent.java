/*
 * Wraps a received Message; the technology is not a constructor argument and is null until
 * setTechnology, and CommunicationSH passes it to the GUI when it records the received message.
 */
package ist.palcom.services.communication.rascal.comm;

import ist.palcom.mal.Message;
import ist.palcom.services.communication.rascal.core.sensor.SensorEvent;

/**
 * A message received over a technology.
 */
public class MessageEvent extends SensorEvent {

	private Message message;
	private String technology;

	public MessageEvent(Message message) {
		this.message = message;
	}

	public Message getMessage() {
		return message;
	}

	public String getTechnology() {
		return technology;
	}

	public void setTechnology(String technology) {
		this.technology = technology;
	}
}
