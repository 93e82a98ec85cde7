/*
 * Keeps the state of the local PalCom device and a list of discovered remote devices, and updates
 * both from the notification events passed to notify. setup marks the NotificationController as
 * not ready, enables O2A messages, creates the local device, and adds the six behaviours (also
 * recorded in myBehaviours). It can also build the GUI, and then marks setup done and releases any
 * notifications buffered in the meantime. notify updates the device list under its lock, asks the
 * communication helper to recheck each device and medium on cleaner events, and marks media down
 * or up. When a medium goes down, notify also broadcasts a warning over the other media. takeDown
 * raises the terminate flag and ends every recorded behaviour.
 */
package ist.palcom.services.communication.rascal.core;

import ist.palcom.mal.Message;
import ist.palcom.resource.descriptor.URN;
import ist.palcom.services.communication.rascal.comm.CommunicationHelper;
import ist.palcom.services.communication.rascal.core.behaviors.CleanerBehaviour;
import ist.palcom.services.communication.rascal.core.behaviors.SenderBehaviour;
import ist.palcom.services.communication.rascal.core.messages.MediaDownNotification;
import ist.palcom.services.communication.rascal.core.notificationevent.CleanMediaNE;
import ist.palcom.services.communication.rascal.core.notificationevent.CleanerNE;
import ist.palcom.services.communication.rascal.core.notificationevent.LocalDeviceAppearedNE;
import ist.palcom.services.communication.rascal.core.notificationevent.LocalServicesAppearedNE;
import ist.palcom.services.communication.rascal.core.notificationevent.MediaDownNE;
import ist.palcom.services.communication.rascal.core.notificationevent.NotificationEvent;
import ist.palcom.services.communication.rascal.core.notificationevent.RemoteDeviceAppearedNE;
import ist.palcom.services.communication.rascal.core.notificationevent.RemoteDeviceDisappearedNE;
import ist.palcom.services.communication.rascal.core.notificationevent.RemoteServicesAppearedNE;
import ist.palcom.services.communication.rascal.core.notificationevent.RestartMediaNE;
import ist.palcom.services.communication.rascal.core.sensorhandler.CommunicationSH;
import ist.palcom.services.communication.rascal.core.sensorhandler.ErrorSH;
import ist.palcom.services.communication.rascal.core.sensorhandler.MediaManagerSH;
import ist.palcom.services.communication.rascal.core.sensorhandler.PonderSH;
import ist.palcom.services.communication.rascal.core.userevent.UserEvent;
import ist.palcom.services.communication.rascal.core.util.DiscoveredDevice;
import ist.palcom.services.communication.rascal.core.util.LocalDevice;
import ist.palcom.services.communication.rascal.core.util.MediaInfo;
import ist.palcom.services.communication.rascal.core.util.NotificationController;
import ist.palcom.services.communication.rascal.gui.GuiUEHandler;
import ist.palcom.services.communication.rascal.gui.GuiUpdater;
import ist.palcom.services.communication.rascal.gui.MainWindow;

import jade.core.Agent;
import jade.core.ServiceException;
import jade.core.behaviours.Behaviour;
import jade.util.Logger;
import jade.util.leap.ArrayList;
import jade.util.leap.Iterator;
import jade.util.leap.List;

import java.util.Collections;

/**
 * Represents an Agent that keeps track of the local PalCom device and of the
 * discovered remote devices, reacting to the notification events it receives.
 */
public class RascalAgent extends Agent{
    
    /**
     * Used to terminate running Behaviours.
     */
	protected boolean terminate = false;
    
    /**
     * Indicates whether a
     * connection with the local PalCom device is present or not.
     */
    protected boolean deviceConnected;
    
    /**
     * The PalCom Device representing the local device.
     */ 
    protected LocalDevice myPalcomDevice;

    /**
     * The <code>Logger</code> to log "stuff".
     */
    private Logger myLogger = Logger.getMyLogger(getClass().getName());
    
    /**
     * Every behaviour that setup adds is also recorded here; takeDown ends each one, and
     * getSenderBehaviour looks the sender up here by name.
     */
    protected List myBehaviours = new ArrayList();

    protected int messageIdCount = 0;
    /**
     * A synchronized list still needs its lock held while it is iterated, which is why every loop
     * over it sits inside synchronized(discoveredDevices).
     */
    protected java.util.List discoveredDevices = Collections.synchronizedList(new java.util.ArrayList());

	/**
	 * Holds the setup-done flag and the buffer that notify uses for events that arrive before
	 * setup has finished.
	 */
	private NotificationController nc = new NotificationController(this);

	/** Feeds the GUI; null unless Rascal was started with -Drascal.gui=true. */
	protected GuiUpdater guiUpdater;
	
	/** The dimension of the O2A queue. */
	private static final int O2A_QUEUE_DIMENSION = 100;    
	
	/* (non-Javadoc)
	 * @see jade.core.Agent#setup()
	 */
	protected void setup() {
		// Cleared first, so any notify call made while setup runs is buffered rather than handled
		// against half-built state.
		nc.setSetupDone(false);
		super.setup();
		
		// Enables O2A communication.
		setEnabledO2ACommunication(true, O2A_QUEUE_DIMENSION);
		/*
		 * Create initial local device which will be updated through internal
		 * messages sent to this Agent.
		 */
		myPalcomDevice = new LocalDevice(getAID().toString(), getLocalName());
		
        // The local device starts with only the agent's AID and local name; its info and services
        // are filled in later by LocalDeviceAppearedNE and LocalServicesAppearedNE.
        myLogger.log(Logger.INFO, "RascalAgent " + getLocalName() + " is waiting for a PalCom device...");
        Behaviour mediaManagerHandler = new MediaManagerSH(this, "Media-ManagerHandler");
        myBehaviours.add(mediaManagerHandler);
        addBehaviour(mediaManagerHandler);        
        
        // Sets up the remaining behaviours
        Behaviour communicationHandler = new CommunicationSH(this, "CommunicationHandler");
        myBehaviours.add(communicationHandler);
        addBehaviour(communicationHandler);
        
        Behaviour ponderHandler = new PonderSH(this, "PonderHandler");
        myBehaviours.add(ponderHandler);
        addBehaviour(ponderHandler);
        
        
        // getSenderBehaviour finds this behaviour by the name "SenderBehaviour", so the two
        // strings must stay the same.
        Behaviour sender = new SenderBehaviour(this, "SenderBehaviour");
        myBehaviours.add(sender);
        addBehaviour(sender);
        
        Behaviour errorHandler = new ErrorSH(this, "ErrorHandler");
        myBehaviours.add(errorHandler);
        addBehaviour(errorHandler);
        
		// The value 20000L is passed as given to the cleaner behaviour, which is also recorded so
		// that takeDown ends it.
		CleanerBehaviour cleaner = new CleanerBehaviour(this, 20000L, "CleanerBehaviour");
		myBehaviours.add(cleaner);
		addBehaviour(cleaner);
		
		// Boolean.getBoolean is true only when the system property rascal.gui equals "true",
		// ignoring case; otherwise guiUpdater stays null, and every GUI call in notify checks for
		// that.
		if(Boolean.getBoolean("rascal.gui")) {
			guiUpdater = new GuiUpdater(new MainWindow(myPalcomDevice, new GuiUEHandler(this)));
			try {
				// Shows the initial media state; if the communication helper cannot be obtained,
				// the stack trace is printed and setup goes on without it.
				showMedia(((CommunicationHelper)getHelper("ist.palcom.services.communication.rascal.comm.Communication")).getMedia());
			}catch (ServiceException e) {
				e.printStackTrace();
			}
		}
		
		// The flag is set before the buffer is released, so notify calls from now on are handled
		// directly instead of being buffered again.
		nc.setSetupDone(true);
		nc.releaseBufferNE();
	}
	
	
	/**
	 * Sets the "terminate" field used to tell running behaviours
	 * that it is time to go home, that is: terminate.
	 * @param cond <code>true</code> if behaviours shall terminate, or <code>false</code> if not.
	 * 
	 */
	protected void setTerminated(boolean cond) {
		terminate = cond;
	}
	
	/*
	 * @see jade.core.Agent#takeDown()
	 */
	protected void takeDown() {
		// The flag is raised before onEnd is called on each recorded behaviour.
		setTerminated(true);
		for (Iterator it = myBehaviours.iterator(); it.hasNext();) {
			Behaviour b = (Behaviour) it.next();
			b.onEnd();
		}
		myLogger.log(Logger.INFO, getLocalName()+" hopes it was helpful in serving you and says: Bye Bye!");
	}

	public void notify(NotificationEvent ne) {
		// Events that arrive before setup has finished are stored in the controller and not
		// handled now.
		if(!nc.isSetupDone()) {
			nc.bufferNE(ne);
			return;
		}
		
		myLogger.log(Logger.FINER, "Got NotificationEvent: " + ne.getClass().getName() + " - status:" + ne.getStatus());
		/*
		* LocalDeviceAppearedNE.
		*/
		if (ne instanceof LocalDeviceAppearedNE) {
			// Replaces the local device's info with the device carried by the event.
			myPalcomDevice.setInfo(((LocalDeviceAppearedNE) ne).getDevice());
		}
		/*
		* LocalServicesAppearedNE.
		*/
		else if (ne instanceof LocalServicesAppearedNE) {
			myPalcomDevice.setServices(((LocalServicesAppearedNE) ne).getServices());
		}
		/*
		* RemoteDeviceAppearedNE.
		*/else if (ne instanceof RemoteDeviceAppearedNE) {
		    // Matches on device ID: a known device only gains the technology through
		    // updateTechnology, and the return ends notify, while an unknown device is added with
		    // that technology; for example, the same ID seen over two media leaves one entry on
		    // which updateTechnology was called twice.
		    synchronized(discoveredDevices){
				for(java.util.Iterator it = discoveredDevices.iterator(); it.hasNext();){
					DiscoveredDevice device = (DiscoveredDevice)it.next();
					if(device.getDeviceInfo().getDeviceID().equals(((RemoteDeviceAppearedNE) ne).getDevice().getDeviceID())){
						device.updateTechnology(((RemoteDeviceAppearedNE) ne).getTechnology());
						return;
					}
				}
				DiscoveredDevice newDevice = new DiscoveredDevice(((RemoteDeviceAppearedNE) ne).getDevice());
				newDevice.updateTechnology(((RemoteDeviceAppearedNE) ne).getTechnology());
				discoveredDevices.add(newDevice);
		    }
		/*
		* RemoteServicesAppearedNE.
		*/}else if (ne instanceof RemoteServicesAppearedNE) {
			// Services are matched to a device through the device ID of their local SID; services
			// for a device not in the list are dropped.
			synchronized(discoveredDevices){
				for(java.util.Iterator it = discoveredDevices.iterator(); it.hasNext();){
					DiscoveredDevice device = (DiscoveredDevice)it.next();
					if(device.getDeviceInfo().getDeviceID().equals(((RemoteServicesAppearedNE) ne).getServices().getLocalSID().getDeviceID())){
						// Devices whose services are already up to date are skipped
						if(device.getServices() != null && device.getServices().equals(((RemoteServicesAppearedNE) ne).getServices()))
							continue;
						// Services are set on the first matching device whose services differ, and
						// the search stops there.
						device.setServices(((RemoteServicesAppearedNE) ne).getServices());
						break;
					}
				}
			}
		/*
		* RemoteDeviceDisappearedNE.
		*/}else if (ne instanceof RemoteDeviceDisappearedNE) {
			// Matches by comparing a URN built from the stored device ID against the event's
			// device URN; only the named technology is cleaned, and the GUI is told the node
			// disappeared only once no technology remains.
			synchronized(discoveredDevices){
				for(java.util.Iterator it = discoveredDevices.iterator(); it.hasNext();){
					DiscoveredDevice device = (DiscoveredDevice)it.next();
					if(new URN(device.getDeviceInfo().getDeviceID().toString()).equals(((RemoteDeviceDisappearedNE) ne).getRemoteDevice())){
						device.clean(((RemoteDeviceDisappearedNE) ne).getTechnology());
						if(guiUpdater != null && device.getTechnologies().isEmpty())
							guiUpdater.nodeDisappeared(((RemoteDeviceDisappearedNE) ne).getRemoteDevice());
						myLogger.log(Logger.INFO,"Device "+ ((RemoteDeviceDisappearedNE) ne).getRemoteDevice() + " no more reachable over " + ((RemoteDeviceDisappearedNE) ne).getTechnology());
						break;
					}
				}
			}

	    /*
	     * CleanerNE.
	     */}else if (ne instanceof CleanerNE) {
	    	// For each discovered device and each of its technologies, the helper is asked to
	    	// recheck registration; the list lock is held for the whole sweep, so other device
	    	// updates wait until it ends.
	    	synchronized(discoveredDevices){
				try {
					CommunicationHelper helper = (CommunicationHelper)this.getHelper("ist.palcom.services.communication.rascal.comm.Communication");
					for(java.util.Iterator it = discoveredDevices.iterator(); it.hasNext();){
						DiscoveredDevice device = (DiscoveredDevice)it.next();
						for(Iterator techIt = device.getTechnologies().iterator(); techIt.hasNext();){
							String technology = (String)techIt.next();
							helper.isDeviceRegistered(new URN(device.getDeviceInfo().getDeviceID().toString()), technology);
						}
					}
				}catch (ServiceException e) {
					e.printStackTrace();
				}
	    	}
		}else if (ne instanceof MediaDownNE) {
			// Only media that are still up are visited: the one whose protocol equals the failed
			// interface name is marked down, and each other one gets a broadcast. For example,
			// with media udp and bt and udp failing, udp is marked down and a
			// MediaDownNotification carrying bt's own unicast address is broadcast over bt.
			try {				
				CommunicationHelper helper = (CommunicationHelper)this.getHelper("ist.palcom.services.communication.rascal.comm.Communication");
				for(Iterator it = helper.getMedia().iterator(); it.hasNext();) {
					MediaInfo info = (MediaInfo)it.next();
					if(info.isUp()) {
						if(info.getProtocol().compareTo(((MediaDownNE)ne).getNetworkInterface()) == 0) {
							info.setUp(false);
							if(guiUpdater != null)
								showMedia(helper.getMedia());
							
						} else {
							
							MediaDownNotification content = new MediaDownNotification(info.getUnicastAddress());
							Message msg = new  Message(content.getXMLData());
							// The sender ID comes from the local device info that
							// LocalDeviceAppearedNE set.
							msg.setSenderDeviceID(myPalcomDevice.getInfo().getDeviceID().toString());
							myLogger.log(Logger.INFO, "Notifying all PalCom devices communicating over " + info.getProtocol() + " that the local " + ((MediaDownNE)ne).getNetworkInterface() + " network interface does not work!");							
							helper.sendBroadcast(msg, info.getProtocol());
						}
					}
				}
			}catch (ServiceException e) {
				e.printStackTrace();
			}
		}else if (ne instanceof RestartMediaNE) {
	    	// Marks the first medium whose protocol equals the interface name as up, even if it
	    	// was never down, refreshes the GUI and stops searching.
	    	try {				
	    		CommunicationHelper helper = (CommunicationHelper)this.getHelper("ist.palcom.services.communication.rascal.comm.Communication");
				for(Iterator it = helper.getMedia().iterator(); it.hasNext();) {
					MediaInfo info = (MediaInfo)it.next();
					if(info.getProtocol().compareTo(((RestartMediaNE)ne).getNetworkInterface()) == 0) {
						info.setUp(true);
						if(guiUpdater != null)
							showMedia(helper.getMedia());
						break;
					}
				}
	    	}catch (ServiceException e) {
				e.printStackTrace();
	    	}
	    }else if (ne instanceof CleanMediaNE) {
	    	//TODO: Cause cleaning if the media is failing
	    }
	}
	
	/**
	 * Delivers an <code>UserEvent</code> to the Agent.
	 * @param ue the <code>UserEvent</code> to handle.
	 */
	public void handleUE(UserEvent ue) { }

	/**
	 * Shows in the GUI whether the first configured medium (ad-hoc) and any other one
	 * (infrastructure) are up.
	 */
	protected void showMedia(List media) {
		// The first medium counts as ad-hoc and every later one as infrastructure; for example,
		// up/down/up gives ad-hoc true and infrastructure true, and an empty list gives both
		// false. guiUpdater must be non-null before this is called.
		boolean infra = false;
		for(int i = 1; i < media.size(); i++)
			infra |= ((MediaInfo)media.get(i)).isUp();
		guiUpdater.setAdHocConnected(media.size() > 0 && ((MediaInfo)media.get(0)).isUp());
		guiUpdater.setInfrastructureConnected(infra);
	}

	public GuiUpdater getGuiUpdater() {
		return guiUpdater;
	}
 
    /**
     * @param deviceConnected The deviceConnected to set.
     */
    public void setDeviceConnected(boolean deviceConnected) {
        this.deviceConnected = deviceConnected;
    }
        
    /**
     * @return Returns whether the local PalCom device is connected.
     */
    public boolean isDeviceConnected() {
        return deviceConnected;
    }

    /**
     * Synchronized on the agent; returns the first recorded behaviour named "SenderBehaviour", or
     * null if there is none.
     */
    public synchronized Behaviour getSenderBehaviour(){
		Behaviour sender = null;
		for (Iterator it = myBehaviours.iterator(); it.hasNext();) {
			Behaviour b = (Behaviour) it.next();
			if(b.getBehaviourName().compareTo("SenderBehaviour") == 0) {
				sender = b;
				break;
			}
		}
		return sender;
    }
    
	public List getTechnologies(URN remoteDevice){
		synchronized(discoveredDevices){
			for(java.util.Iterator it = discoveredDevices.iterator(); it.hasNext();){
				DiscoveredDevice device = (DiscoveredDevice)it.next();
				// The URN's string form is compared with the string form of the stored device ID;
				// the device's technology list is returned as given, or null if no device matched.
				if(remoteDevice.toString().equals(device.getDeviceInfo().getDeviceID().toString())){
					return device.getTechnologies();
				}
			}
			return null;
		}
    }

}
