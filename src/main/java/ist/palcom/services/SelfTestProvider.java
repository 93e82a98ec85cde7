package ist.palcom.services;

import ist.palcom.device.DeviceContext;
import ist.palcom.discovery.CommandEvent;
import ist.palcom.resource.descriptor.DeviceID;
import ist.palcom.resource.descriptor.LocalSID;
import ist.palcom.resource.descriptor.ServiceID;
import ist.palcom.resource.descriptor.ServiceInstanceID;
import ist.palcom.resource.descriptor.URN;

import java.io.IOException;

/**
 * The "self test" service. The service simply ensures local device is started and running. 
 * Note: This implementation is obsolete; constructing it throws an error.
 */
public class SelfTestProvider extends AbstractService implements CommandEventListener
{
	public static final String	URN_SUFFIX = "selfTest";
	public static final String	SERVICE_NAME = "SelfTest";
	public static final String	COMMAND_SELFTEST = "do_self_test";
	public static final String	COMMAND_RESULT = "result";
	public static final String CONTENT_TYPE						= "application/x-palcom-control+selftest+xml";
	
	public SelfTestProvider(DeviceContext context, String serviceName, SelfTester selfTester) throws IOException
	{
		super(context, serviceName, true, false, (byte) 49, "P1", false, "1", "Self test service", null,
				new LocalSID(context.getDeviceInfo().getDeviceID(), context.getNewLocalSIDString()));
	
		ServiceID serviceID = new ServiceID(new DeviceID("X:1"),"TF17", new DeviceID("X:1"),"TF17",null,null,null,null);
	
		this.setServiceInstanceID(new ServiceInstanceID(context.getDeviceInfo().getDeviceID(), serviceID, context.getNewInstanceNumber(serviceID)));
		// Always thrown, so no instance is ever returned. The superclass constructor and the calls
		// for a new local SID string and instance number have still run by this point.
		throw new Error("This class is obsolete");
	}
	
	/**
	 * Gets the self test service of a remote device.
	 * @param deviceURN URN of the remote device.
	 * @return Always null.
	 */
	protected SelfTestProvider getSelfTestService(URN deviceURN)
	{
		return null;
	}

	
	/**
	 * Ignores every command event, including do_self_test, so this method never answers.
	 */
	public void commandReceived(CommandEvent commandEvent) 
	{
	}
}
