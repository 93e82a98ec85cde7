package ist.palcom.services.communication.rascal.gui.model;

import ist.palcom.mal.Message;

import java.util.Date;

/**
 * A row of the messages tables: a message, the technology that carried it and when.
 */
public class MessageDate {
	private Message message;
	private String technology;
	private Date date = new Date();

	public MessageDate(Message message, String technology) {
		this.message = message;
		this.technology = technology;
	}

	public Message getMessage() {
		return message;
	}

	public String getTechnology() {
		return technology;
	}

	public Date getDate() {
		return date;
	}
}
