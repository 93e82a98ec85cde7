package ist.palcom.visualization.manager;

import ist.palcom.hgraph.AbstractHandler;
import ist.palcom.hgraph.HgraphEvent;
import ist.palcom.hgraph.Path;
import ist.palcom.hgraph.Signature;

/**
 * Passes what the h-graph overlay triggers on its proxy (leave h-graph mode, close the live view)
 * on to the handlers at its path.
 */
public class HgraphContextListener extends AbstractHandler {
	private static final String description = "Passes the h-graph overlay's requests on to the manager";
	private static final String name = "Hgraph Context Listener";

	private Path path;

	public HgraphContextListener(Path path) {
		super(name,description);
		this.path = path;
	}

	public Signature[] getSignatures() {
		return new Signature[]{new Signature(new String[]{},HgraphBrowserHgraphProxyHandler.CMD_TOGGLEHGRAPHOFF,""),
			new Signature(new String[]{"String"},HgraphBrowserHgraphProxyHandler.CMD_OUTSETLIVE,"")};
	}

	public void handle(HgraphEvent event) {
		if(event.getCommand().equals(HgraphBrowserHgraphProxyHandler.CMD_TOGGLEHGRAPHOFF)
				|| event.getCommand().equals(HgraphBrowserHgraphProxyHandler.CMD_OUTSETLIVE)) {
			super.handle(event);
			event.getSource().getFuncFunc().getGenericInvokator().invoke(event.getCommand(), path, event.getValue());
		}
	}
}
