/*
 * Names and describes a sender of commands and prints it at a given indentation.
 */
package ist.palcom.hmap;

public interface Invokator {
	public String getDescription();
	public String getName();
	public String toString(int indentation);
}
