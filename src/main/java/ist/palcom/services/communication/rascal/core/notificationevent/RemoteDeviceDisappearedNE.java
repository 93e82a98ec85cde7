/*
 * Pairs a device URN with the technology it left, built by ErrorSH from a
 * RemoteDeviceDisappearedEvent; the status embeds the URN's string form and the technology name.
 */
package ist.palcom.services.communication.rascal.core.notificationevent;

import ist.palcom.resource.descriptor.URN;

/**
 * A remote device is no longer reachable over a technology.
 */
public class RemoteDeviceDisappearedNE extends NotificationEvent {

	private URN remoteDevice;
	private String technology;

	public RemoteDeviceDisappearedNE(URN remoteDevice, String technology) {
		super("remote device " + remoteDevice + " disappeared from " + technology);
		this.remoteDevice = remoteDevice;
		this.technology = technology;
	}

	public URN getRemoteDevice() {
		return remoteDevice;
	}

	public String getTechnology() {
		return technology;
	}
}
