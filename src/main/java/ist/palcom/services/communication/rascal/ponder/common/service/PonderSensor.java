/*
 * Links an agent to PonderService. Enabling adds this sensor to the service's static sensors list
 * and disabling removes it; each PonderAction raised while it is in the list is posted to it.
 */
package ist.palcom.services.communication.rascal.ponder.common.service;

import ist.palcom.services.communication.rascal.core.sensor.Sensor;
import ist.palcom.services.communication.rascal.core.sensor.SensorEvent;
import ist.palcom.services.communication.rascal.ponder.common.action.PonderAction;

import jade.core.Agent;

/**
 * Takes the PonderActions raised on PonderService while it is enabled.
 */
public class PonderSensor extends Sensor {

	public PonderSensor(Agent agent) {
		super(agent, PonderService.NAME);
	}

	public boolean accepts(SensorEvent event) {
		return event instanceof PonderAction;
	}

	public void setEnabled(boolean enable) {
		enabled = enable;
		if (enable)
			PonderService.sensors.add(this);
		else
			PonderService.sensors.remove(this);
	}

	public PonderAction nextEvent() {
		// Narrows the base event to PonderAction; PonderService.raise posts only PonderActions to
		// these sensors.
		return (PonderAction)super.nextEvent();
	}
}
