/*
 * Appends strings to an inner StringBuffer; instances come from instantiate() and toString gives
 * the text.
 */
package ist.palcom.base;

/**
 * A growing string, made through instantiate().
 */
public class StringBuilder
{
	private StringBuffer buffer = new StringBuffer();

	public static StringBuilder instantiate()
	{
		return new StringBuilder();
	}

	public void append(String s)
	{
		buffer.append(s);
	}

	public String toString()
	{
		return buffer.toString();
	}
}
