/*
 * Bridges the MAL media-manager interface to the Rascal agent platform. The constructor gives
 * StartRascal the scheduler and starts it with a fixed config file. It then links itself into the
 * static CommunicationService and RascalMediaManagerService fields when those are set. Outgoing
 * unicast and broadcast messages go to the media manager service, and most other calls delegate to
 * the communication service's RuntimeManager. Incoming traffic comes back through
 * distributeMessage, which hands it to the single listener thread, and distributeHeartBeat, which
 * fans heart beats out to every registered receiver.
 */
package ist.palcom.services.communication.rascal;

import ist.palcom.collections.LinkedList;
import ist.palcom.mal.DeviceCacheObject;
import ist.palcom.mal.HeartBeatEvent;
import ist.palcom.mal.MediaManager;
import ist.palcom.mal.Message;
import ist.palcom.mal.MessageEvent;
import ist.palcom.palcomthreads.PalcomPriorityThread;
import ist.palcom.palcomthreads.PalcomScheduler;
import ist.palcom.palcomthreads.PalcomThread;
import ist.palcom.rascal.RascalMessage;
import ist.palcom.resource.descriptor.Selector;
import ist.palcom.resource.descriptor.URN;
import ist.palcom.services.communication.rascal.comm.CommunicationService;
import ist.palcom.services.communication.rascal.mal.RascalMediaManagerService;

import jade.util.leap.ArrayList;
import jade.util.leap.Iterator;

public class RascalMediaManager implements MediaManager
{
	
	/**
	 * Threads added by registerForHeartBeats, in registration order. Duplicates are kept, so a
	 * thread registered twice gets each heart beat twice.
	 */
	private ArrayList heartBeatReceivers = new ArrayList();
	
	public RascalMediaManager(PalcomScheduler scheduler, PalcomThread errorHandler)
	{
		String[] args = {"/ist/palcom/services/communication/rascal/config/rascalagents-localhost.xml"};
		// setScheduler is called before main so the scheduler is already in place when the
		// platform starts.
		StartRascal.setScheduler(scheduler);
		StartRascal.main(args);
		
		// These statics are assigned outside this constructor (CommunicationService.boot sets
		// communicationService). If one is still null here, no back-reference is made to that
		// service.
		if(communicationService != null)
			communicationService.mediaManager =  this;
		
		if(mediaManagerService != null)
			mediaManagerService.mediaManager =  this;
	}
	
	/**
	 * The only receiver of incoming messages; a later registerAsListener call replaces it.
	 */
	private PalcomThread communicationListenerThread;

	/**
	 * Shared by all instances; CommunicationService.boot stores itself here.
	 */
	public static CommunicationService communicationService;
	public static RascalMediaManagerService mediaManagerService;

	public void registerAsListener(PalcomThread listener)
	{
		// Stored even when no communication service exists, so distributeMessage still has a
		// target.
		communicationListenerThread = listener;
		if(communicationService != null)
			communicationService.getRuntimeManager().registerAsListener();
		
	}

	public void registerForHeartBeats(PalcomThread listener)
	{
		if(communicationService != null)
			communicationService.getRuntimeManager().registerForHeartBeats();
		
		heartBeatReceivers.add(listener);
	}

	public void addErrorHandler(PalcomThread handler)
	{
	}

	public PalcomPriorityThread getDistributorThread()
	{
		return null;
	}
	
	public void distributeMessage(RascalMessage rascalMsg)
	{
		// Requires registerAsListener to have run first, otherwise the listener thread is null.
		// The event carries the unwrapped message and a null second argument.
		communicationListenerThread.putEvent(new MessageEvent(rascalMsg.getMessage(), null));
	}

	public void distributeHeartBeat(HeartBeatEvent heartBeat)
	{
		for(Iterator it = heartBeatReceivers.iterator(); it.hasNext(); )
		{
			// Each receiver must be a PalcomPriorityThread for this cast to succeed, although
			// registerForHeartBeats accepts any PalcomThread.
			PalcomPriorityThread t = (PalcomPriorityThread)it.next();
			t.putEvent(heartBeat);
		}	
	}
	
	public String getLocalDeviceCache()
	{
		// This method and the delegating methods below dereference communicationService without a
		// check, so they need the communication service to have booted.
		return communicationService.getRuntimeManager().getLocalDeviceCache();
	}

	public String getLocalDeviceID()
	{
		return communicationService.getRuntimeManager().getLocalDeviceID();
	}

	public int getSendBufferSize()
	{
		return communicationService.getRuntimeManager().getSendBufferSize();
	}

	public boolean isDeviceRegistered(String deviceID)
	{
		System.out.println("Called isDeviceRegistered " + deviceID);
		return false;
	}

	public void registerDevice(String deviceID, DeviceCacheObject device)
	{
		System.out.println("Called registerDevice " + deviceID);
	}

	public boolean send(Message message, String receiverDeviceID)
	{
		// The receiver ID string becomes the message's URN, and false separates this unicast path
		// from sendBroadcast. The method returns true without waiting for any send result.
		RascalMessage msg = new RascalMessage(new URN(receiverDeviceID), message);
		mediaManagerService.sendToRascal(msg, false);
		
		return true;
	}

	public void sendBroadcast(Message message)
	{
		// A null URN together with the true flag is what marks this as a broadcast.
		RascalMessage msg = new RascalMessage(null, message);
		mediaManagerService.sendToRascal(msg, true);
	}

	public void sendHeartAttack()
	{
		communicationService.getRuntimeManager().sendHeartAttack();
	}

	public void sendHeartBeat(boolean isHeartBeatAck,
			LinkedList messageHeaderNodes)
	{
		communicationService.getRuntimeManager().sendHeartBeat(isHeartBeatAck, messageHeaderNodes);
	}

	public void setDiscoverySelector(Selector selector)
	{
		communicationService.getRuntimeManager().setDiscoverySelector(selector);
	}

	public void setLocalDeviceCache(String deviceCache)
	{
		communicationService.getRuntimeManager().setLocalDeviceCache(deviceCache);
	}

	public void setLocalDeviceID(String deviceID)
	{
		communicationService.getRuntimeManager().setLocalDeviceID(deviceID);
	}

	public void setLocalDiscoveryVersion(String discoveryVersion)
	{
		System.out.println("Called setLocalDiscoveryVersion " + discoveryVersion);
	}

	public void setLocalStatusFlag(byte statusFlag)
	{
		System.out.println("Called setLocalStatusFlag " + statusFlag);
	}

	public void stop()
	{
		StartRascal.stop();
	}

	public void suggestSendBufferSize(int size)
	{
		System.out.println("Called suggestSendBufferSize " + size);
	}

	public boolean unRegisterDevice(String deviceID)
	{
		communicationService.getRuntimeManager().unRegisterDevice(deviceID);
		// Reports true whatever the runtime manager did.
		return true;
	}

	public java.util.ArrayList getRegisteredDevices() {
		return communicationService.getRuntimeManager().getRegisteredDevices();
		
	}

	public void setPeriod(long newPeriod) {
		communicationService.getRuntimeManager().setPeriod(newPeriod);
	}

}
