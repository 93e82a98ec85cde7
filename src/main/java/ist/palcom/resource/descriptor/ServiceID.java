package ist.palcom.resource.descriptor;

/**
 * The identity of a service: the device and id it was created with, and the device and id it is
 * given by. The four further descriptors (null when not known) are not part of the identity.
 */
public class ServiceID
{
	private String id;

	public ServiceID(DeviceID creator, String creatorSID, DeviceID distributor, String distributorSID,
			Object d1, Object d2, Object d3, Object d4)
	{
		id = creator + "/" + creatorSID + "/" + distributor + "/" + distributorSID;
	}

	public boolean equals(Object o)
	{
		return o instanceof ServiceID && id.equals(((ServiceID)o).id);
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
