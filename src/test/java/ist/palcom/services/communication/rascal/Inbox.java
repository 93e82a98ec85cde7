package ist.palcom.services.communication.rascal;

import ist.palcom.palcomthreads.Event;
import ist.palcom.palcomthreads.PalcomPriorityThread;

/** A thread the tests read the events of, waiting up to 5 s for each. */
public class Inbox extends PalcomPriorityThread
{
	public void run()
	{
	}

	public Event take() throws InterruptedException
	{
		for(int i = 0; i < 250; i++)
		{
			synchronized(events)
			{
				if(!events.isEmpty())
					return (Event)events.removeFirst();
			}
			Thread.sleep(20);
		}
		return null;
	}
}
