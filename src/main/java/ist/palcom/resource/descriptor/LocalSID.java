package ist.palcom.resource.descriptor;

/**
 * The identity of a service local to a device: the device id and a local service id string.
 */
public class LocalSID
{
	private DeviceID deviceID;
	private String id;

	public LocalSID(DeviceID deviceID, String id)
	{
		this.deviceID = deviceID;
		this.id = id;
	}

	public DeviceID getDeviceID()
	{
		return deviceID;
	}

	public boolean equals(Object o)
	{
		return o instanceof LocalSID && toString().equals(o.toString());
	}

	public int hashCode()
	{
		return toString().hashCode();
	}

	public String toString()
	{
		return deviceID + "/" + id;
	}
}
