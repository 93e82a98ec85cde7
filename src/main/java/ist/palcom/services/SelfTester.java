package ist.palcom.services;

/**
 * Tests a device; doSelfTest returns 'G' when it passed.
 */
public interface SelfTester
{
	public char doSelfTest();
}
