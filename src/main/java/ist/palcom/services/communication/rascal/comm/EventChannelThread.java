package ist.palcom.services.communication.rascal.comm;

import ist.palcom.palcomthreads.PalcomThread;

/**
 * Serves an EventChannel; the channel holds nothing, so run returns at once.
 */
public class EventChannelThread extends PalcomThread {

	private EventChannel channel;

	public EventChannelThread(EventChannel channel) {
		this.channel = channel;
	}

	public void run() {
	}
}
