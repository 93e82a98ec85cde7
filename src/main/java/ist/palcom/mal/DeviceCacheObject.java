package ist.palcom.mal;

/**
 * What a medium knows of a registered device: its device cache, where to reach it and when it
 * was last heard.
 */
public class DeviceCacheObject
{
	private String deviceCache;
	private Object address;
	long time = System.currentTimeMillis();

	public DeviceCacheObject(String deviceCache, Object address)
	{
		this.deviceCache = deviceCache;
		this.address = address;
	}

	public String getDeviceCache()
	{
		return deviceCache;
	}

	public Object getAddress()
	{
		return address;
	}
}
