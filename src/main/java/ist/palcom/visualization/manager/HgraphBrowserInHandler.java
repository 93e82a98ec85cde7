/*
 * Dispatches the remote h-graph browser's answers by command to a callback. It checks the value's
 * type for the two commands that carry data: a String node for cmd_gotnode and an IHgraphNode for
 * cmd_gotlive. The two connection commands ignore the value. A data command whose value has the
 * wrong type, or any unknown command, falls through every branch and is dropped.
 */
package ist.palcom.visualization.manager;

import ist.palcom.hgraph.AbstractHandler;
import ist.palcom.hgraph.HgraphEvent;
import ist.palcom.hgraph.IHgraphNode;
import ist.palcom.hgraph.Signature;
import ist.palcom.hgraph.ValueFunc;

/**
 * Hands the remote h-graph browser's answers to the manager: a node's XML, a live update (a node
 * with path, command and valueXML), connected and disconnected.
 */
public class HgraphBrowserInHandler extends AbstractHandler {
	public static final String CMD_GOTNODE = "cmd_gotnode";
	public static final String CMD_GOTLIVE = "cmd_gotlive";
	public static final String CMD_GOTCONNECT = "cmd_gotconnect";
	public static final String CMD_GOTDISCONNECT = "cmd_gotdisconnect";
	private static final String description = "Relays what the remote h-graph browser answers";
	private static final String name = "Hgraph Browser In Handler";

	private Signature [] handlerSignatures;
	private HgraphBrowserInHandlerCallback callback;

	public HgraphBrowserInHandler(HgraphBrowserInHandlerCallback callback) {
		super(name,description);
		this.callback = callback;
		handlerSignatures = new Signature[]{
			new Signature(new String[]{"String"},CMD_GOTNODE,""),
			new Signature(new String[]{"IHgraphNode"},CMD_GOTLIVE,""),
			new Signature(new String[]{},CMD_GOTCONNECT,""),
			new Signature(new String[]{},CMD_GOTDISCONNECT,"")};
	}

	public Signature[] getSignatures() {
		return handlerSignatures;
	}

	public void handle(HgraphEvent event) {
		String command = event.getCommand();
		// Read once before dispatch, so every event must carry a Value, even for the connection
		// commands.
		Object value = event.getValue().getValue();
		if(command.equals(CMD_GOTNODE) && value instanceof String) {
			super.handle(event);
			callback.gotNode((String)value);
		} else if(command.equals(CMD_GOTLIVE) && value instanceof IHgraphNode) {
			super.handle(event);
			ValueFunc live = ((IHgraphNode)value).getValueFunc();
			// The path, command and valueXML values are each read and cast to String before the
			// callback runs, so the live node must hold all three.
			callback.gotLive((String)live.getValue("path").getValue(), (String)live.getValue("command").getValue(),
				(String)live.getValue("valueXML").getValue());
		} else if(command.equals(CMD_GOTCONNECT)) {
			super.handle(event);
			callback.gotConnect();
		} else if(command.equals(CMD_GOTDISCONNECT)) {
			super.handle(event);
			callback.gotDisconnect();
		}
	}
}
