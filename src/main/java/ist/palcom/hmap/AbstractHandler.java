/*
 * Gives handlers a shared two-line text form: the indent count of spaces comes before the name
 * line and again before the description line, and each line ends in CRLF.
 */
package ist.palcom.hmap;

import ist.palcom.base.StringBuilder;

public abstract class AbstractHandler implements Handler{ 

	public String toString(int indent){
		StringBuilder tmp = StringBuilder.instantiate();
		StringBuilder whitespace = StringBuilder.instantiate();
		for(int i = 0; i < indent; i++)
		{
			whitespace.append(" ");
		}
		
		tmp.append(whitespace.toString());
		tmp.append(getName());
		tmp.append("\r\n");
		tmp.append(whitespace.toString());
		tmp.append(getDescription());
		tmp.append("\r\n");
		
		return tmp.toString();
		
	}
	
	
}
