/*
 * Filters events for CommunicationSH: only MessageEvent and HBEvent pass accepts, so that handler
 * can treat anything that is not a MessageEvent as an HBEvent.
 */
package ist.palcom.services.communication.rascal.comm;

import ist.palcom.services.communication.rascal.core.sensor.SensorEvent;

import jade.core.Agent;

/**
 * Takes the messages and heartbeats the media receive.
 */
public class MessageSensor extends CommunicationSensor {

	public MessageSensor(Agent agent) {
		super(agent);
	}

	public boolean accepts(SensorEvent event) {
		return event instanceof MessageEvent || event instanceof HBEvent;
	}
}
