/*
 * Sends value commands from its associated node to the leaf at a path. setValue wraps the value in
 * a leaf, and getValue sends the command the target should answer with.
 */
package ist.palcom.hmap;

public class ValueInvokator extends AbstractInvokator{

	private static final String name = "Leaf Value Invokator";
	private static final String description = "Responsible for invoking ValueHandlers in the hmap.";
	
	public ValueInvokator(HmapNode associatedNode) {
		super(associatedNode);
	}
	
	public String getDescription() {
		return ValueInvokator.description;
	}
	
	public String getName() {
		return ValueInvokator.name;
	}
	
	public void setValue(HmapPath path, Object value){
		// Any object can be sent as the value; what the receiving leaf accepts is up to its
		// handler.
		associatedNode.invokation(this, path, HmapLeaf.HMAPLEAF_COMMAND_SETVALUE, new HmapLeaf("", value));
	}
	
	public void getValue(HmapPath path, String returnCommand){
		associatedNode.invokation(this, path, HmapLeaf.HMAPLEAF_COMMAND_GETVALUE, new HmapLeaf("", returnCommand));
	}

}
