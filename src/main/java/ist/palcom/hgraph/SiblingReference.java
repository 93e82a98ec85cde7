/*
 * Pairs a name with a node; SiblingFunc stores the node under that name, replacing an earlier one.
 */
package ist.palcom.hgraph;

/**
 * A local name for another node.
 */
public class SiblingReference {

	private String name;
	private IHgraphNode node;

	public SiblingReference(String name, IHgraphNode node){
		this.name = name;
		this.node = node;
	}

	public String getName(){
		return name;
	}

	public IHgraphNode getNode(){
		return node;
	}
}
