package ist.palcom.services.communication.rascal.comm;

import jade.core.HorizontalCommand;
import jade.core.Node;
import jade.core.Service;
import jade.core.VerticalCommand;

/**
 * The local slice of CommunicationService; the service talks to no other container, so it serves nothing.
 */
public class SliceImpl implements Service.Slice {

	public Service getService() {
		return null;
	}

	public Node getNode() {
		return null;
	}

	public VerticalCommand serve(HorizontalCommand cmd) {
		return null;
	}
}
