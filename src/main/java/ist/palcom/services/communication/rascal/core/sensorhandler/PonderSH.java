/*
 * A JADE behaviour that turns Ponder policy actions delivered by a PonderSensor into handler
 * behaviours on the same agent. The constructor enables the sensor and marks each medium from the
 * Communication helper as up. Each call to action() takes one action from the sensor; if there is
 * none, the behaviour blocks, and otherwise it schedules the matching handler. Because done()
 * always returns false, the behaviour keeps running until it is removed, and onEnd then disables
 * the sensor.
 */
package ist.palcom.services.communication.rascal.core.sensorhandler;

import ist.palcom.services.communication.rascal.comm.CommunicationHelper;
import ist.palcom.services.communication.rascal.core.actionhandler.MMRestartAH;
import ist.palcom.services.communication.rascal.core.actionhandler.SetBearerAH;
import ist.palcom.services.communication.rascal.core.actionhandler.SetVideoContentAH;
import ist.palcom.services.communication.rascal.core.util.MediaInfo;
import ist.palcom.services.communication.rascal.ponder.common.action.AdaptContentAction;
import ist.palcom.services.communication.rascal.ponder.common.action.MMRestartAction;
import ist.palcom.services.communication.rascal.ponder.common.action.PonderAction;
import ist.palcom.services.communication.rascal.ponder.common.action.SetBearerAction;
import ist.palcom.services.communication.rascal.ponder.common.service.PonderSensor;

import jade.core.Agent;
import jade.core.ServiceException;
import jade.core.behaviours.SimpleBehaviour;

import java.util.Iterator;

public class PonderSH extends SimpleBehaviour {

	private PonderSensor mySensor;

	public PonderSH(Agent myAgent, String srvName) {
		super(myAgent);
		setBehaviourName(srvName);
		mySensor = new PonderSensor(myAgent);
		mySensor.setEnabled(true);
		
		try	{
			CommunicationHelper commHelper=(CommunicationHelper)myAgent.getHelper("ist.palcom.services.communication.rascal.comm.Communication");

			Iterator it=commHelper.getMedia().iterator();
			while(it.hasNext()){
			MediaInfo media= (MediaInfo)it.next();
			// Every medium is set up unconditionally at start, without checking its real state. A
			// ServiceException here leaves the media unchanged and is only printed.
			media.setUp(true);
			}
		}
		catch(ServiceException e)
		{
			e.printStackTrace();
		}
	}

	public void action() {
		PonderAction action = mySensor.nextEvent();
		if (action == null) {
			// block() parks this behaviour until the agent restarts it, for example on a new
			// message. action() then polls the sensor again instead of spinning.
			block();
		}
		else {
			// consume the O2A object posted together with the event
			myAgent.getO2AObject();

			// Each recognised action gets a fresh handler behaviour added to this agent. An action
			// of any other type is consumed and dropped without a handler.
			if (action instanceof MMRestartAction) {
				myAgent.addBehaviour(new MMRestartAH((MMRestartAction) action));

			}
			else if (action instanceof SetBearerAction) {
				myAgent.addBehaviour(new SetBearerAH((SetBearerAction) action));

			}
			else if (action instanceof AdaptContentAction) {
				myAgent.addBehaviour(new SetVideoContentAH((AdaptContentAction) action));

			}

		}

	}

	public boolean done() {

		return false;
	}

	/**
	 * onEnd runs once, when the behaviour is removed from the agent. Disabling the sensor there
	 * undoes the enabling done in the constructor.
	 */
	public int onEnd() {
		mySensor.setEnabled(false);
	    return 0;
	}

}
