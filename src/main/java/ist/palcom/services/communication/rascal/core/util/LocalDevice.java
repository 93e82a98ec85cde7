package ist.palcom.services.communication.rascal.core.util;

import ist.palcom.resource.descriptor.PRDDevice;

/**
 * The PalCom device an agent serves: the agent's names, and the device and services once known.
 */
public class LocalDevice {

	private String aid;
	private String localName;
	private PRDDevice info;
	private DeviceServices services;

	public LocalDevice(String aid, String localName) {
		this.aid = aid;
		this.localName = localName;
	}

	public PRDDevice getInfo() {
		return info;
	}

	public void setInfo(PRDDevice info) {
		this.info = info;
	}

	public void setServices(DeviceServices services) {
		this.services = services;
	}
}
