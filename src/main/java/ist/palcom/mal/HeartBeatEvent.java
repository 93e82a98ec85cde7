package ist.palcom.mal;

import ist.palcom.palcomthreads.Event;

/**
 * A device is alive: its id, its device cache and whether the heartbeat answers another one.
 */
public class HeartBeatEvent extends Event
{
	private String deviceID;
	private String deviceCache;
	private boolean heartBeatAck;

	public HeartBeatEvent(String deviceID, String deviceCache, boolean heartBeatAck)
	{
		this.deviceID = deviceID;
		this.deviceCache = deviceCache;
		this.heartBeatAck = heartBeatAck;
	}

	public String getDeviceID()
	{
		return deviceID;
	}

	public String getDeviceCache()
	{
		return deviceCache;
	}

	public boolean isHeartBeatAck()
	{
		return heartBeatAck;
	}
}
