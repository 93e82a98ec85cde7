/*
 * Relays the changes of mirror nodes to a MirrorOutCallback. The handler advertises one signature,
 * CMD_MIRROROUT taking an IHgraphNode. When an event has that command and carries a node, it first
 * runs the base handle. It then reads the node's "path", "command" and "value" values and passes
 * them, cast to Path, String and Value, to the callback given at construction.
 */
package ist.palcom.visualization.manager;

import ist.palcom.hgraph.AbstractHandler;
import ist.palcom.hgraph.HgraphEvent;
import ist.palcom.hgraph.IHgraphNode;
import ist.palcom.hgraph.Path;
import ist.palcom.hgraph.Signature;
import ist.palcom.hgraph.Value;

/**
 * Hands the changes a MirrorNode reports (a node with path, command and value) to the manager,
 * which sends them out.
 */
public class MirrorOutHandler extends AbstractHandler {
	public static final String CMD_MIRROROUT = "cmd_mirrorout";
	private static final String description = "Sends changes of local mirror nodes out";
	private static final String name = "Mirror Out Handler";

	private Signature [] handlerSignatures;
	private MirrorOutCallback callback;

	public MirrorOutHandler(MirrorOutCallback callback) {
		super(name,description);
		this.callback = callback;
		handlerSignatures = new Signature[]{new Signature(new String[]{"IHgraphNode"},CMD_MIRROROUT,"")};
	}

	public Signature[] getSignatures() {
		return handlerSignatures;
	}

	public void handle(HgraphEvent event) {
		// An event with another command, or whose payload is not a node, is ignored and never
		// reaches super.handle.
		if(event.getCommand().equals(CMD_MIRROROUT) && event.getValue().getValue() instanceof IHgraphNode) {
			super.handle(event);
			IHgraphNode change = (IHgraphNode)event.getValue().getValue();
			callback.mirrorOut((Path)change.getValueFunc().getValue("path").getValue(),
				(String)change.getValueFunc().getValue("command").getValue(),
				(Value)change.getValueFunc().getValue("value").getValue());
		}
	}
}
