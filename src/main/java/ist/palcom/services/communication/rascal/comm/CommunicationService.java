/*
 * Runs as a JADE service that connects the Rascal runtime to the platform. The constructor builds
 * the sinks, filters and slice, and init records the platform ID in the profile. boot publishes
 * this instance in RascalMediaManager.communicationService, gives every configured medium the
 * Ponder service and creates the RuntimeManager. Most direct methods just delegate to that
 * RuntimeManager, so they only work after boot has succeeded. Agents use the helper from getHelper
 * instead, which turns each call into a named GenericCommand submitted to this service, while
 * heart beats flow back out through distributeHeartBeat to the linked RascalMediaManager.
 */
package ist.palcom.services.communication.rascal.comm;

import ist.palcom.mal.HeartBeatEvent;
import ist.palcom.mal.Message;
import ist.palcom.resource.descriptor.PRDDevice;
import ist.palcom.resource.descriptor.URN;
import ist.palcom.services.communication.rascal.RascalMediaManager;
import ist.palcom.services.communication.rascal.core.sensor.EventSink;
import ist.palcom.services.communication.rascal.core.util.MediaInfo;
import ist.palcom.services.communication.rascal.ponder.common.service.PonderService;

import jade.core.Agent;
import jade.core.AgentContainer;
import jade.core.BaseService;
import jade.core.Filter;
import jade.core.GenericCommand;
import jade.core.IMTPException;
import jade.core.Profile;
import jade.core.ProfileException;
import jade.core.Service;
import jade.core.ServiceException;
import jade.core.ServiceHelper;
import jade.core.Sink;
import jade.domain.FIPAAgentManagement.DFAgentDescription;
import jade.util.Logger;
import jade.util.leap.List;

import java.util.Iterator;

/**
 * <code>CommunicationService</code> is a service which enables
 * communication with external system components through JADE message
 * passing.
 *
 */

public class CommunicationService extends BaseService {

	/**
	 * Set by the RascalMediaManager constructor; distributeHeartBeat needs it to be non-null.
	 */
	public RascalMediaManager mediaManager;
	
	/**
	 * Profile key under which init stores the platform ID.
	 */
	private static String PLATFORM_NAME = "Platform-Name";
	private RuntimeManager runtimeManager;
	private CommandSourceSink senderSink;
	private CommandTargetSink receiverSink;
	private CommandOutgoingFilter outFilter;
	private CommandIncomingFilter inFilter;
	private SliceImpl localSlice;
	/**
	 * Media specifiers read in boot; the helper's getMedia also hands out this same list.
	 */
	private List media;
	
	public CommunicationService() {
		// Only the source sink is given this service; the target sink is built without it.
		senderSink = new CommandSourceSink(this);
		receiverSink = new CommandTargetSink();
		outFilter = new CommandOutgoingFilter();
		inFilter = new CommandIncomingFilter();
		localSlice = new SliceImpl();
	}
	
	public void init(AgentContainer ac, Profile p) throws ProfileException {
		super.init(ac, p);
		p.setParameter(PLATFORM_NAME, ac.getPlatformID());
		myLogger.log(Logger.FINE, "Successfully initialized CommunicationService.");
	}
	
	
	public void boot(Profile p) throws ServiceException {
		super.boot(p);
		// Published before the media are read, so the static field refers to this instance even if
		// the rest of boot throws.
		RascalMediaManager.communicationService = this;
		try {
			// Each entry in the default-networks specifier list must be a MediaInfo, as the cast
			// below requires.
			media = p.getSpecifiers("default-networks");
			// Looked up by its full service name and cast to PonderService; every medium shares
			// this one instance.
			PonderService ponderService = (PonderService) myFinder.findService("ist.palcom.services.communication.rascal.ponder.common.service.Ponder");
			Iterator it = media.iterator();
			while (it.hasNext()) {
				MediaInfo mediaInfo = (MediaInfo) it.next();
				mediaInfo.setPonderService(ponderService);
			}
			
			// Both buffer sizes come from profile parameters. Because the default is null, a
			// missing key makes parseInt throw NumberFormatException, which neither catch handles.
			// For example, a sendBufferSize of "4096" gives 4096.
			runtimeManager = new RuntimeManager(this, media, Integer.parseInt(p.getParameter("receiveBufferSize", null)), Integer.parseInt(p.getParameter("sendBufferSize", null)));
		} catch (ProfileException e) {
			// Profile and IMTP errors fail the boot, as there is no runtimeManager.
			throw new ServiceException("Could not read the media", e);
		} catch (IMTPException e) {
			throw new ServiceException("Could not find the Ponder service", e);
		}
	}
	
	protected void announceServices(DFAgentDescription dfd) {
	}

	public void registerSensor(EventSink sink) {
		// This method and the delegating methods below use runtimeManager, which stays null until
		// boot succeeds.
		runtimeManager.subscribeAgent(sink);
	}

	public void deregisterSensor(EventSink sink) {
		runtimeManager.unsubscribeAgent(sink);
	}
	
	public void sendMessage(Message msg, URN urn, String technology) {
		runtimeManager.sendMessage(msg, urn, technology);
	}
	
	public void sendBroadcast(Message msg, String technology) {
		runtimeManager.sendBroadcast(msg, technology);
	}
	
	public void startReceiving(String url) {
		runtimeManager.registerAsListener();
	}
	protected void removeDevice() {
	}
	
	public RuntimeManager getRuntimeManager()
	{
		return runtimeManager;
	}
	
	
	public String getName() {
		return "ist.palcom.services.communication.rascal.comm.Communication";
	}

	public Class getHorizontalInterface() {
		try {
			// Loaded by name; if the class is absent, the service reports no horizontal interface.
			return Class.forName("jade.core.management.AgentManagementSlice");
		} catch (ClassNotFoundException cnfe) {
			return null;
		}
	}
	
	public Service.Slice getLocalSlice() {
		return localSlice;
	}
	
	public Filter getCommandFilter(boolean direction) {
		// In JADE, true means the outgoing direction, so commands sent from this node pass
		// outFilter and received commands pass inFilter.
		if (direction) {
			return outFilter;
		} else {
			return inFilter;
		}
	}
	
	public Sink getCommandSink(boolean side) {
		// false is the command source side, handled by senderSink; true is the target side.
		if (!side) {
			return senderSink;
		} else {
			return receiverSink;
		}
	}
	
	public String[] getOwnedCommands() {
		// CommunicationHelper defines the command names this service claims.
		return CommunicationHelper.OWNED_COMMANDS;
	}

	public ServiceHelper getHelper(Agent a) {
		// A new anonymous helper is built on every call, and its init does nothing. Each method
		// packs its arguments as command parameters in call order and submits the command under
		// this service's name.
		return new CommunicationHelper() {
			
			public void init(Agent a) {
			}
			
			public void publish(DFAgentDescription dfd)
			throws ServiceException {
				GenericCommand cmd = new GenericCommand("Publish-DF-Agent-Descr","ist.palcom.services.communication.rascal.comm.Communication", null);
				cmd.addParam(dfd);
				CommunicationService.this.submit(cmd);
			}
			
			public void unpublish(DFAgentDescription dfd)
			throws ServiceException {
				GenericCommand cmd = new GenericCommand("Unpublish-DF-Agent-Descr","ist.palcom.services.communication.rascal.comm.Communication", null);
				cmd.addParam(dfd);
				CommunicationService.this.submit(cmd);
			}
			public void registerSensor(EventSink sensor)
			throws ServiceException {
				GenericCommand cmd = new GenericCommand("Register-Sensor", "ist.palcom.services.communication.rascal.comm.Communication", null);
				cmd.addParam(sensor);
				CommunicationService.this.submit(cmd);
			}
			
			public void deregisterSensor(EventSink sensor)
			throws ServiceException {
				GenericCommand cmd = new GenericCommand("Deregister-Sensor", "ist.palcom.services.communication.rascal.comm.Communication", null);
				cmd.addParam(sensor);
				CommunicationService.this.submit(cmd);
			}
			
			public void addDevice(PRDDevice device)
			throws ServiceException {
				GenericCommand cmd = new GenericCommand("Add-Device","ist.palcom.services.communication.rascal.comm.Communication", null);
				cmd.addParam(device);
				CommunicationService.this.submit(cmd);
			}

			
			public void removeDevice()
			throws ServiceException {
				GenericCommand cmd = new GenericCommand("Remove-Device","ist.palcom.services.communication.rascal.comm.Communication", null);
				// Carries no parameters.
				CommunicationService.this.submit(cmd);
			}
			
			public void sendMessage(Message msg, URN urn, String technology)
					throws ServiceException {
				GenericCommand cmd = new GenericCommand("Send-Palcom-Message","ist.palcom.services.communication.rascal.comm.Communication", null);
				cmd.addParam(msg);
				cmd.addParam(urn);
				cmd.addParam(technology);
				CommunicationService.this.submit(cmd);
			}
			
			public List getMedia()
			{
				// Returns the service's own list, which is null before boot.
				return CommunicationService.this.media;
			}
			
			public void startReceiving(String url)
			throws ServiceException {
				GenericCommand cmd = new GenericCommand("Start-Receiving","ist.palcom.services.communication.rascal.comm.Communication", null);
				cmd.addParam(url);
				CommunicationService.this.submit(cmd);
			}
			
			public void isDeviceRegistered(URN urn, String technology)
					throws ServiceException {
				GenericCommand cmd = new GenericCommand("Is-Device-Registered" ,"ist.palcom.services.communication.rascal.comm.Communication", null);
				cmd.addParam(urn);
				cmd.addParam(technology);
				CommunicationService.this.submit(cmd);
				
			}

			public void sendBroadcast(Message msg, String technology)
					throws ServiceException {
				GenericCommand cmd = new GenericCommand("Send-Broadcast" ,"ist.palcom.services.communication.rascal.comm.Communication", null);
				cmd.addParam(msg);
				cmd.addParam(technology);
				CommunicationService.this.submit(cmd);
			}

		};
		
	}
	
	public void shutdown() {
		// Stops the runtime manager before logging; needs boot to have created it.
		runtimeManager.terminate();
		
		myLogger.log(Logger.INFO, "Communication service terminated!");
	}
	
	public void distributeHeartBeat(HeartBeatEvent heartBeat)
	{
		// Forwards to the media manager, which passes the event to each of its heart-beat
		// receivers.
		mediaManager.distributeHeartBeat(heartBeat);
	}

	public void isDeviceRegistered(URN device, String technology) {
		runtimeManager.isDeviceRegistered(device, technology);
	}
}
