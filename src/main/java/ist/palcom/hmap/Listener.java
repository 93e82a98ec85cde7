/*
 * Receives the HmapEvents a node passes on to its listeners, and describes itself.
 */
package ist.palcom.hmap;

public interface Listener {
	public void trigger(HmapEvent event);
	public String getDescription();
	public String getName();
	public String toString(int indentation);
}
