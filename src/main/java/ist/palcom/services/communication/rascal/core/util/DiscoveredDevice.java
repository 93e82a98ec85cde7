package ist.palcom.services.communication.rascal.core.util;

import ist.palcom.resource.descriptor.PRDDevice;

import jade.util.leap.ArrayList;
import jade.util.leap.List;

/**
 * A remote device, the technologies it is reachable over and its services.
 */
public class DiscoveredDevice {

	private PRDDevice deviceInfo;
	private List technologies = new ArrayList();
	private DeviceServices services;

	public DiscoveredDevice(PRDDevice deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public PRDDevice getDeviceInfo() {
		return deviceInfo;
	}

	/** Adds the technology unless it is known already. */
	public void updateTechnology(String technology) {
		if (!technologies.contains(technology))
			technologies.add(technology);
	}

	public List getTechnologies() {
		return technologies;
	}

	/** The device is no longer reachable over the technology. */
	public void clean(String technology) {
		technologies.remove(technology);
	}

	public DeviceServices getServices() {
		return services;
	}

	public void setServices(DeviceServices services) {
		this.services = services;
	}
}
