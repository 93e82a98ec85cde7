/*
 * Carries the local PRDDevice; the status text embeds its device ID, so the device must be
 * non-null when constructed. MediaManagerSH sends it once.
 */
package ist.palcom.services.communication.rascal.core.notificationevent;

import ist.palcom.resource.descriptor.PRDDevice;

/**
 * The local PalCom device is connected.
 */
public class LocalDeviceAppearedNE extends NotificationEvent {

	private PRDDevice device;

	public LocalDeviceAppearedNE(PRDDevice device) {
		super("local device " + device.getDeviceID() + " appeared");
		this.device = device;
	}

	public PRDDevice getDevice() {
		return device;
	}
}
