/*
 * Contract for node event handlers: name, description, event handling and indented text.
 */
package ist.palcom.hmap;

public interface Handler {
	
	public String getName();
	public String getDescription();
	
	
	public void handle(HmapEvent event);
	
	
	public String toString(int indent);

}
