package ist.palcom.mal;

import ist.palcom.palcomthreads.Event;

/**
 * A received message, handed to the listener threads by the medium it came over.
 */
public class MessageEvent extends Event
{
	private Message message;
	private MediaManager mediaManager;

	public MessageEvent(Message message, MediaManager mediaManager)
	{
		this.message = message;
		this.mediaManager = mediaManager;
	}

	public Message getMessage()
	{
		return message;
	}

	public MediaManager getMediaManager()
	{
		return mediaManager;
	}
}
