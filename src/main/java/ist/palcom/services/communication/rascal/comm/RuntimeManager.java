/*
 * Builds one media manager per configured medium and keys it by protocol name, so that sends,
 * broadcasts and settings can be routed to one medium or applied to all of them. The constructor
 * creates each manager by reflection, records the manager's default addresses back into its
 * MediaInfo, hands every manager the shared error thread, and then starts a thread that schedules
 * the event channel. Incoming traffic reaches subscribed sinks through distributor threads, which
 * exist only after registerAsListener or registerForHeartBeats has been called. Errors reach sinks
 * through the error thread, and missing devices reach them through isDeviceRegistered. The
 * messagesSensors and errorSensors maps are shared between the subscribing callers and these
 * delivery threads, so each is locked while it is changed or walked.
 */
package ist.palcom.services.communication.rascal.comm;

import ist.palcom.collections.LinkedList;
import ist.palcom.mal.AbstractMediaManager;
import ist.palcom.mal.HeartAttackEvent;
import ist.palcom.mal.HeartBeatEvent;
import ist.palcom.mal.MALErrorEvent;
import ist.palcom.mal.MediaManager;
import ist.palcom.mal.Message;
import ist.palcom.mal.udp.UDPMediaManager;
import ist.palcom.palcomthreads.Event;
import ist.palcom.palcomthreads.PalcomPriorityThread;
import ist.palcom.palcomthreads.PalcomScheduler;
import ist.palcom.palcomthreads.PalcomThread;
import ist.palcom.resource.descriptor.Selector;
import ist.palcom.resource.descriptor.URN;
import ist.palcom.services.communication.rascal.StartRascal;
import ist.palcom.services.communication.rascal.core.sensor.EventSink;
import ist.palcom.services.communication.rascal.core.sensor.SensorEvent;
import ist.palcom.services.communication.rascal.core.util.MediaInfo;

import jade.core.Service;
import jade.util.Logger;
import jade.util.leap.ArrayList;
import jade.util.leap.HashMap;
import jade.util.leap.List;
import jade.util.leap.Map;

import java.lang.reflect.Constructor;
import java.util.Iterator;

/**
 * Manages all the fun!
 */
public class RuntimeManager implements Runnable{
	
	/**
	 * Maps a protocol name, as given by MediaInfo.getProtocol(), to its AbstractMediaManager;
	 * every routing method looks a medium up here, and an unknown name makes sends and checks do
	 * nothing.
	 */
	private Map subManagers = new HashMap();
	private Thread myThread;
	/**
	 * A single error thread is shared by all media managers: it is passed to each manager's
	 * constructor and also added as its error handler.
	 */
	private PalcomPriorityThread errorHandler;
	/**
	 * Holds every DistributorThread created by the register methods, so that terminate can stop
	 * them.
	 */
	private List distributorThreads;
	private Logger myLogger = Logger.getMyLogger(getClass().getName());
	/**
	 * A <code>Map</code> containing all event sinks that care
	 * to know about a received <code>Message</code>.
	 */
	private Map messagesSensors = new HashMap();
	/**
	 * Sinks that are not MessageSensors, keyed by unique id; they receive ErrorEvents and
	 * RemoteDeviceDisappearedEvents.
	 */
	private Map errorSensors = new HashMap();
	/**
	 * Handed to the EventChannelThread that run() schedules.
	 */
	private EventChannel eventChannel = new EventChannel();

	/**
	 * Constructor for RuntimeManager.
	 */
	public RuntimeManager(Service service, List networks, int receiveBufferSize, int sendBufferSize) {
		super();
		// The error thread must exist before the loop, because each media manager's constructor
		// takes it as an argument.
		distributorThreads = new ArrayList();
		//make the Error Thread;
		errorHandler = new ErrorThread();
		
		try {
			// Each element of networks must be a MediaInfo; any other type ends in a
			// ClassCastException, which the catch below turns into the RuntimeException.
			for(Iterator it = networks.iterator(); it.hasNext();) {
				MediaInfo media = (MediaInfo)it.next();
				//Use the constructor which accepts a PalcomScheduler and an error thread as arguments.
				Class[] paramClasses = {PalcomScheduler.class, PalcomThread.class};
				Object[] paramObjects = {StartRascal.getScheduler(),errorHandler};
				// The named class must declare a constructor whose parameter types are exactly
				// (PalcomScheduler, PalcomThread), because getDeclaredConstructor matches
				// parameter types exactly.
				Class mediaManagerClass = Class.forName(media.getClassName());
				Constructor mediaManagerConstructor = mediaManagerClass.getDeclaredConstructor(paramClasses);
				// The built object must extend AbstractMediaManager, or the cast fails and the
				// whole start fails.
				AbstractMediaManager mediaManager = (AbstractMediaManager)mediaManagerConstructor.newInstance(paramObjects);
				// Only managers that are UDPMediaManagers are also told the receive buffer size;
				// every manager is given the send size.
				mediaManager.suggestSendBufferSize(sendBufferSize);
				if(mediaManager instanceof UDPMediaManager) {
					((UDPMediaManager)mediaManager).suggestReceiveBufferSize(receiveBufferSize);
				}
				mediaManager.addErrorHandler(errorHandler);
				// Only the first default group address is kept as the multicast address; an empty
				// array throws here and aborts the start.
				media.setMulticastAddress(mediaManager.getDefaultGroupAddresses()[0]);
				media.setUnicastAddress(mediaManager.getDefaultUnicastURL());
				// Two media with the same protocol share one key, so the later manager replaces
				// the earlier one in the map.
				subManagers.put(media.getProtocol(), mediaManager);
			}
			// The error thread is scheduled only after every manager has been built and given it
			// as a handler.
			StartRascal.getScheduler().scheduleThread(errorHandler);
	
			// The Java thread exists only to run run(), which schedules the event channel thread
			// and then returns.
			myThread = new Thread(this);
			myThread.setName("RuntimeManager");
			myThread.start();
			
			myLogger.log(Logger.INFO, "Successfully started the PalCom communication module");
		}catch(Exception e) {
			// A medium that cannot be built fails the boot, rather than leave a manager half built.
			throw new RuntimeException("Could not start the PalCom communication module", e);
		}
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		// Runs on myThread, so the event channel thread is scheduled on that thread rather than on
		// the constructor's caller thread.
		StartRascal.getScheduler().scheduleThread(new EventChannelThread(eventChannel));
	}
	
	/**
	 * The send method sends a Message to a registered PalCom device
	 * @param message The Message itself
	 * @param urn The URN of the device to send the message to
	 * @param technology The media to send the message over
	 */
	public void sendMessage(Message message, URN urn, String technology) {
		// The message is sent to the string form of the URN's device part; if no manager is kept
		// under that technology, the message is dropped without any error.
		AbstractMediaManager m = (AbstractMediaManager)subManagers.get(technology);
		if(m != null)
			m.send(message, urn.getDeviceURN().toString());
	}

	/**
	 * Broadcasts over the one medium named by technology; an unknown name does nothing.
	 */
	public void sendBroadcast(Message message, String technology) {
		MediaManager manager = (MediaManager) subManagers.get(technology);
		if(manager != null)
			manager.sendBroadcast(message);
	}

	/**
	 * Sinks are keyed by unique id, so subscribing the same id again replaces the earlier sink.
	 * Anything that is not a MessageSensor is treated as an error sensor. Each map is guarded by
	 * its own monitor, as the threads that deliver to the sinks walk it.
	 */
	public void subscribeAgent(EventSink eventSink) {
		if(eventSink instanceof MessageSensor)	synchronized(messagesSensors) {messagesSensors.put(eventSink.getUniqueId(), eventSink);}
		else synchronized(errorSensors) {errorSensors.put(eventSink.getUniqueId(), eventSink);}
	}
	
	/**
	 * Removes by unique id from the map chosen by the same MessageSensor test as subscribeAgent,
	 * so a sink must keep its type and id between the two calls.
	 */
	public void unsubscribeAgent(EventSink eventSink) {
		if(eventSink instanceof MessageSensor)	synchronized(messagesSensors) {messagesSensors.remove(eventSink.getUniqueId());}
		else synchronized(errorSensors) {errorSensors.remove(eventSink.getUniqueId());}
	}
	
	/**
	 * Stops each media manager, then each distributor thread, then the shared error thread.
	 */
	public void terminate() {
		for(Iterator it = subManagers.values().iterator(); it.hasNext();) {
			AbstractMediaManager manager = (AbstractMediaManager)it.next();
			manager.stop();
		}
		
		for(int i=0; i<distributorThreads.size(); i++) {
			PalcomPriorityThread thread = (PalcomPriorityThread)distributorThreads.get(i);
			thread.terminate();
		}
		errorHandler.terminate();
	}

	/**
	 * One instance is built for each medium by each register call; it turns MAL events from its
	 * manager into sensor events tagged with its medium's technology.
	 */
	private class DistributorThread extends PalcomPriorityThread {
		
		private String technology;
		
		public DistributorThread(String technology) {
			this.technology = technology;
		}

		public void run() {
			//get events from the Manager
			while(true) {
				// waitEvent returns the next event queued for this thread by the media manager it
				// was registered with.
				Event event = waitEvent();
				//analyse the event: if it is a MessageEvent
				//retrieve the message and pass it to the sensor channel
				SensorEvent sensorEvent = null;
				// HeartAttackEvents are printed and then skipped, so no sink ever sees them.
				if(event instanceof HeartAttackEvent) {
					System.out.println("HeartAttackEvent received!. Why?");
					continue;
				} else if(event instanceof ist.palcom.mal.MessageEvent) {
					// The sink gets a new MessageEvent that wraps the result of getCopy(), tagged
					// with this thread's technology.
					Message m = ((ist.palcom.mal.MessageEvent)event).getMessage().getCopy();
					sensorEvent = new MessageEvent(m);
					((MessageEvent)sensorEvent).setTechnology(technology);
				}
				else if(event instanceof HeartBeatEvent)
					sensorEvent = new HBEvent((HeartBeatEvent)event, technology);
				// The lock is held while postEvent is called on every sink, so subscribe and
				// unsubscribe calls wait until the delivery loop has finished.
				synchronized(messagesSensors) {
					for(Iterator it = messagesSensors.values().iterator(); it.hasNext();) {
						EventSink aSink = (EventSink)it.next();
						boolean eventAccepted = aSink.postEvent(sensorEvent);
						if(eventAccepted) 
							myLogger.log(Logger.FINE, "Successfully delivered MessageEvent to " + aSink.getOwner());
						else
							myLogger.log(Logger.SEVERE, "A Sensor of " + aSink.getOwner() + " refused to accept this MessageEvent.");
					}
				}
			}
		}
	}
	
	/**
	 * Turns MALErrorEvents from any media manager into ErrorEvents tagged with the failed medium
	 * and posts them to every error sink; other event types are ignored.
	 */
	private class ErrorThread extends PalcomPriorityThread {
		
		public ErrorThread() {
		}

		public void run() {
			//get events from the Manager
			while(true) {
				Event event = waitEvent();
				//analyse the event: if it is a ErrorEvent
				//pass it to the sensor channel
				if(event instanceof MALErrorEvent) {
					ErrorEvent theEvent = new ErrorEvent((MALErrorEvent)event);
					// The failed medium is the protocol its manager is kept under.
					for(Iterator it = subManagers.keySet().iterator(); it.hasNext();) {
						String technology = (String)it.next();
						// Compared by identity against each stored manager; each stored value is a
						// separate instance, so at most one key matches, and an event from a
						// manager not in the map leaves the technology unset.
						if(subManagers.get(technology) == ((MALErrorEvent)event).getMediaManager())
							theEvent.setTechnology(technology);
					}
					// Uses the same locking as the message delivery loop, so subscription changes
					// wait while the error sinks are being walked.
					synchronized(errorSensors) {
						for(Iterator it = errorSensors.values().iterator(); it.hasNext();) {
							EventSink aSink = (EventSink)it.next();
							boolean eventAccepted = aSink.postEvent(theEvent);
							if(eventAccepted) 
								myLogger.log(Logger.FINE, "Successfully delivered ErrorEvent to " + aSink.getOwner());
							else
								myLogger.log(Logger.SEVERE, "A Sensor of " + aSink.getOwner() + " refused to accept this ErrorEvent.");
						}
					}
				}
			}
		}
	}
	
	/**
	 * Each call adds one new listener thread per medium, and the thread is kept in
	 * distributorThreads so terminate can stop it.
	 */
	public void registerAsListener() {
		for(Iterator it = subManagers.keySet().iterator(); it.hasNext();) {
			String technology = (String)it.next();
			MediaManager manager = (MediaManager)subManagers.get(technology);
			DistributorThread receiver = new DistributorThread(technology);
			distributorThreads.add(receiver);
			manager.registerAsListener(receiver);
			StartRascal.getScheduler().scheduleThread(receiver);
			myLogger.log(Logger.INFO, "Adding PalCom communication listener thread for media manager "
					+ manager.getClass().getName());
		}
	}
	
	/**
	 * Uses the same kind of thread as registerAsListener, so calling both gives each medium two
	 * distributor threads, one for messages and one for heartbeats, both feeding messagesSensors.
	 */
	public void registerForHeartBeats() {
		for(Iterator it = subManagers.keySet().iterator(); it.hasNext();) {
			String technology = (String)it.next();
			MediaManager manager = (MediaManager)subManagers.get(technology);
			DistributorThread receiver = new DistributorThread(technology);
			distributorThreads.add(receiver);
			manager.registerForHeartBeats(receiver);
			StartRascal.getScheduler().scheduleThread(receiver);
			myLogger.log(Logger.INFO, "Adding PalCom heartbeat listener thread for media manager "
					+ manager.getClass().getName());
		}
	}
	
	public int getSendBufferSize() {
		// Reads only the manager that the map's values yield first, and returns 0 when no medium
		// is configured; with two media, the other medium's size is never consulted.
		MediaManager manager = subManagers.isEmpty() ? null : (MediaManager)subManagers.values().toArray()[0];
		return manager == null ? 0 : manager.getSendBufferSize();
	}
	
	public void setLocalDeviceID(String deviceID) {
		// Setters such as this one apply the value to every medium, while the matching getters
		// read just the first manager.
		for(Iterator it = subManagers.values().iterator(); it.hasNext();) {
			MediaManager manager = (MediaManager)it.next();
			manager.setLocalDeviceID(deviceID);
		}
	}
	
	public String getLocalDeviceID() {
		// Returns null when no medium is configured.
		MediaManager manager = subManagers.isEmpty() ? null : (MediaManager)subManagers.values().toArray()[0];
		return manager == null ? null : manager.getLocalDeviceID();
	}
	
	public void setDiscoverySelector(Selector selector) {
		for(Iterator it = subManagers.values().iterator(); it.hasNext();) {
			MediaManager manager = (MediaManager)it.next();
			manager.setDiscoverySelector(selector);
		}
	}

	public void setPeriod(long period) {
		for(Iterator it = subManagers.values().iterator(); it.hasNext();) {
			MediaManager manager = (MediaManager)it.next();
			manager.setPeriod(period);
		}
	}
	
	public void setLocalDeviceCache(String deviceCache) {
		for(Iterator it = subManagers.values().iterator(); it.hasNext();) {
			MediaManager manager = (MediaManager)it.next();
			manager.setLocalDeviceCache(deviceCache);
		}
	}
	
	public String getLocalDeviceCache() {
		MediaManager manager = subManagers.isEmpty() ? null : (MediaManager)subManagers.values().toArray()[0];
		return manager == null ? null : manager.getLocalDeviceCache();
	}
	
	public java.util.ArrayList getRegisteredDevices() {
		java.util.ArrayList unionList = new java.util.ArrayList();
		for(Iterator it = subManagers.values().iterator(); it.hasNext();) {
			MediaManager manager = (MediaManager)it.next();
			java.util.ArrayList list = manager.getRegisteredDevices();
			// Lists are concatenated without removing duplicates, so a device that is registered
			// on two media appears twice in the union.
			unionList.addAll(list);
		}
		return unionList;
	}
	
	/**
	 * Heartbeats and heart attacks are sent over every configured medium.
	 */
	public void sendHeartBeat(boolean isHeartBeatAck, LinkedList messageHeaderNodes) {
		for(Iterator it = subManagers.values().iterator(); it.hasNext();) {
			MediaManager manager = (MediaManager)it.next();
			manager.sendHeartBeat(isHeartBeatAck, messageHeaderNodes);
		}
	}
	public void sendHeartAttack() {
		for(Iterator it = subManagers.values().iterator(); it.hasNext();) {
			MediaManager manager = (MediaManager)it.next();
			manager.sendHeartAttack();
		}
	}
	/**
	 * Removes the device from every medium's registry, not just one.
	 */
	public void unRegisterDevice(String deviceID) {
		for(Iterator it = subManagers.values().iterator(); it.hasNext();) {
			MediaManager manager = (MediaManager)it.next();
			manager.unRegisterDevice(deviceID);
		}
	}

	/**
	 * Returns nothing; the answer is delivered as an event instead: when the named medium exists
	 * but no longer has the device registered, a RemoteDeviceDisappearedEvent goes to each error
	 * sink.
	 */
	public void isDeviceRegistered(URN device, String technology) {
		MediaManager manager = (MediaManager)subManagers.get(technology);
		// The device is looked up by the string form of the URN's device part, the same key
		// sendMessage uses; an unknown technology does nothing.
		if(manager != null && !manager.isDeviceRegistered(device.getDeviceURN().toString())) {
				RemoteDeviceDisappearedEvent theEvent = new RemoteDeviceDisappearedEvent(device, technology);
				// Holds the error-sink lock while posting, the same as ErrorThread, so both kinds
				// of delivery are serialised with subscription changes.
				synchronized(errorSensors) {
					for(Iterator it = errorSensors.values().iterator(); it.hasNext();) {
						EventSink aSink = (EventSink)it.next();
						boolean eventAccepted = aSink.postEvent(theEvent);
						if(eventAccepted) 
							myLogger.log(Logger.FINE, "Successfully delivered RemoteDeviceDisappearedEvent to " + aSink.getOwner());
						else
							myLogger.log(Logger.SEVERE, "A Sensor of " + aSink.getOwner() + " refused to accept this RemoteDeviceDisappearedEvent.");
					}
				}
		}
	}

}
