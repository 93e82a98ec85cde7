package ist.palcom.hgraph;

import java.util.Iterator;

/**
 * A named node of the h-graph tree. The int answers are the status codes of HgraphNode.
 * The Path arguments name the caller and may be null.
 */
public interface IHgraphNode {
	public String getNodeName();
	public int setNodeName(String name, Path callerPath);
	public Path getPath();
	/**
	 * Recomputes the path from the parent's and does the same for every child.
	 */
	public void updatePath();
	public boolean hasChildNamed(String name);
	public boolean isAncestorOf(IHgraphNode node);
	public int removeNodeChild(String name, Path callerPath);
	public String toXML();
	public String toXMLFull();
	public String toXMLRecursively();
	public String toXMLFullRecursively();
	public int setNodeParent(IHgraphNode newParent, Path callerPath);
	public int addNodeChild(IHgraphNode node, Path callerPath);
	public SiblingFunc getSiblingFunc();
	public ValueFunc getValueFunc();
	public FuncFunc getFuncFunc();
	public IHgraphNode getNodeParent();
	public Iterator getChildIterator();
}
