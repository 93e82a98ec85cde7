/*
 * Receives the requests that HgraphContextListener and HgraphBrowserHgraphProxyListener forward,
 * and calls the matching VisualizationManager method. toggleHgraphOff answers cmd_togglehgraphoff,
 * while unsetLive and setLive take the path string of the two live commands. Its signatures
 * declare no argument for the toggle and a String for each live command; any other command is
 * ignored.
 */
package ist.palcom.visualization.manager;

import ist.palcom.hgraph.AbstractHandler;
import ist.palcom.hgraph.HgraphEvent;
import ist.palcom.hgraph.Signature;

/**
 * Handles what the overlay and the proxies' widgets ask of the manager: leaving h-graph mode and
 * turning a node's live view on and off (the value is the node's path).
 */
public class HgraphBrowserHgraphProxyHandler extends AbstractHandler {
	public static final String CMD_TOGGLEHGRAPHOFF = "cmd_togglehgraphoff";
	public static final String CMD_OUTSETLIVE = "cmd_outsetlive";
	public static final String CMD_INSETLIVE = "cmd_insetlive";
	private static final String description = "Handles requests from the h-graph overlay and its proxies";
	private static final String name = "Hgraph Browser Hgraph Proxy Handler";

	private Signature [] handlerSignatures;
	private VisualizationManager manager;

	public HgraphBrowserHgraphProxyHandler(VisualizationManager manager) {
		super(name,description);
		this.manager = manager;
		handlerSignatures = new Signature[]{
			new Signature(new String[]{},CMD_TOGGLEHGRAPHOFF,""),
			new Signature(new String[]{"String"},CMD_OUTSETLIVE,""),
			new Signature(new String[]{"String"},CMD_INSETLIVE,"")};
	}

	public Signature[] getSignatures() {
		return handlerSignatures;
	}

	public void handle(HgraphEvent event) {
		String command = event.getCommand();
		if(command.equals(CMD_TOGGLEHGRAPHOFF)) {
			super.handle(event);
			manager.toggleHgraphOff();
		} else if(command.equals(CMD_OUTSETLIVE)) {
			super.handle(event);
			// Only the command is checked, not the value's type, so a value that is not a String
			// path throws ClassCastException here.
			manager.unsetLive((String)event.getValue().getValue());
		} else if(command.equals(CMD_INSETLIVE)) {
			super.handle(event);
			manager.setLive((String)event.getValue().getValue());
		}
	}
}
