package ist.palcom.visualization.manager;

import ist.palcom.hgraph.AbstractHandler;
import ist.palcom.hgraph.HgraphEvent;
import ist.palcom.hgraph.Path;
import ist.palcom.hgraph.Signature;

/**
 * Passes a live view request that its node (a proxy, the engine or a mirror node) triggers on to
 * the handlers at its path.
 */
public class HgraphBrowserHgraphProxyListener extends AbstractHandler {
	private static final String description = "Passes live view requests on to the manager";
	private static final String name = "Hgraph Browser Hgraph Proxy Listener";

	private Path path;

	public HgraphBrowserHgraphProxyListener(Path path) {
		super(name,description);
		this.path = path;
	}

	public void setPath(Path path) {
		this.path = path;
	}

	public Signature[] getSignatures() {
		return new Signature[]{new Signature(new String[]{"String"},HgraphBrowserHgraphProxyHandler.CMD_INSETLIVE,"")};
	}

	public void handle(HgraphEvent event) {
		if(event.getCommand().equals(HgraphBrowserHgraphProxyHandler.CMD_INSETLIVE)) {
			super.handle(event);
			event.getSource().getFuncFunc().getGenericInvokator().invoke(event.getCommand(), path, event.getValue());
		}
	}
}
