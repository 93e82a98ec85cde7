package ist.palcom.services.communication.rascal.gui;

/**
 * Handles what the user does in the windows; user events go on to the GuiUEHandler.
 */
public class RascalActionHandler {
	private GuiUEHandler ueHandler;

	public RascalActionHandler(GuiUEHandler ueHandler) {
		this.ueHandler = ueHandler;
	}
}
