package ist.palcom.palcomthreads;

/**
 * Runs each PalcomThread on a daemon Java thread of its own.
 */
public class PalcomScheduler
{
	public void scheduleThread(final PalcomThread thread)
	{
		Thread t = new Thread(thread.getClass().getName())
		{
			public void run()
			{
				try
				{
					thread.run();
				}
				catch(PalcomPriorityThread.Terminated e)
				{
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}
}
