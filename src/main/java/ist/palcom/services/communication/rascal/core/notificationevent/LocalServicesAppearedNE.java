/*
 * Carries the local device's DeviceServices with a fixed status text; the services object is held
 * as given and returned unchanged by getServices.
 */
package ist.palcom.services.communication.rascal.core.notificationevent;

import ist.palcom.services.communication.rascal.core.util.DeviceServices;

/**
 * The local device offers these services.
 */
public class LocalServicesAppearedNE extends NotificationEvent {

	private DeviceServices services;

	public LocalServicesAppearedNE(DeviceServices services) {
		super("local services appeared");
		this.services = services;
	}

	public DeviceServices getServices() {
		return services;
	}
}
