/*
 * Handles the events of a MediaManagerSensor, each cast to RascalMessageEvent (any other type
 * throws ClassCastException), and queues its message on the agent's SenderBehaviour, which sends
 * it.
 */
package ist.palcom.services.communication.rascal.core.sensorhandler;

import ist.palcom.resource.descriptor.DeviceID;
import ist.palcom.resource.descriptor.PRDDevice;
import ist.palcom.services.communication.rascal.RascalMediaManager;
import ist.palcom.services.communication.rascal.core.RascalAgent;
import ist.palcom.services.communication.rascal.core.behaviors.SenderBehaviour;
import ist.palcom.services.communication.rascal.core.notificationevent.LocalDeviceAppearedNE;
import ist.palcom.services.communication.rascal.core.sensor.SensorEvent;
import ist.palcom.services.communication.rascal.mal.MediaManagerSensor;
import ist.palcom.services.communication.rascal.mal.RascalMessageEvent;

import jade.core.Agent;

/**
 * Takes what the local device sends through RascalMediaManager and hands it to the
 * SenderBehaviour. The first one connects the local device to the agent.
 */
public class MediaManagerSH extends SensorHandler {

	public MediaManagerSH(Agent myAgent, String srvName) {
		super(myAgent, srvName, new MediaManagerSensor(myAgent));
	}

	protected void handle(SensorEvent event) {
		RascalAgent agent = (RascalAgent)myAgent;
		// The connected flag makes this run once: the first event notifies a LocalDeviceAppearedNE
		// built from the media manager's local device ID, then sets the flag so later events skip
		// it.
		if (!agent.isDeviceConnected()) {
			String id = RascalMediaManager.mediaManagerService.mediaManager.getLocalDeviceID();
			agent.notify(new LocalDeviceAppearedNE(new PRDDevice(new DeviceID(id))));
			agent.setDeviceConnected(true);
		}
		((SenderBehaviour)agent.getSenderBehaviour()).addMessage(((RascalMessageEvent)event).getMessage());
	}
}
