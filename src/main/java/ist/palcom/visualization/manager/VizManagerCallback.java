package ist.palcom.visualization.manager;

import ist.palcom.hgraph.IHgraphNode;

/**
 * Receives the nodes VizManagerCallbackHandler relays.
 */
public interface VizManagerCallback {
	public void mirrorOut(IHgraphNode node);
}
