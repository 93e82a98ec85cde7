/*
 * Names the protocol of a medium that works again; MMRestartAH builds it from an action's URL, and
 * the status is that name plus " restarted".
 */
package ist.palcom.services.communication.rascal.core.notificationevent;

/**
 * The medium of a protocol works again.
 */
public class RestartMediaNE extends NotificationEvent {

	private String networkInterface;

	public RestartMediaNE(String networkInterface) {
		super(networkInterface + " restarted");
		this.networkInterface = networkInterface;
	}

	public String getNetworkInterface() {
		return networkInterface;
	}
}
