package ist.palcom.visualization.manager;

import ist.palcom.hgraph.AbstractHandler;
import ist.palcom.hgraph.HgraphEvent;
import ist.palcom.hgraph.Signature;

/**
 * Hands changes sent by remote nodes (a node with sender, command, path and dataXML) to the
 * manager, which mirrors them into its mirror nodes.
 */
public class MirrorInHandler extends AbstractHandler {
	public static final String CMD_MIRRORIN = "cmd_mirrorin";
	private static final String description = "Mirrors changes of remote nodes into local mirror nodes";
	private static final String name = "Mirror In Handler";

	private Signature [] handlerSignatures;
	private MirrorInCallback callback;

	public MirrorInHandler(MirrorInCallback callback) {
		super(name,description);
		this.callback = callback;
		handlerSignatures = new Signature[]{new Signature(new String[]{"HgraphEvent"},CMD_MIRRORIN,"")};
	}

	public Signature[] getSignatures() {
		return handlerSignatures;
	}

	public void handle(HgraphEvent event) {
		if(event.getCommand().equals(CMD_MIRRORIN)) {
			super.handle(event);
			callback.mirrorIn(event);
		}
	}
}
