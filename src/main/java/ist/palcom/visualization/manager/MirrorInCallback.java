package ist.palcom.visualization.manager;

import ist.palcom.hgraph.HgraphEvent;

/**
 * Applies a change from a remote node to its local mirror node.
 */
public interface MirrorInCallback {
	public void mirrorIn(HgraphEvent event);
}
