package ist.palcom.services;

/**
 * Provides default code for devices which don't really support self test.
 */
public class DefaultSelfTester implements SelfTester 
{
	
	/**
	 * Tests the device (which means, does nothing).
	 */
	public char doSelfTest() 
	{
		/** Testing passed. */
		return 'G';
	}

}
