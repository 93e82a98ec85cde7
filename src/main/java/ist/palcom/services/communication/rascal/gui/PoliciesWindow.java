package ist.palcom.services.communication.rascal.gui;

import javax.swing.JFrame;

/**
 * The policies window: an empty frame that keeps the action handler for what the user does in it.
 */
public class PoliciesWindow extends JFrame{
	private RascalActionHandler actionHandler;

	public PoliciesWindow(RascalActionHandler actionHandler){
		this.actionHandler = actionHandler;
		setTitle("Policies Manager");
		setSize(300, 200);
	}
}
