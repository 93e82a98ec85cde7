package ist.palcom.palcomthreads;

/**
 * Base class of everything put on a PalcomThread's event queue.
 */
public class Event
{
	public Event()
	{
	}
}
