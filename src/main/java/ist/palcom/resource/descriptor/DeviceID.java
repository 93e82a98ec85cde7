package ist.palcom.resource.descriptor;

/**
 * The identity of a device, such as "X:1".
 */
public class DeviceID
{
	private String id;

	public DeviceID(String id)
	{
		this.id = id;
	}

	public boolean equals(Object o)
	{
		return o instanceof DeviceID && id.equals(((DeviceID)o).id);
	}

	public int hashCode()
	{
		return id.hashCode();
	}

	public String toString()
	{
		return id;
	}
}
