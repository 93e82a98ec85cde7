/*
 * Builds a frame with two MessagesTable views stacked vertically inside a 10-pixel empty border,
 * sent above received, sized 500 by 450. The constructor does not make the frame visible. Other
 * code reaches the tables through the getters and adds rows, which the tables pass on to the Swing
 * thread.
 */
package ist.palcom.services.communication.rascal.gui;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Shows the messages sent and received.
 */
public class MessagesWindow extends JFrame{
	private MessagesTable sentMessagesTable = new MessagesTable("Sender");
	private MessagesTable receivedMessagesTable = new MessagesTable("Sender");

	public MessagesWindow(){
		JPanel windowPane = new JPanel();
		windowPane.setLayout(new BoxLayout(windowPane, BoxLayout.PAGE_AXIS));
		windowPane.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		windowPane.add(sentMessagesTable.view("Sent messages"));
		windowPane.add(receivedMessagesTable.view("Received messages"));
		getContentPane().add(windowPane);

		setTitle("Messages Inspector");
		setSize(500, 450);
	}

	public MessagesTable getSentMessagesTable() {
		return sentMessagesTable;
	}

	public MessagesTable getReceivedMessagesTable() {
		return receivedMessagesTable;
	}
}
