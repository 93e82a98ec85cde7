package ist.palcom.services.communication.rascal.ponder.common.service;

import ist.palcom.services.communication.rascal.ponder.common.action.PonderAction;

import jade.core.BaseService;

import java.util.Vector;

/**
 * Stand-in for the Ponder policy service: no policy interpreter runs here. It only hands each
 * PonderAction raised on it to the enabled PonderSensors.
 */
public class PonderService extends BaseService {

	public static final String NAME = "ist.palcom.services.communication.rascal.ponder.common.service.Ponder";

	static Vector sensors = new Vector();

	public String getName() {
		return NAME;
	}

	public static void raise(PonderAction action) {
		Object[] all = sensors.toArray();
		for (int i = 0; i < all.length; i++)
			((PonderSensor)all[i]).postEvent(action);
	}
}
