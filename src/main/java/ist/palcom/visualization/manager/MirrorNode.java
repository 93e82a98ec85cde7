package ist.palcom.visualization.manager;

import ist.palcom.hgraph.AbstractHandler;
import ist.palcom.hgraph.HgraphEvent;
import ist.palcom.hgraph.HgraphNode;
import ist.palcom.hgraph.Path;
import ist.palcom.hgraph.Signature;
import ist.palcom.hgraph.Value;

/**
 * Local copy of a remote node. Changes made to it locally (cmd_addvalue, cmd_removevalue and
 * cmd_addchild from any node but the one at the callback path, which mirrors changes in) are
 * reported as cmd_mirrorout to the callback path, with the node's path, the command and its value.
 */
public class MirrorNode extends HgraphNode {
	private Path callbackPath;

	public MirrorNode() {
		super("mirror");
		getFuncFunc().addHandler(new AbstractHandler("Mirror Handler", "Reports local changes to the callback path") {
			public Signature[] getSignatures() {
				return new Signature[]{new Signature(new String[]{"IHgraphNode"}, MirrorOutHandler.CMD_MIRROROUT, "")};
			}

			public void handle(HgraphEvent event) {
				String command = event.getCommand();
				if((command.equals(CMD_ADDVALUE) || command.equals(CMD_REMOVEVALUE) || command.equals(CMD_ADDCHILD))
						&& callbackPath != null && !event.getSource().getPath().toString().equals(callbackPath.toString())) {
					super.handle(event);
					HgraphNode change = new HgraphNode("");
					change.getValueFunc().addValue(new Value("path", getPath()), null);
					change.getValueFunc().addValue(new Value("command", command), null);
					change.getValueFunc().addValue(new Value("value", event.getValue()), null);
					getFuncFunc().getGenericInvokator().invoke(MirrorOutHandler.CMD_MIRROROUT, callbackPath, new Value("", change));
				}
			}
		}, null);
	}

	public void setCallbackPath(Path callbackPath) {
		this.callbackPath = callbackPath;
	}
}
