/*
 * Keeps the threads that a medium's events go to, along with the table of devices a concrete
 * medium fills in. Subclasses put events on those threads with distribute. The table is pruned
 * lazily: isDeviceRegistered and getRegisteredDevices first purge entries older than two periods,
 * while registering and unregistering do not purge.
 */
package ist.palcom.mal;

import ist.palcom.palcomthreads.Event;
import ist.palcom.palcomthreads.PalcomThread;
import ist.palcom.resource.descriptor.Selector;
import ist.palcom.resource.descriptor.URL;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * The bookkeeping every medium shares: its threads, the registered devices and the local device.
 * A device not heard from for two periods counts as gone; with no period set it stays.
 */
public abstract class AbstractMediaManager implements MediaManager
{
	/**
	 * registerAsListener and registerForHeartBeats add without a duplicate check, so a thread
	 * registered twice gets every event twice.
	 */
	protected Vector listeners = new Vector();
	protected Vector heartBeatListeners = new Vector();
	/**
	 * Unlike the two listener vectors, addErrorHandler skips a handler that is already present.
	 */
	protected Vector errorHandlers = new Vector();
	/**
	 * Maps a device id to its DeviceCacheObject. Registering an id again replaces the entry and
	 * with it the time stamp, since DeviceCacheObject takes its time when it is constructed.
	 */
	protected Hashtable devices = new Hashtable();
	protected String localDeviceID = "";
	protected String localDeviceCache = "";
	private long period;

	public abstract URL[] getDefaultGroupAddresses();

	public abstract URL getDefaultUnicastURL();

	public void registerAsListener(PalcomThread listener)
	{
		listeners.add(listener);
	}

	public void registerForHeartBeats(PalcomThread listener)
	{
		heartBeatListeners.add(listener);
	}

	public void addErrorHandler(PalcomThread handler)
	{
		if(!errorHandlers.contains(handler))
			errorHandlers.add(handler);
	}

	/**
	 * Each thread's queue gets the very same Event object, in vector order.
	 */
	protected void distribute(Vector threads, Event event)
	{
		for(int i = 0; i < threads.size(); i++)
			((PalcomThread)threads.get(i)).putEvent(event);
	}

	public String getLocalDeviceCache()
	{
		return localDeviceCache;
	}

	public void setLocalDeviceCache(String deviceCache)
	{
		localDeviceCache = deviceCache;
	}

	public String getLocalDeviceID()
	{
		return localDeviceID;
	}

	public void setLocalDeviceID(String deviceID)
	{
		localDeviceID = deviceID;
	}

	public boolean isDeviceRegistered(String deviceID)
	{
		// The purge runs first, so a device that has been silent for more than two periods reads
		// as unregistered even though nobody removed it.
		purge();
		return devices.containsKey(deviceID);
	}

	public void registerDevice(String deviceID, DeviceCacheObject device)
	{
		devices.put(deviceID, device);
	}

	public boolean unRegisterDevice(String deviceID)
	{
		return devices.remove(deviceID) != null;
	}

	public java.util.ArrayList getRegisteredDevices()
	{
		purge();
		// The keys are copied, so later changes to the table do not show up in the returned list.
		return new java.util.ArrayList(devices.keySet());
	}

	private void purge()
	{
		synchronized(devices)
		{
			// With a period of zero or less the loop condition fails at once and nothing is
			// removed. Example: with period 1000 and an entry time of 7000, the entry is kept at
			// time 8500 (7000 < 6500 is false) and removed at 9500 (7000 < 7500).
			for(Iterator it = devices.values().iterator(); period > 0 && it.hasNext();)
			{
				if(((DeviceCacheObject)it.next()).time < System.currentTimeMillis() - 2 * period)
					it.remove();
			}
		}
	}

	public void setPeriod(long newPeriod)
	{
		period = newPeriod;
	}

	// Heartbeats carry only the device id and cache, so these are not used.
	public void setDiscoverySelector(Selector selector)
	{
	}

	public void setLocalDiscoveryVersion(String discoveryVersion)
	{
	}

	public void setLocalStatusFlag(byte statusFlag)
	{
	}
}
