package ist.palcom.xml;

/**
 * Thrown when XML cannot be read back into nodes or values.
 */
public class XMLException extends Exception {

	public XMLException(String message){
		super(message);
	}
}
