/*
 * Sends name commands from its associated node to the node at a path. setName carries the new name
 * in a leaf, and getName carries the command the target should reply with.
 */
package ist.palcom.hmap;

public class NameInvokator extends AbstractInvokator{

	private static final String name = "Node Name Invokator";
	private static final String description = "TODO...";
	
	public NameInvokator(HmapNode associatedNode) {
		super(associatedNode);
	}

	public String getDescription() {
		return NameInvokator.description;
	}

	public String getName() {
		return NameInvokator.name;
	}
	
	public void setName(HmapPath path, String name){
		associatedNode.invokation(this, path, HmapNode.HMAPNODE_COMMAND_SETNAME, new HmapLeaf("", name));
	}
	
	/**
	 * The reply comes back through the target's ReturnNameInvokator, using returnCommand as its
	 * command.
	 */
	public void getName(HmapPath path, String returnCommand){
		associatedNode.invokation(this, path, HmapNode.HMAPNODE_COMMAND_GETNAME, new HmapLeaf("", returnCommand));
	}
	
}
