/*
 * Compares by both the LocalSID and the services list, but hashes by the LocalSID alone, which
 * stays consistent because equal objects share it; localSID must be non-null or equals and
 * hashCode throw.
 */
package ist.palcom.services.communication.rascal.core.util;

import ist.palcom.resource.descriptor.LocalSID;

/**
 * The services a device offers, named under one LocalSID of that device.
 */
public class DeviceServices {

	private LocalSID localSID;
	private java.util.List services;

	public DeviceServices(LocalSID localSID, java.util.List services) {
		this.localSID = localSID;
		this.services = services;
	}

	public LocalSID getLocalSID() {
		return localSID;
	}

	public boolean equals(Object o) {
		return o instanceof DeviceServices && localSID.equals(((DeviceServices)o).localSID)
				&& services.equals(((DeviceServices)o).services);
	}

	public int hashCode() {
		return localSID.hashCode();
	}
}
