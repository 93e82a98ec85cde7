package ist.palcom.rascal;

import ist.palcom.mal.Message;
import ist.palcom.resource.descriptor.URN;

/**
 * A message on its way through Rascal to a receiver; a null receiver is a broadcast.
 */
public class RascalMessage
{
	private URN receiver;
	private Message message;

	public RascalMessage(URN receiver, Message message)
	{
		this.receiver = receiver;
		this.message = message;
	}

	public URN getReceiver()
	{
		return receiver;
	}

	public Message getMessage()
	{
		return message;
	}
}
