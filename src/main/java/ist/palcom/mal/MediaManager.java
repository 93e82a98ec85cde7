package ist.palcom.mal;

import ist.palcom.collections.LinkedList;
import ist.palcom.palcomthreads.PalcomPriorityThread;
import ist.palcom.palcomthreads.PalcomThread;
import ist.palcom.resource.descriptor.Selector;

/**
 * A medium that finds devices by heartbeats and carries messages between them.
 */
public interface MediaManager
{
	/** Received messages go to the listener as MessageEvents. */
	public void registerAsListener(PalcomThread listener);

	/** HeartBeatEvents and HeartAttackEvents go to the listener. */
	public void registerForHeartBeats(PalcomThread listener);

	/** MALErrorEvents go to the handler. */
	public void addErrorHandler(PalcomThread handler);

	public PalcomPriorityThread getDistributorThread();

	public String getLocalDeviceCache();

	public void setLocalDeviceCache(String deviceCache);

	public String getLocalDeviceID();

	public void setLocalDeviceID(String deviceID);

	public int getSendBufferSize();

	public void suggestSendBufferSize(int size);

	public boolean isDeviceRegistered(String deviceID);

	public void registerDevice(String deviceID, DeviceCacheObject device);

	public boolean unRegisterDevice(String deviceID);

	/** The ids of the registered devices. */
	public java.util.ArrayList getRegisteredDevices();

	/** Returns false when the device is unknown or the send failed. */
	public boolean send(Message message, String receiverDeviceID);

	public void sendBroadcast(Message message);

	public void sendHeartBeat(boolean isHeartBeatAck, LinkedList messageHeaderNodes);

	public void sendHeartAttack();

	public void setDiscoverySelector(Selector selector);

	public void setLocalDiscoveryVersion(String discoveryVersion);

	public void setLocalStatusFlag(byte statusFlag);

	/** The heartbeat period in milliseconds. */
	public void setPeriod(long newPeriod);

	public void stop();
}
