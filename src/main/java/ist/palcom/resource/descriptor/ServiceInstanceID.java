package ist.palcom.resource.descriptor;

/**
 * The identity of one running instance of a service on a device.
 */
public class ServiceInstanceID
{
	private DeviceID deviceID;
	private ServiceID serviceID;
	private int instance;

	public ServiceInstanceID(DeviceID deviceID, ServiceID serviceID, int instance)
	{
		this.deviceID = deviceID;
		this.serviceID = serviceID;
		this.instance = instance;
	}
}
