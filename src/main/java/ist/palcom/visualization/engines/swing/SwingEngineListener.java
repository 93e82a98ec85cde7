/*
 * Forwards cmd_proxychanged events from a NodeHgraphProxy to the node at the stored path. It
 * invokes the same command with the same value through the source node's generic invokator. Other
 * commands reach the handler but are neither handled nor forwarded, and the target path is fixed
 * at construction.
 */
package ist.palcom.visualization.engines.swing;

import ist.palcom.hgraph.AbstractHandler;
import ist.palcom.hgraph.HgraphEvent;
import ist.palcom.hgraph.Path;
import ist.palcom.hgraph.Signature;
import ist.palcom.visualization.hgraphproxy.NodeHgraphProxy;

/**
 * Passes a proxy's changes (cmd_proxychanged) on to the engine at its path, which redraws.
 */
public class SwingEngineListener extends AbstractHandler {
	private static final String description = "Passes proxy changes on to the Swing engine";
	private static final String name = "Swing Engine Listener";

	private Path path;

	public SwingEngineListener(Path path) {
		super(name,description);
		this.path = path;
	}

	public Signature[] getSignatures() {
		return new Signature[]{new Signature(new String[]{"NodeHgraphProxy"},NodeHgraphProxy.CMD_PROXYCHANGED,"")};
	}

	public void handle(HgraphEvent event) {
		if(event.getCommand().equals(NodeHgraphProxy.CMD_PROXYCHANGED)) {
			super.handle(event);
			event.getSource().getFuncFunc().getGenericInvokator().invoke(event.getCommand(), path, event.getValue());
		}
	}
}
