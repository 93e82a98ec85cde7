package ist.palcom.services.communication.rascal.comm;

import ist.palcom.services.communication.rascal.core.sensor.Sensor;

import jade.core.Agent;
import jade.core.ServiceException;

/**
 * A sensor that CommunicationService feeds: enabling it registers it through the agent's
 * CommunicationHelper, disabling it deregisters it.
 */
public abstract class CommunicationSensor extends Sensor {

	protected CommunicationSensor(Agent agent) {
		super(agent, "ist.palcom.services.communication.rascal.comm.Communication");
	}

	public void setEnabled(boolean enable) {
		enabled = enable;
		try {
			CommunicationHelper helper = (CommunicationHelper)myAgent.getHelper(issuingSrvName);
			if(enable)
				helper.registerSensor(this);
			else
				helper.deregisterSensor(this);
		} catch (ServiceException e) {
			e.printStackTrace();
		}
	}
}
