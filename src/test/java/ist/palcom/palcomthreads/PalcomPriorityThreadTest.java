/*
 * Checks that terminate() ends a scheduled PalcomPriorityThread whose run loops forever on
 * waitEvent, after that thread has received an event queued before scheduling.
 */
package ist.palcom.palcomthreads;

import static org.junit.Assert.*;

import org.junit.Test;

public class PalcomPriorityThreadTest
{
	@Test
	public void terminateEndsThreadLoopingOnWaitEvent() throws Exception
	{
		// One-element arrays let the anonymous thread pass back its running Thread and the event
		// it got.
		final Thread[] runner = new Thread[1];
		final Event[] got = new Event[1];
		PalcomPriorityThread t = new PalcomPriorityThread()
		{
			public void run()
			{
				runner[0] = Thread.currentThread();
				while(true)
					got[0] = waitEvent();
			}
		};
		Event e = new Event();
		t.putEvent(e);
		new PalcomScheduler().scheduleThread(t);
		for(int i = 0; i < 500 && got[0] == null; i++)
			Thread.sleep(10);
		assertSame(e, got[0]);
		t.terminate();
		runner[0].join(5000);
		assertFalse(runner[0].isAlive());
	}
}
