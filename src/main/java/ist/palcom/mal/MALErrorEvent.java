package ist.palcom.mal;

import ist.palcom.palcomthreads.Event;

/**
 * A medium failed: which one, and the exception it failed with.
 */
public class MALErrorEvent extends Event
{
	private MediaManager mediaManager;
	private Exception exception;

	public MALErrorEvent(MediaManager mediaManager, Exception exception)
	{
		this.mediaManager = mediaManager;
		this.exception = exception;
	}

	public MediaManager getMediaManager()
	{
		return mediaManager;
	}
}
