package ist.palcom.services.communication.rascal.gui;

import ist.palcom.services.communication.rascal.core.RascalAgent;
import ist.palcom.services.communication.rascal.core.userevent.UserEvent;

/**
 * Hands the user's events from the GUI to the Rascal agent.
 */
public class GuiUEHandler {
	private RascalAgent agent;

	public GuiUEHandler(RascalAgent agent) {
		this.agent = agent;
	}

	public void handleUE(UserEvent ue) {
		agent.handleUE(ue);
	}
}
