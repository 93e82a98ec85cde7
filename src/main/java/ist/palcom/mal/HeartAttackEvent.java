package ist.palcom.mal;

import ist.palcom.palcomthreads.Event;

/**
 * A device has announced that it goes away.
 */
public class HeartAttackEvent extends Event
{
	private String deviceID;

	public HeartAttackEvent(String deviceID)
	{
		this.deviceID = deviceID;
	}

	public String getDeviceID()
	{
		return deviceID;
	}
}
