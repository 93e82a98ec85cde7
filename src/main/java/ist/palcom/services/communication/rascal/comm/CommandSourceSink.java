/*
 * Carries out commands by matching the command name to a CommunicationService method and casting
 * the parameters in the order they were packed. A name with no branch, such as "Add-Device" or
 * "Unpublish-DF-Agent-Descr", falls through and does nothing.
 */
package ist.palcom.services.communication.rascal.comm;

import ist.palcom.mal.Message;
import ist.palcom.resource.descriptor.URN;
import ist.palcom.services.communication.rascal.core.sensor.EventSink;

import jade.core.Sink;
import jade.core.VerticalCommand;
import jade.domain.FIPAAgentManagement.DFAgentDescription;

/**
 * Carries out on the service each command its helper submits. Adding a device and unpublishing
 * have nothing to do there.
 */
public class CommandSourceSink implements Sink {

	private CommunicationService service;

	public CommandSourceSink(CommunicationService service) {
		this.service = service;
	}

	public void consume(VerticalCommand cmd) {
		String name = cmd.getName();
		// Each branch depends on this exact parameter order and these types. A command packed
		// differently fails with a ClassCastException or an ArrayIndexOutOfBoundsException.
		Object[] p = cmd.getParams();
		// Names are compared with equals, so a name that differs only in case matches no branch
		// and is ignored.
		if (name.equals("Register-Sensor"))
			service.registerSensor((EventSink)p[0]);
		else if (name.equals("Deregister-Sensor"))
			service.deregisterSensor((EventSink)p[0]);
		else if (name.equals("Send-Palcom-Message"))
			service.sendMessage((Message)p[0], (URN)p[1], (String)p[2]);
		else if (name.equals("Send-Broadcast"))
			service.sendBroadcast((Message)p[0], (String)p[1]);
		else if (name.equals("Is-Device-Registered"))
			service.isDeviceRegistered((URN)p[0], (String)p[1]);
		else if (name.equals("Start-Receiving"))
			service.startReceiving((String)p[0]);
		else if (name.equals("Publish-DF-Agent-Descr"))
			service.announceServices((DFAgentDescription)p[0]);
		else if (name.equals("Remove-Device"))
			service.removeDevice();
	}
}
