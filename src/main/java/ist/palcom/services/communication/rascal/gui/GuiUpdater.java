package ist.palcom.services.communication.rascal.gui;

import ist.palcom.mal.Message;
import ist.palcom.resource.descriptor.URN;
import ist.palcom.services.communication.rascal.gui.model.AccessibleService;
import ist.palcom.services.communication.rascal.gui.model.MessageDate;

import jade.util.leap.Iterator;
import jade.util.leap.List;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;

/**
 * This class updates the contents of the MainWindow and its sub-windows
 * 
 * 
 */

public class GuiUpdater implements ActionListener {

	private MainWindow gui;

	/**
	 * Every call reaches the gui's sub-windows. MainWindow creates those only at the very end of
	 * its initGUI, so earlier calls would find them null.
	 */
	public GuiUpdater(MainWindow gui) {
		this.gui = gui;
	}

	/**
	 * Sets the status of the adhoc field active or inactive
	 * 
	 * @param connected
	 *            true if the field has to set active, false if the field has
	 *            to set inactive
	 */
	synchronized public void setAdHocConnected(boolean connected) {
		// Green means connected and red means disconnected. A new icon is loaded from the system
		// class loader on every call.
		if (connected) {
			gui.getAdHocField().setIcon(new ImageIcon(ClassLoader.getSystemResource("ist/palcom/services/communication/rascal/images/green.gif")));
		} else {
			gui.getAdHocField().setIcon(new ImageIcon(ClassLoader.getSystemResource("ist/palcom/services/communication/rascal/images/red.gif")));
		}
	}

	/**
	 * Sets the status of the infrastructure field active or inactive
	 * 
	 * @param connected
	 *            true if the field has to set active, false if the field has
	 *            to set inactive
	 */
	synchronized public void setInfrastructureConnected(boolean connected) {
		if (connected) {
			gui.getInfraField().setIcon(new ImageIcon(ClassLoader.getSystemResource("ist/palcom/services/communication/rascal/images/green.gif")));
		} else {
			gui.getInfraField().setIcon(new ImageIcon(ClassLoader.getSystemResource("ist/palcom/services/communication/rascal/images/red.gif")));
		}
	}

	/**
	 * Remove a remote device from the ServiceTable
	 * 
	 * @param urn
	 *            the urn of the device to be removed
	 */
	synchronized public void nodeDisappeared(URN urn) {
		// Same removal as removeServices. Both clear every row for that urn from the accessible
		// services table.
		gui.getServicesWindow().getAccessibleServicesTable().remove(urn);
	}

	/**
	 * Update the Service Table with the services of the same device
	 * 
	 * @param services
	 *            the list of AccessibleServices
	 * @param urn
	 *            the urn of the device that offers the services
	 */
	synchronized public void remoteServicesAppeared(List services, URN urn) {

		// Old rows for the device are removed first, so its services are replaced rather than
		// appended. An empty list leaves the device with no rows.
		gui.getServicesWindow().getAccessibleServicesTable().remove(urn);
		Iterator it = services.iterator();
		while (it.hasNext()) {
			AccessibleService service = (AccessibleService) it.next();
			gui.getServicesWindow().getAccessibleServicesTable().add(service);
		}

	}

	/**
	 * Tells the gui if the urn is being represented by some services
	 * 
	 * @param deviceURN
	 *            the urn of the device to be queried
	 * @return true if the urn is represented by some services in the table
	 */
	synchronized public boolean isURNrepresented(URN deviceURN) {
		// The answer reflects only what the accessible services table currently holds.
		return (gui.getServicesWindow().getAccessibleServicesTable().isURNrepresented(deviceURN));
	}

	/**
	 * Tells the gui if the urn of the device must be changed
	 * 
	 * @param deviceURN
	 *            the urn of the device to be changed
	 * @param urns
	 *            the urn of the new device
	 * @return true if the urn must be substituted
	 */
	synchronized public boolean urnChanged(URN deviceURN, String urns) {
	
		// Whether the urn must be substituted is decided entirely by the accessible services
		// table.
		return gui.getServicesWindow().getAccessibleServicesTable().urnChanged(deviceURN, urns);

	}

	/**
	 * Remove the services of a remote device from the ServiceTable
	 * 
	 * @param urn
	 *            the urn of the device to be removed
	 */

	synchronized public void removeServices(URN urn) {
		gui.getServicesWindow().getAccessibleServicesTable().remove(urn);
	}

	/**
	 * Add a list of services to the table of local services
	 * 
	 * @param services
	 *            the list of AccessibleServices
	 */
	synchronized public void localServicesAppeared(List services) {
		// Clearing first makes the offered table match the list exactly. An empty list empties it.
		gui.getServicesWindow().getOfferedServicesTable().clear();
		Iterator it = services.iterator();
		while (it.hasNext()) {
			AccessibleService service = (AccessibleService) it.next();
			gui.getServicesWindow().getOfferedServicesTable().add(service);
		}

	}

	/**
	 * Shows a sent message in the GUI
	 * 
	 * @param message
	 *            the message sent
	 * @param technology
	 *            the technology by which the message was sent
	 */
	synchronized public void setSentMessage(Message message, String technology) {
		// Each sent message is shown together with the technology it used. The received table is
		// kept separately.
		gui.getMessagesWindow().getSentMessagesTable().add(new MessageDate(message, technology));
	}

	/**
	 * Shows a received message in the GUI
	 * 
	 * @param message
	 *            the received message
	 * @param technology
	 *            the technology by which the message was received
	 */
	synchronized public void setReceivedMessage(Message message, String technology) {
		gui.getMessagesWindow().getReceivedMessagesTable().add(new MessageDate(message, technology));
	}

	/**
	 * Registered as a listener, but button events have no effect here.
	 */
	public void actionPerformed(ActionEvent e) {
	}

}
