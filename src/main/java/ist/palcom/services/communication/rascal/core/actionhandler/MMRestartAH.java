package ist.palcom.services.communication.rascal.core.actionhandler;

import ist.palcom.services.communication.rascal.core.RascalAgent;
import ist.palcom.services.communication.rascal.core.notificationevent.RestartMediaNE;
import ist.palcom.services.communication.rascal.ponder.common.action.MMRestartAction;

import jade.core.behaviours.OneShotBehaviour;

/**
 * Runs once per MMRestartAction: tells the agent that the action's medium is restarted.
 */
public class MMRestartAH extends OneShotBehaviour {

	MMRestartAction action;

	public MMRestartAH(MMRestartAction action) {
		this.action = action;
	}

	public void action() {
		((RascalAgent)myAgent).notify(new RestartMediaNE(action.getUrl()));
	}
}
