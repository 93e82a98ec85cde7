/*
 * The interface through which an agent uses CommunicationService. Its comment says that every call
 * except getMedia is submitted as a command, and the command names are listed in OWNED_COMMANDS.
 * CommandSourceSink consumes those commands by the same names.
 */
package ist.palcom.services.communication.rascal.comm;

import ist.palcom.mal.Message;
import ist.palcom.resource.descriptor.PRDDevice;
import ist.palcom.resource.descriptor.URN;
import ist.palcom.services.communication.rascal.core.sensor.EventSink;

import jade.core.ServiceException;
import jade.core.ServiceHelper;
import jade.domain.FIPAAgentManagement.DFAgentDescription;
import jade.util.leap.List;

/**
 * What an agent asks of CommunicationService; each call but getMedia is submitted as a command.
 */
public interface CommunicationHelper extends ServiceHelper {

	/**
	 * These strings must match the ones CommandSourceSink compares. In that sink
	 * "Unpublish-DF-Agent-Descr" and "Add-Device" have no branch, so those two commands do
	 * nothing.
	 */
	public static final String[] OWNED_COMMANDS = {"Publish-DF-Agent-Descr", "Unpublish-DF-Agent-Descr",
		"Register-Sensor", "Deregister-Sensor", "Add-Device", "Remove-Device", "Send-Palcom-Message",
		"Start-Receiving", "Is-Device-Registered", "Send-Broadcast"};

	public void publish(DFAgentDescription dfd) throws ServiceException;

	public void unpublish(DFAgentDescription dfd) throws ServiceException;

	public void registerSensor(EventSink sensor) throws ServiceException;

	public void deregisterSensor(EventSink sensor) throws ServiceException;

	public void addDevice(PRDDevice device) throws ServiceException;

	public void removeDevice() throws ServiceException;

	public void sendMessage(Message msg, URN urn, String technology) throws ServiceException;

	/** The media of the service, as MediaInfo objects. */
	public List getMedia();

	public void startReceiving(String url) throws ServiceException;

	public void isDeviceRegistered(URN urn, String technology) throws ServiceException;

	public void sendBroadcast(Message msg, String technology) throws ServiceException;
}
