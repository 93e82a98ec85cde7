package ist.palcom.resource.descriptor;

/**
 * A resource name: a device id, optionally followed by '/' and the path of a resource on it.
 */
public class URN
{
	private String urn;

	public URN(String urn)
	{
		this.urn = urn;
	}

	/**
	 * The device part of this URN, everything before the first '/'.
	 */
	public URN getDeviceURN()
	{
		int i = urn.indexOf('/');
		return i < 0 ? this : new URN(urn.substring(0, i));
	}

	public boolean equals(Object o)
	{
		return o instanceof URN && urn.equals(((URN)o).urn);
	}

	public int hashCode()
	{
		return urn.hashCode();
	}

	public String toString()
	{
		return urn;
	}
}
