/*
 * Checks that DefaultSelfTester answers 'G' and that constructing SelfTestProvider throws an Error
 * saying the class is obsolete. It also checks how the device context numbers new service
 * instances and local service IDs.
 */
package ist.palcom.services;

import static org.junit.Assert.*;

import ist.palcom.device.DeviceContext;
import ist.palcom.resource.descriptor.DeviceID;
import ist.palcom.resource.descriptor.PRDDevice;
import ist.palcom.resource.descriptor.ServiceID;

import org.junit.Test;

public class SelfTestProviderTest
{
	@Test
	public void selfTest() throws Exception
	{
		SelfTester tester = new DefaultSelfTester();
		assertEquals('G', tester.doSelfTest());
		DeviceContext context = new DeviceContext(new PRDDevice(new DeviceID("X:1")));
		try
		{
			new SelfTestProvider(context, SelfTestProvider.SERVICE_NAME, tester);
			fail();
		}
		catch (Error e)
		{
			assertEquals("This class is obsolete", e.getMessage());
		}
		DeviceID x = new DeviceID("X:1");
		assertEquals(2, context.getNewInstanceNumber(new ServiceID(x, "TF17", x, "TF17", null, null, null, null)));
		assertEquals("S2", context.getNewLocalSIDString());
	}
}
