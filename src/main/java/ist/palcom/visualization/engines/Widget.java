package ist.palcom.visualization.engines;

import ist.palcom.hgraph.IHgraphNode;

/**
 * Something an engine draws for a node.
 */
public interface Widget {
	public void preInit(IHgraphNode node);
	public void postInit();
}
