package ist.palcom.services.communication.rascal.core.util;

import ist.palcom.services.communication.rascal.core.RascalAgent;
import ist.palcom.services.communication.rascal.core.notificationevent.NotificationEvent;

import jade.util.leap.ArrayList;
import jade.util.leap.List;

/**
 * Holds the notifications an agent gets before its setup is done, and replays them after.
 */
public class NotificationController {

	private RascalAgent agent;
	private boolean setupDone;
	private List buffer = new ArrayList();

	public NotificationController(RascalAgent agent) {
		this.agent = agent;
	}

	public synchronized boolean isSetupDone() {
		return setupDone;
	}

	public synchronized void setSetupDone(boolean setupDone) {
		this.setupDone = setupDone;
	}

	public synchronized void bufferNE(NotificationEvent ne) {
		buffer.add(ne);
	}

	/** Hands the buffered notifications to the agent, in the order they came. */
	public void releaseBufferNE() {
		List held;
		synchronized (this) {
			held = buffer;
			buffer = new ArrayList();
		}
		for (int i = 0; i < held.size(); i++)
			agent.notify((NotificationEvent)held.get(i));
	}
}
