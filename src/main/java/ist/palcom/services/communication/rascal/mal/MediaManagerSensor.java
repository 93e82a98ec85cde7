/*
 * Registers an agent's sensor with the RascalMediaManagerService instance that boot stores on
 * RascalMediaManager, so each RascalMessage that service sends is posted to this sensor as a
 * RascalMessageEvent.
 */
package ist.palcom.services.communication.rascal.mal;

import ist.palcom.services.communication.rascal.RascalMediaManager;
import ist.palcom.services.communication.rascal.core.sensor.Sensor;
import ist.palcom.services.communication.rascal.core.sensor.SensorEvent;

import jade.core.Agent;

/**
 * Takes the messages RascalMediaManagerService gets from the local device while it is enabled.
 */
public class MediaManagerSensor extends Sensor {

	public MediaManagerSensor(Agent agent) {
		super(agent, RascalMediaManagerService.NAME);
	}

	public boolean accepts(SensorEvent event) {
		// Only RascalMessageEvents pass; every other event type is rejected.
		return event instanceof RascalMessageEvent;
	}

	public void setEnabled(boolean enable) {
		enabled = enable;
		// The service must have booted first, since mediaManagerService is set only in its boot.
		if (enable)
			RascalMediaManager.mediaManagerService.sensors.add(this);
		else
			RascalMediaManager.mediaManagerService.sensors.remove(this);
	}
}
