package ist.palcom.services.communication.rascal.core.sensorhandler;

import ist.palcom.services.communication.rascal.core.sensor.Sensor;
import ist.palcom.services.communication.rascal.core.sensor.SensorEnablingException;
import ist.palcom.services.communication.rascal.core.sensor.SensorEvent;

import jade.core.Agent;
import jade.core.behaviours.SimpleBehaviour;

/**
 * Like PonderSH: enables its sensor, takes its events one at a time, each with its O2A token,
 * and disables it at the end.
 */
public abstract class SensorHandler extends SimpleBehaviour {

	protected Sensor mySensor;

	protected SensorHandler(Agent myAgent, String srvName, Sensor sensor) {
		super(myAgent);
		setBehaviourName(srvName);
		mySensor = sensor;
		try {
			mySensor.setEnabled(true);
		} catch (SensorEnablingException e) {
			e.printStackTrace();
		}
	}

	public void action() {
		SensorEvent event = mySensor.nextEvent();
		if (event == null) {
			block();
		}
		else {
			// consume the O2A object posted together with the event
			myAgent.getO2AObject();
			handle(event);
		}
	}

	protected abstract void handle(SensorEvent event);

	public boolean done() {
		return false;
	}

	public int onEnd() {
		try {
			mySensor.setEnabled(false);
		} catch (SensorEnablingException e) {
			e.printStackTrace();
		}
		return 0;
	}
}
