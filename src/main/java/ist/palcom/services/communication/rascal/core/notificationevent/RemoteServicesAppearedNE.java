/*
 * Carries a remote device's DeviceServices with a fixed status text, so the status does not say
 * which device; the LocalSID of getServices does.
 */
package ist.palcom.services.communication.rascal.core.notificationevent;

import ist.palcom.services.communication.rascal.core.util.DeviceServices;

/**
 * A remote device offers these services.
 */
public class RemoteServicesAppearedNE extends NotificationEvent {

	private DeviceServices services;

	public RemoteServicesAppearedNE(DeviceServices services) {
		super("remote services appeared");
		this.services = services;
	}

	public DeviceServices getServices() {
		return services;
	}
}
