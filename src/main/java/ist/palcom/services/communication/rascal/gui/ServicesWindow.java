/*
 * Builds a Swing frame that stacks a device label above two ServicesTable views, offered services
 * first and accessible services second, inside a vertical box with a 10-pixel empty margin. The
 * tables are created with the window and handed out through the getters so other code can fill
 * them. The label is refreshed only when setVisible runs, and it reads the local device's info at
 * that moment.
 */
package ist.palcom.services.communication.rascal.gui;

import ist.palcom.services.communication.rascal.core.util.LocalDevice;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows the local device, the services it offers and the services of the devices it reaches.
 */
public class ServicesWindow extends JFrame{
	/**
	 * Read on each setVisible call, when its info may still be null.
	 */
	private LocalDevice mySelf;
	private RascalActionHandler actionHandler;

	private JLabel deviceLabel = new JLabel();
	private ServicesTable offeredServicesTable = new ServicesTable();
	private ServicesTable accessibleServicesTable = new ServicesTable();

	public ServicesWindow(LocalDevice mySelf, RascalActionHandler actionHandler){
		this.mySelf = mySelf;
		this.actionHandler = actionHandler;

		JPanel windowPane = new JPanel();
		// PAGE_AXIS stacks the label and the two table views top to bottom, in the order they are
		// added below.
		windowPane.setLayout(new BoxLayout(windowPane, BoxLayout.PAGE_AXIS));
		windowPane.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		deviceLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		windowPane.add(deviceLabel);
		windowPane.add(offeredServicesTable.view("Offered services"));
		windowPane.add(accessibleServicesTable.view("Accessible services"));
		getContentPane().add(windowPane);

		setTitle("Services Inspector");
		setSize(450, 450);
	}

	/**
	 * The local device is shown as it is known when the window opens.
	 */
	public void setVisible(boolean visible){
		// A null info gives the fallback text instead of being dereferenced. The label is not
		// updated again until the next setVisible call, so a device ID that becomes known later
		// shows only then.
		deviceLabel.setText("Local device: " + (mySelf.getInfo() == null ? "not yet known" : mySelf.getInfo().getDeviceID().toString()));
		super.setVisible(visible);
	}

	public ServicesTable getOfferedServicesTable() {
		return offeredServicesTable;
	}

	public ServicesTable getAccessibleServicesTable() {
		return accessibleServicesTable;
	}
}
