package ist.palcom.services;

import ist.palcom.discovery.CommandEvent;

/**
 * Receives the commands sent to a service.
 */
public interface CommandEventListener
{
	public void commandReceived(CommandEvent commandEvent);
}
