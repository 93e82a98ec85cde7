/*
 * Stores each constructor argument in a protected field for subclasses, with no checks and no
 * copies. Only serviceInstanceID is set later, through setServiceInstanceID. Apart from that
 * setter, the fields are assigned only in the constructor.
 */
package ist.palcom.services;

import ist.palcom.device.DeviceContext;
import ist.palcom.resource.descriptor.LocalSID;
import ist.palcom.resource.descriptor.ServiceInstanceID;

/**
 * Base of a device's services: keeps the context, name, flags, version, description and ids given.
 */
public abstract class AbstractService
{
	protected DeviceContext context;
	protected String serviceName;
	protected boolean flag1;
	protected boolean flag2;
	protected byte kind;
	protected String code;
	protected boolean flag3;
	protected String version;
	protected String description;
	protected Object parent;
	protected LocalSID localSID;
	/**
	 * Stays null until setServiceInstanceID is called, because the constructor does not set it.
	 */
	protected ServiceInstanceID serviceInstanceID;

	protected AbstractService(DeviceContext context, String serviceName, boolean flag1, boolean flag2, byte kind,
			String code, boolean flag3, String version, String description, Object parent, LocalSID localSID)
	{
		this.context = context;
		this.serviceName = serviceName;
		this.flag1 = flag1;
		this.flag2 = flag2;
		this.kind = kind;
		this.code = code;
		this.flag3 = flag3;
		this.version = version;
		this.description = description;
		this.parent = parent;
		this.localSID = localSID;
	}

	public void setServiceInstanceID(ServiceInstanceID serviceInstanceID)
	{
		this.serviceInstanceID = serviceInstanceID;
	}
}
