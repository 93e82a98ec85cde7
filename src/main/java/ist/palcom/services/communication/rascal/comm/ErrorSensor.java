package ist.palcom.services.communication.rascal.comm;

import ist.palcom.services.communication.rascal.core.sensor.SensorEvent;

import jade.core.Agent;

/**
 * Takes the failures of media and the devices that left a medium.
 */
public class ErrorSensor extends CommunicationSensor {

	public ErrorSensor(Agent agent) {
		super(agent);
	}

	public boolean accepts(SensorEvent event) {
		return event instanceof ErrorEvent || event instanceof RemoteDeviceDisappearedEvent;
	}
}
