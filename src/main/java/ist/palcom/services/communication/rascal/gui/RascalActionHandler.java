package ist.palcom.services.communication.rascal.gui;

import ist.palcom.services.communication.rascal.core.userevent.UserEvent;

/**
 * Hands what the user does in the windows, as user events, to the GuiUEHandler.
 */
public class RascalActionHandler {
	private GuiUEHandler ueHandler;

	public RascalActionHandler(GuiUEHandler ueHandler) {
		this.ueHandler = ueHandler;
	}

	public void handleUE(UserEvent ue) {
		ueHandler.handleUE(ue);
	}
}
