/*
 * Declares what a renderer must offer the visualization manager so it can draw widgets, the
 * h-graph browser overlay and live views. Because it extends IHgraphNode, an engine also sits in
 * the h-graph and can receive events like any node.
 */
package ist.palcom.visualization.engines;

import ist.palcom.hgraph.IHgraphNode;
import ist.palcom.visualization.hgraphproxy.NodeHgraphProxy;
import ist.palcom.visualization.manager.MirrorNode;

/**
 * A renderer the visualization manager draws through; it is itself a node.
 */
public interface IVisualizationEngine extends IHgraphNode {
	public Widget newWidget(String nodeClassName);
	public void toggleHgraphBrowserOn(NodeHgraphProxy proxy, int x, int y, int offset);
	public void toggleHgraphBrowserOff();
	public void toggleLiveViewOn(String path);
	public void gotLive(IHgraphNode node);
	public void linkMirrorNode(MirrorNode node);
	public void forceUpdatePosition();
}
