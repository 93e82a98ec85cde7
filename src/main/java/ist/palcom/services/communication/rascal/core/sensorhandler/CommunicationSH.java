/*
 * Handles what MessageSensor accepts, using the static RascalMediaManager.communicationService. A
 * MessageEvent goes to the local device through the media manager and, when a GUI updater exists,
 * into the received-messages view. Every other event is an HBEvent: the agent learns the sending
 * device and technology, then the heartbeat goes to the service.
 */
package ist.palcom.services.communication.rascal.core.sensorhandler;

import ist.palcom.mal.HeartBeatEvent;
import ist.palcom.rascal.RascalMessage;
import ist.palcom.resource.descriptor.DeviceID;
import ist.palcom.resource.descriptor.PRDDevice;
import ist.palcom.resource.descriptor.URN;
import ist.palcom.services.communication.rascal.RascalMediaManager;
import ist.palcom.services.communication.rascal.comm.CommunicationService;
import ist.palcom.services.communication.rascal.comm.HBEvent;
import ist.palcom.services.communication.rascal.comm.MessageEvent;
import ist.palcom.services.communication.rascal.comm.MessageSensor;
import ist.palcom.services.communication.rascal.core.RascalAgent;
import ist.palcom.services.communication.rascal.core.notificationevent.RemoteDeviceAppearedNE;
import ist.palcom.services.communication.rascal.core.sensor.SensorEvent;

import jade.core.Agent;

/**
 * Hands received messages to the local device. A heartbeat tells the agent which device is
 * reachable over which technology, and then goes on to the device.
 */
public class CommunicationSH extends SensorHandler {

	public CommunicationSH(Agent myAgent, String srvName) {
		super(myAgent, srvName, new MessageSensor(myAgent));
	}

	protected void handle(SensorEvent event) {
		CommunicationService service = RascalMediaManager.communicationService;
		if (event instanceof MessageEvent) {
			// The message is wrapped in a RascalMessage whose URN is built from the local device
			// ID, so it is distributed as addressed to this device.
			service.mediaManager.distributeMessage(new RascalMessage(new URN(service.mediaManager.getLocalDeviceID()), ((MessageEvent)event).getMessage()));
			if (((RascalAgent)myAgent).getGuiUpdater() != null)
				((RascalAgent)myAgent).getGuiUpdater().setReceivedMessage(((MessageEvent)event).getMessage(), ((MessageEvent)event).getTechnology());
		}
		else {
			// The agent is notified before the heartbeat is distributed, so it already knows the
			// device is reachable over this technology.
			HeartBeatEvent heartBeat = ((HBEvent)event).getHeartBeat();
			((RascalAgent)myAgent).notify(new RemoteDeviceAppearedNE(new PRDDevice(new DeviceID(heartBeat.getDeviceID())), ((HBEvent)event).getTechnology()));
			service.distributeHeartBeat(heartBeat);
		}
	}
}
