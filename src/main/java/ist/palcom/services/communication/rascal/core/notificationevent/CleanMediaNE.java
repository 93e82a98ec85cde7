package ist.palcom.services.communication.rascal.core.notificationevent;

/**
 * A failing medium should be cleaned.
 */
public class CleanMediaNE extends NotificationEvent {

	public CleanMediaNE() {
		super("clean media");
	}
}
