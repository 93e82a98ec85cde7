/*
 * Names the failed medium's protocol; ErrorSH builds it from an ErrorEvent's technology, and the
 * status is that name followed by " down".
 */
package ist.palcom.services.communication.rascal.core.notificationevent;

/**
 * The medium of a protocol stopped working.
 */
public class MediaDownNE extends NotificationEvent {

	private String networkInterface;

	public MediaDownNE(String networkInterface) {
		super(networkInterface + " down");
		this.networkInterface = networkInterface;
	}

	public String getNetworkInterface() {
		return networkInterface;
	}
}
