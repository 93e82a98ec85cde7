package ist.palcom.hgraph;

import java.util.Hashtable;

/**
 * The named references a node holds to other nodes.
 */
public class SiblingFunc {

	private Hashtable references = new Hashtable();

	/**
	 * Replaces a reference of the same name.
	 */
	public void addSiblingReference(SiblingReference reference){
		references.put(reference.getName(), reference.getNode());
	}

	/**
	 * The node referred to by name, or null.
	 */
	public IHgraphNode getSiblingReference(String name){
		return (IHgraphNode) references.get(name);
	}
}
