/*
 * Turns what ErrorSensor accepts into agent notifications: a RemoteDeviceDisappearedEvent becomes
 * a RemoteDeviceDisappearedNE with the same device and technology, and any other event is an
 * ErrorEvent.
 */
package ist.palcom.services.communication.rascal.core.sensorhandler;

import ist.palcom.services.communication.rascal.comm.ErrorEvent;
import ist.palcom.services.communication.rascal.comm.ErrorSensor;
import ist.palcom.services.communication.rascal.comm.RemoteDeviceDisappearedEvent;
import ist.palcom.services.communication.rascal.core.RascalAgent;
import ist.palcom.services.communication.rascal.core.notificationevent.MediaDownNE;
import ist.palcom.services.communication.rascal.core.notificationevent.RemoteDeviceDisappearedNE;
import ist.palcom.services.communication.rascal.core.sensor.SensorEvent;

import jade.core.Agent;

/**
 * Tells the agent of devices that left a medium, and of media that failed (found by the
 * protocol their media manager is kept under).
 */
public class ErrorSH extends SensorHandler {

	public ErrorSH(Agent myAgent, String srvName) {
		super(myAgent, srvName, new ErrorSensor(myAgent));
	}

	protected void handle(SensorEvent event) {
		RascalAgent agent = (RascalAgent)myAgent;
		if (event instanceof RemoteDeviceDisappearedEvent) {
			RemoteDeviceDisappearedEvent gone = (RemoteDeviceDisappearedEvent)event;
			agent.notify(new RemoteDeviceDisappearedNE(gone.getDevice(), gone.getTechnology()));
			// Returns here so a disappearance is never cast to ErrorEvent below.
			return;
		}
		String failed = ((ErrorEvent)event).getTechnology();
		// An ErrorEvent whose technology was never set is dropped: no MediaDownNE is sent, since
		// nothing names the medium that failed.
		if (failed != null)
			agent.notify(new MediaDownNE(failed));
	}
}
