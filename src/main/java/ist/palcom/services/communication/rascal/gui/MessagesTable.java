package ist.palcom.services.communication.rascal.gui;

import ist.palcom.services.communication.rascal.gui.model.MessageDate;

import java.text.SimpleDateFormat;

/**
 * A table of messages, one MessageDate a row: time, technology, the device at the other end and
 * size in bytes.
 */
public class MessagesTable extends RowsTable {
	// Used only by the Swing thread.
	private SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss");

	MessagesTable(String device) {
		super(new String[]{"Time", "Technology", device, "Size"});
	}

	Object valueOf(Object row, int column) {
		MessageDate messageDate = (MessageDate)row;
		switch (column) {
		case 0: return time.format(messageDate.getDate());
		case 1: return messageDate.getTechnology();
		case 2: return messageDate.getMessage().getSenderDeviceID();
		default: return messageDate.getMessage().getData().length;
		}
	}

	public synchronized void add(MessageDate message) {
		rows.add(message);
		changed();
	}
}
