package ist.palcom.mal;

/**
 * A message between devices: its bytes and the id of the device that sent it.
 */
public class Message
{
	private byte[] data;
	private String senderDeviceID;

	public Message(byte[] data)
	{
		this.data = data;
	}

	public byte[] getData()
	{
		return data;
	}

	public String getSenderDeviceID()
	{
		return senderDeviceID;
	}

	public void setSenderDeviceID(String senderDeviceID)
	{
		this.senderDeviceID = senderDeviceID;
	}

	public Message getCopy()
	{
		Message copy = new Message(data.clone());
		copy.setSenderDeviceID(senderDeviceID);
		return copy;
	}
}
