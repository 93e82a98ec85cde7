package ist.palcom.palcomthreads;

/**
 * A PalcomThread that waits for its events. After terminate, waitEvent unwinds run, so even a
 * thread that loops forever on waitEvent ends there.
 */
public abstract class PalcomPriorityThread extends PalcomThread
{
	private boolean terminated;

	public Event waitEvent()
	{
		synchronized(events)
		{
			while(!terminated && events.isEmpty())
			{
				try
				{
					events.wait();
				}
				catch(InterruptedException e)
				{
				}
			}
			if(terminated)
				throw new Terminated();
			return (Event)events.removeFirst();
		}
	}

	public void terminate()
	{
		synchronized(events)
		{
			terminated = true;
			events.notifyAll();
		}
	}

	/**
	 * Thrown out of waitEvent once terminated; PalcomScheduler catches it where run returns.
	 */
	static class Terminated extends Error
	{
	}
}
