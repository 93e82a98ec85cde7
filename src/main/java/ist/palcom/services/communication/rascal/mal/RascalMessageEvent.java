/*
 * Wraps one RascalMessage as a sensor event, so RascalMediaManagerService can post it to each
 * registered MediaManagerSensor and that sensor's accepts test recognizes it.
 */
package ist.palcom.services.communication.rascal.mal;

import ist.palcom.rascal.RascalMessage;
import ist.palcom.services.communication.rascal.core.sensor.SensorEvent;

/**
 * A message the local device sends.
 */
public class RascalMessageEvent extends SensorEvent {

	private RascalMessage message;

	public RascalMessageEvent(RascalMessage message) {
		this.message = message;
	}

	public RascalMessage getMessage() {
		return message;
	}
}
