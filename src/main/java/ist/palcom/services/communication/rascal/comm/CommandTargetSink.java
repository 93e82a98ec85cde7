package ist.palcom.services.communication.rascal.comm;

import jade.core.Sink;
import jade.core.VerticalCommand;

/**
 * Target side sink: the service gets no commands from other containers, so it drops them.
 */
public class CommandTargetSink implements Sink {

	public void consume(VerticalCommand cmd) {
	}
}
