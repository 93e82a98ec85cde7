package ist.palcom.services.communication.rascal.gui.model;

import ist.palcom.resource.descriptor.URN;

/**
 * A row of the services tables: a service and the URN of the device that offers it.
 */
public class AccessibleService {
	private URN deviceURN;
	private String name;

	public AccessibleService(URN deviceURN, String name) {
		this.deviceURN = deviceURN;
		this.name = name;
	}

	public URN getDeviceURN() {
		return deviceURN;
	}

	public void setDeviceURN(URN deviceURN) {
		this.deviceURN = deviceURN;
	}

	public String getName() {
		return name;
	}
}
