package ist.palcom.services.communication.rascal.mal;

import ist.palcom.rascal.RascalMessage;
import ist.palcom.services.communication.rascal.RascalMediaManager;

import jade.core.BaseService;
import jade.core.Profile;
import jade.core.ServiceException;

import java.util.Vector;

/**
 * Carries what the local device sends through RascalMediaManager to the agents' MediaManagerSensors.
 */
public class RascalMediaManagerService extends BaseService {

	public static final String NAME = "ist.palcom.services.communication.rascal.mal.RascalMediaManager";

	/** Set by the RascalMediaManager constructor. */
	public RascalMediaManager mediaManager;

	Vector sensors = new Vector();

	public String getName() {
		return NAME;
	}

	public void boot(Profile p) throws ServiceException {
		super.boot(p);
		RascalMediaManager.mediaManagerService = this;
	}

	/** A broadcast has no receiver. */
	public void sendToRascal(RascalMessage msg, boolean broadcast) {
		Object[] all = sensors.toArray();
		for (int i = 0; i < all.length; i++)
			((MediaManagerSensor)all[i]).postEvent(new RascalMessageEvent(msg));
	}
}
