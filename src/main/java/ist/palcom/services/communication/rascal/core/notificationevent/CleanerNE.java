package ist.palcom.services.communication.rascal.core.notificationevent;

/**
 * Time to check that the discovered devices are still registered.
 */
public class CleanerNE extends NotificationEvent {

	public CleanerNE() {
		super("cleaning");
	}
}
