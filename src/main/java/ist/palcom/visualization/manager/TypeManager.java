/*
 * Parses XML text into hgraph nodes and values through HgraphNode's static readers. The proxy
 * variant parses a node and refuses anything that is not a NodeHgraphProxy.
 */
package ist.palcom.visualization.manager;

import ist.palcom.hgraph.HgraphNode;
import ist.palcom.hgraph.IHgraphNode;
import ist.palcom.hgraph.Value;
import ist.palcom.visualization.hgraphproxy.NodeHgraphProxy;
import ist.palcom.xml.XMLException;

/**
 * Reads the XML of nodes, values and node proxies back into them.
 */
public class TypeManager extends HgraphNode {

	public TypeManager() {
		super("type manager");
	}

	public IHgraphNode fromXML(String xml) throws XMLException {
		return HgraphNode.readXML(xml);
	}

	public Value valueFromXML(String xml) throws XMLException {
		return HgraphNode.readValueXML(xml);
	}

	public NodeHgraphProxy nodeHgraphProxyFromXML(String xml) throws XMLException {
		IHgraphNode node = fromXML(xml);
		// A well-formed node of another class still fails here, with an XMLException naming that
		// node.
		if(!(node instanceof NodeHgraphProxy))
			throw new XMLException("Not a node proxy: " + node.getNodeName());
		return (NodeHgraphProxy)node;
	}
}
