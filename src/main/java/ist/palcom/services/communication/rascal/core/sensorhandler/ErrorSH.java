package ist.palcom.services.communication.rascal.core.sensorhandler;

import ist.palcom.services.communication.rascal.comm.CommunicationHelper;
import ist.palcom.services.communication.rascal.comm.ErrorEvent;
import ist.palcom.services.communication.rascal.comm.ErrorSensor;
import ist.palcom.services.communication.rascal.comm.RemoteDeviceDisappearedEvent;
import ist.palcom.services.communication.rascal.core.RascalAgent;
import ist.palcom.services.communication.rascal.core.notificationevent.MediaDownNE;
import ist.palcom.services.communication.rascal.core.notificationevent.RemoteDeviceDisappearedNE;
import ist.palcom.services.communication.rascal.core.sensor.SensorEvent;
import ist.palcom.services.communication.rascal.core.util.MediaInfo;

import jade.core.Agent;
import jade.core.ServiceException;
import jade.util.leap.Iterator;

/**
 * Tells the agent of devices that left a medium, and of media that failed (found by the class
 * of their media manager).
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
			return;
		}
		String failed = ((ErrorEvent)event).getError().getMediaManager().getClass().getName();
		try {
			CommunicationHelper helper = (CommunicationHelper)myAgent.getHelper("ist.palcom.services.communication.rascal.comm.Communication");
			for (Iterator it = helper.getMedia().iterator(); it.hasNext();) {
				MediaInfo media = (MediaInfo)it.next();
				if (media.getClassName().equals(failed))
					agent.notify(new MediaDownNE(media.getProtocol()));
			}
		} catch (ServiceException e) {
			e.printStackTrace();
		}
	}
}
