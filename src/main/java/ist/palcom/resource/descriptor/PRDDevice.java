package ist.palcom.resource.descriptor;

/**
 * The descriptor of a device.
 */
public class PRDDevice
{
	private DeviceID deviceID;

	public PRDDevice(DeviceID deviceID)
	{
		this.deviceID = deviceID;
	}

	public DeviceID getDeviceID()
	{
		return deviceID;
	}
}
