/*
 * Pairs a heard device with the technology it was heard over; CommunicationSH builds one per
 * heartbeat, so the agent may get many for the same device and technology.
 */
package ist.palcom.services.communication.rascal.core.notificationevent;

import ist.palcom.resource.descriptor.PRDDevice;

/**
 * A remote device was heard over a technology.
 */
public class RemoteDeviceAppearedNE extends NotificationEvent {

	private PRDDevice device;
	private String technology;

	public RemoteDeviceAppearedNE(PRDDevice device, String technology) {
		super("remote device " + device.getDeviceID() + " appeared over " + technology);
		this.device = device;
		this.technology = technology;
	}

	public PRDDevice getDevice() {
		return device;
	}

	public String getTechnology() {
		return technology;
	}
}
