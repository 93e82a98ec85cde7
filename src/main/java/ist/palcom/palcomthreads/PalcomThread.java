package ist.palcom.palcomthreads;

import ist.palcom.collections.LinkedList;

/**
 * A thread with an event queue; a PalcomScheduler runs it, others hand it events by putEvent.
 */
public abstract class PalcomThread implements Runnable
{
	protected LinkedList events = new LinkedList();

	public void putEvent(Event event)
	{
		synchronized(events)
		{
			events.addLast(event);
			events.notifyAll();
		}
	}
}
