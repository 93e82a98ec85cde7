package ist.palcom.device;

import ist.palcom.resource.descriptor.PRDDevice;
import ist.palcom.resource.descriptor.ServiceID;

import java.util.Hashtable;

/**
 * The context of a device: its descriptor, and new local service ids and instance numbers.
 */
public class DeviceContext
{
	private PRDDevice deviceInfo;
	private int lastLocalSID = 0;
	private Hashtable instances = new Hashtable();

	public DeviceContext(PRDDevice deviceInfo)
	{
		this.deviceInfo = deviceInfo;
	}

	public PRDDevice getDeviceInfo()
	{
		return deviceInfo;
	}

	public synchronized String getNewLocalSIDString()
	{
		return "S" + (++lastLocalSID);
	}

	/**
	 * Counts per service, from 1.
	 */
	public synchronized int getNewInstanceNumber(ServiceID serviceID)
	{
		Integer last = (Integer) instances.get(serviceID);
		int next = last == null ? 1 : last.intValue() + 1;
		instances.put(serviceID, Integer.valueOf(next));
		return next;
	}
}
