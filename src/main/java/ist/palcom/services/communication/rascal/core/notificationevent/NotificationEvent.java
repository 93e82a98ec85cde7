package ist.palcom.services.communication.rascal.core.notificationevent;

/**
 * Something a RascalAgent is told of; the status says what in words.
 */
public abstract class NotificationEvent {

	private String status;

	protected NotificationEvent(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}
}
