/*
 * Sends commands to add or remove child nodes through its associated node; for an add, the node
 * itself travels as the event parameters.
 */
package ist.palcom.hmap;

public class NodeInvokator extends AbstractInvokator{

	private static final String name = "Dir Entry Invokator";
	private static final String description = "Responsible for invoking EntryHandlers in the hmap.";
	
	public NodeInvokator(HmapNode associatedNode) {
		super(associatedNode);
	}
	
	public String getDescription() {
		return NodeInvokator.description;
	}
	
	public String getName() {
		return NodeInvokator.name;
	}
	
	public void addHmapNode(HmapPath path, HmapNode node){
		associatedNode.invokation(this, path, HmapDir.HMAPDIR_COMMAND_ADDNODE, node);
	}
	
	/**
	 * Sends the parent dir of path a leaf holding the name of the node to remove.
	 */
	public void removeHmapnode(HmapPath path){
		// The path must hold at least one key. For [a, b, c], the command goes to [a, b] with a
		// leaf holding the name of key c.
		associatedNode.invokation(this, path.subPath(0, path.getLength() - 1), HmapDir.HMAPDIR_COMMAND_REMOVENODE, new HmapLeaf("", path.getKeyAt(path.getLength() - 1).getName()));
	}

}
