/*
 * Immutable pair of a device URN and the technology it left; ErrorSensor accepts it and ErrorSH
 * turns it into a RemoteDeviceDisappearedNE with the same two values.
 */
package ist.palcom.services.communication.rascal.comm;

import ist.palcom.resource.descriptor.URN;
import ist.palcom.services.communication.rascal.core.sensor.SensorEvent;

/**
 * A device is no longer registered on a technology.
 */
public class RemoteDeviceDisappearedEvent extends SensorEvent {

	private URN device;
	private String technology;

	public RemoteDeviceDisappearedEvent(URN device, String technology) {
		this.device = device;
		this.technology = technology;
	}

	public URN getDevice() {
		return device;
	}

	public String getTechnology() {
		return technology;
	}
}
