/*
 * Hgraph handler that takes cmd_vizmanagerevent events whose value is an IHgraphNode, runs the
 * base AbstractHandler handling on them and then passes the node to its callback's mirrorOut;
 * every other event is ignored.
 */
package ist.palcom.visualization.manager;

import ist.palcom.hgraph.AbstractHandler;
import ist.palcom.hgraph.HgraphEvent;
import ist.palcom.hgraph.IHgraphNode;
import ist.palcom.hgraph.Signature;

/**
 * Handles updates from subscribed VisualizationManager or AccomplicesDataManager nodes.
 *
 */
public class VizManagerCallbackHandler extends AbstractHandler {
	public static final String CMD_VIZMANAGEREVENT = "cmd_vizmanagerevent"; 
	private static final String description = 
		"Handles and relays callback events for nodes listening on events from either the accomplicemanager or the visalizationmanager";
	
	private static final String name = "Viz Manager Callback Handler";

	private Signature [] handlerSignatures;
	private VizManagerCallback callback;
	
	public VizManagerCallbackHandler(VizManagerCallback callback) {
		super(name,description);
		this.callback = callback;
		
		// Define the signature of this handler
		handlerSignatures = new Signature[1];
		// The one signature accepts an HgraphEvent under CMD_VIZMANAGEREVENT with an empty third
		// field.
		handlerSignatures[0] =
			new Signature(new String[]{"HgraphEvent"},CMD_VIZMANAGEREVENT,"");
	}
	
	public Signature[] getSignatures() {
		return handlerSignatures;
	}
	
	@Override
	public void handle(HgraphEvent event) {
		// Both checks must hold before anything runs, so an event with the right command but a
		// non-node value is dropped without calling super.handle.
		if( event.getCommand().equals(CMD_VIZMANAGEREVENT) // Correct command in the event
				&& event.getValue().getValue() instanceof IHgraphNode ) { // Correct value of the event
			super.handle(event);
			callback.mirrorOut((IHgraphNode)event.getValue().getValue());
		}
	}
}
