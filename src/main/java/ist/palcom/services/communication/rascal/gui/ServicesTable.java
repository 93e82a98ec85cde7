package ist.palcom.services.communication.rascal.gui;

import ist.palcom.resource.descriptor.URN;
import ist.palcom.services.communication.rascal.gui.model.AccessibleService;

import jade.util.leap.Iterator;

/**
 * A table of services, one AccessibleService a row.
 */
public class ServicesTable extends RowsTable {

	ServicesTable() {
		super(new String[]{"Device", "Service"});
	}

	Object valueOf(Object row, int column) {
		AccessibleService service = (AccessibleService)row;
		return column == 0 ? service.getDeviceURN() : service.getName();
	}

	public synchronized void add(AccessibleService service) {
		rows.add(service);
		changed();
	}

	public synchronized void clear() {
		rows.clear();
		changed();
	}

	/**
	 * Removes every row of the device.
	 */
	public synchronized void remove(URN urn) {
		for (Iterator it = rows.iterator(); it.hasNext();) {
			if (((AccessibleService)it.next()).getDeviceURN().equals(urn))
				it.remove();
		}
		changed();
	}

	/**
	 * @return true if some row belongs to the device
	 */
	public synchronized boolean isURNrepresented(URN urn) {
		for (Iterator it = rows.iterator(); it.hasNext();) {
			if (((AccessibleService)it.next()).getDeviceURN().equals(urn))
				return true;
		}
		return false;
	}

	/**
	 * Gives the rows of the device the new urn.
	 * @return true if some row held another urn than the new one and was changed
	 */
	public synchronized boolean urnChanged(URN deviceURN, String urns) {
		URN urn = new URN(urns);
		boolean found = false;
		for (Iterator it = rows.iterator(); it.hasNext();) {
			AccessibleService service = (AccessibleService)it.next();
			if (service.getDeviceURN().equals(deviceURN) && !urn.equals(deviceURN)) {
				service.setDeviceURN(urn);
				found = true;
			}
		}
		if (found)
			changed();
		return found;
	}
}
