/*
 * Connects a visualization engine to the hgraph by acting as a hgraph node itself: every
 * IHgraphNode method forwards to an internal HgraphNode, whose children are the engine, one
 * MirrorNode per remote sender and, while browsing is on, a NodeHgraphProxy root. Incoming mirror
 * messages go through mirrorIn, which creates a mirror node for an unknown sender, asks that
 * sender for a sync, and then fills or updates the mirror node through generic invocations under
 * this node's path. Changes under mirror nodes leave through mirrorOut and triggerOut as
 * cmd_viztrigger events. XML parsing uses the type manager given to setTypeManagerName, which has
 * to be registered before any message arrives.
 */
package ist.palcom.visualization.manager;

import ist.palcom.hgraph.FuncFunc;
import ist.palcom.hgraph.HgraphEvent;
import ist.palcom.hgraph.HgraphNode;
import ist.palcom.hgraph.IHgraphNode;
import ist.palcom.hgraph.Path;
import ist.palcom.hgraph.SiblingFunc;
import ist.palcom.hgraph.SiblingReference;
import ist.palcom.hgraph.Value;
import ist.palcom.hgraph.ValueFunc;
import ist.palcom.visualization.engines.IVisualizationEngine;
import ist.palcom.visualization.engines.Widget;
import ist.palcom.visualization.engines.swing.SwingEngineListener;
import ist.palcom.visualization.hgraphproxy.NodeHgraphProxy;
import ist.palcom.xml.XMLException;

import java.util.Iterator;

public class VisualizationManager implements IHgraphNode, MirrorOutCallback, MirrorInCallback, HgraphBrowserInHandlerCallback{
	/**
	 * Used both as the command of a sync exchange and as the value that marks a mirror node as
	 * waiting for its sync data.
	 */
	public static final String CMD_SYNC = "syncing";
	
	private HgraphNode _node = new HgraphNode("visualization manager");
	private static final String TYPEMANLOCALNAME = "typemanager";
	private IVisualizationEngine engine;
	private NodeHgraphProxy hgraphProxyRoot;
	private HgraphBrowserHgraphProxyListener engineListener;
	
	public VisualizationManager(IVisualizationEngine engine) {
		addNodeChild(engine, null);
		this.engine = engine;
		getFuncFunc().addHandler(new MirrorOutHandler(this), null);
		getFuncFunc().addHandler(new MirrorInHandler(this), null);
		getFuncFunc().addHandler(new HgraphBrowserInHandler(this), null);
		getFuncFunc().addHandler(new HgraphBrowserHgraphProxyHandler(this), null);
		// Kept in a field so updatePath can point this listener at the new path; it is created
		// with the path this node has at construction.
		engineListener = new HgraphBrowserHgraphProxyListener(this.getPath());
		engine.getFuncFunc().addListener(engineListener, null);
	}
	
	public void forceUpdatePosition() {
		engine.forceUpdatePosition();
	}
	
	public void toggleHgraphOff() {
		engine.toggleHgraphBrowserOff();
		// The null check lets this run when browsing is already off, and clearing the field makes
		// gotNode ignore any node replies that arrive later.
		if(hgraphProxyRoot != null ) {
			this.removeNodeChild(hgraphProxyRoot.getNodeName(), null);
			hgraphProxyRoot = null;
		}
		this.getFuncFunc().trigger("cmd_disconnect", new Value("", null), null);
	}
	
	public void toggleHgraphOn(String deviceID, String initialPath, String nodeName, int x, int y, int offset) {
		hgraphProxyRoot = new NodeHgraphProxy();
		addNodeChild(hgraphProxyRoot, null);
		
		// The root proxy starts with an empty parent path and takes the caller's name, which
		// gotNode later looks for inside incoming proxy paths.
		hgraphProxyRoot.setPPath("", null);
		hgraphProxyRoot.setNodeName(nodeName, null);
		hgraphProxyRoot.getFuncFunc().addListener(new HgraphContextListener(this.getPath()), null);
		hgraphProxyRoot.getFuncFunc().addListener(new SwingEngineListener(engine.getPath()), null);
		hgraphProxyRoot.getFuncFunc().addListener(new HgraphBrowserHgraphProxyListener(this.getPath()), null);
		// The engine picks the widget from the proxy's class name.
		Widget w = engine.newWidget(hgraphProxyRoot.getClass().getName());
		hgraphProxyRoot.setWidget(w, null);
		engine.toggleHgraphBrowserOn(hgraphProxyRoot, x, y, offset);
		// The device id and the starting path travel as the name and value of one Value.
		this.getFuncFunc().trigger("cmd_connect", new Value(deviceID, initialPath), null);
	}

	public void setLive(String path) {
		engine.toggleLiveViewOn(path);
		this.getFuncFunc().trigger("cmd_setlive", new Value("", path), null);
	}
	
	public void unsetLive(String path) {
		this.getFuncFunc().trigger("cmd_unsetlive", new Value("", path), null);
	}
	
	public void gotNode(String node) {
		try {
			if(hgraphProxyRoot != null) {
				NodeHgraphProxy proxy = this.getTypeManager().nodeHgraphProxyFromXML(node);
				String tmpPath = getPath().toString();
				// Drops the first character of the proxy's path string before splitting it into
				// segments.
				Path p = Path.fromString(proxy.getPPath().substring(1));
				// If no segment matches the root proxy's name, where stays 0 and every segment is
				// appended.
				int where = 0;
				for(int i = 0;i<p.getLength();i++) {
					if(p.getPathArray()[i].equals(hgraphProxyRoot.getNodeName())) {
						where = i;
						break;
					}
				}
				// With segments [dev, folder, root, child] and root name "root", this appends
				// "root#child#" to this node's path string, so the fill command reaches the
				// matching node under the local proxy root.
				for(int k = where;k<p.getLength();k++) {
					tmpPath = tmpPath + p.getPathArray()[k];
					tmpPath = tmpPath + "#";
				}
				this.getFuncFunc().getGenericInvokator().invoke(NodeHgraphProxy.CMD_GOTNODEFILL, Path.fromString(tmpPath), new Value("", proxy));
			}
		} catch (XMLException e) {
			e.printStackTrace();
		}
	}

	public void gotLive(String path, String command, String valueXML) {
		// Only these two strings are status messages; any other command means valueXML holds a
		// value for the engine.
		if(command.equals("Live view on")) {
			System.out.println("LIVE VIEW ON");
		}
		else if(command.equals("Live view off")) {
			System.out.println("LIVE VIEW OFF");
		}
		else {
			try {
				System.out.println(valueXML);
				engine.gotLive(this.getTypeManager().fromXML(valueXML));
			} catch (XMLException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void gotDisconnect() {
		System.out.println("DISCONNECTED!");
	}
	
	public void gotConnect() {
		System.out.println("CONNECTED!");
	}
	
	public void setTypeManagerName(IHgraphNode tm) {
		getSiblingFunc().addSiblingReference(new SiblingReference(TYPEMANLOCALNAME,tm));
	}
	
	// Type manager is used for serializing/deserializing IHgraphNodes with subclass-attributes and subclasses
	private TypeManager getTypeManager() {
		return (TypeManager)getSiblingFunc().getSiblingReference(TYPEMANLOCALNAME);
	}
	
	public void mirrorIn(HgraphEvent event) {
		if(event.getValue().getValue() != null && event.getValue().getValue() instanceof IHgraphNode) {
			IHgraphNode node = (IHgraphNode)event.getValue().getValue();
			// The incoming node carries sender, command, path and dataXML as string values; sender
			// is also the name of the mirror child.
			String sender = ((String)node.getValueFunc().getValue("sender").getValue());
			String command = ((String)node.getValueFunc().getValue("command").getValue());
			String path = ((String)node.getValueFunc().getValue("path").getValue());
			String data = ((String)node.getValueFunc().getValue("dataXML").getValue());
			if(hasChildNamed(sender)) {
				if(command.equals(CMD_SYNC)) {
					try {
						IHgraphNode tmp = this.getTypeManager().fromXML(data);
						// The mirror node stays marked as syncing until the sync data has been read.
						this.getFuncFunc().getGenericInvokator().invoke(HgraphNode.CMD_REMOVEVALUE, Path.fromString(sender, this.getPath().toString()), new Value("",CMD_SYNC));
						if(tmp != null) {
							Iterator iter = tmp.getChildIterator();
							// When only one slot is left the array grows by ten, so it never
							// fills: after the ninth child, length 10 becomes 20.
							IHgraphNode [] children = new IHgraphNode[10];
							int i=0;
							while(iter.hasNext()) {
								children[i]=(IHgraphNode)iter.next();
								i++;
								if(i == (children.length-1)) {
									IHgraphNode [] largerChildren = new IHgraphNode[children.length+10];
									for(int j=0;j<children.length;j++) {
										largerChildren[j] = children[j];
									}
									children = largerChildren;
								}
							}
							// Only the first i slots hold children.
							for(int k=0;k<i;k++) {
								this.getFuncFunc().getGenericInvokator().invoke(HgraphNode.CMD_ADDCHILD, Path.fromString(sender, this.getPath().toString()), new Value("", children[k]));
							}
						}
					} catch (XMLException e) {
						e.printStackTrace();
					}
				} else {
					// Prepare to mirror in to existing mirror node
					Path fullPath = Path.fromString(this.getPath().toString()+sender+ path.substring(11));
					// Create value to mirror in
					// Value can be an IHgraphNode (wrapped in a Value) or a Value read directly from XML
					Value value = null;
						try {
							// Data that starts with the Value tag becomes a Value as read;
							// anything else is parsed as a node and wrapped in an unnamed Value.
							if(data.startsWith("<" + Value.TAG)) {
								value = this.getTypeManager().valueFromXML(data);
							} else {
								value = new Value("", this.getTypeManager().fromXML(data));
							}
							this.getFuncFunc().getGenericInvokator().invoke(command, fullPath, value);
						} catch (NullPointerException e) {
							e.printStackTrace();
						} catch (XMLException e) {
							e.printStackTrace();
						}
				}
			} else {
				// Create missing mirror node
				MirrorNode mirrorNode = new MirrorNode();
				mirrorNode.setNodeName(sender, null);
				this.addNodeChild(mirrorNode, null);
				mirrorNode.setCallbackPath(this.getPath());
				// Marks the new mirror node as syncing; when the sender answers the sync request
				// below, the sync branch fills it and removes this mark.
				this.getFuncFunc().getGenericInvokator().invoke(HgraphNode.CMD_ADDVALUE, Path.fromString(sender,this.getPath().toString()), new Value("",CMD_SYNC));
				// Give the Mirror Node to the engine for visualization
				engine.linkMirrorNode(mirrorNode);
				mirrorNode.getFuncFunc().addListener(new HgraphBrowserHgraphProxyListener(this.getPath()), null);
				// Trigger out sync event
				triggerOut(CMD_SYNC, sender, "", new Value("",null));
			}
		}
	}
	
	public void mirrorOut(Path path, String command, Value value) {
		String newPath = "";
		// The segment just below this node's path is the mirror node's name: with this path [root,
		// vm] and an event path [root, vm, dev1, lamp], sender is "dev1" and newPath is
		// "#dev1#lamp".
		String sender = path.getPathArray()[this.getPath().getLength()];
		for(int i=this.getPath().getLength();i<path.getLength();i++) {
			newPath = newPath + "#";
			newPath = newPath + (path.getPathArray()[i]);
		}
		triggerOut(command, sender, newPath, value);
	}
	
	/**
	 * Outgoing messages use the names recipient and data, while incoming ones read sender and
	 * dataXML.
	 */
	private void triggerOut(String command, String recipient, String path, Value data) {
		IHgraphNode tmp = new HgraphNode("");
		tmp.getValueFunc().addValue(new Value("command",command), null);
		tmp.getValueFunc().addValue(new Value("recipient",recipient), null);
		tmp.getValueFunc().addValue(new Value("path",path), null);
		tmp.getValueFunc().addValue(new Value("data",data), null);
		this.getFuncFunc().trigger("cmd_viztrigger", new Value("",tmp), null);
	}
	
	//
	// Delegate functions
	//
	public String getNodeName() {
		return _node.getNodeName();
	}

	public int setNodeName(String name, Path callerPath) {
		return _node.setNodeName(name, callerPath);
	}

	public Path getPath() {
		return _node.getPath();
	}

	public void updatePath() {
		_node.updatePath();
		// The engine keeps its one listener, which now passes requests on to the new path.
		engineListener.setPath(this.getPath());
	}

	public boolean hasChildNamed(String name) {
		return _node.hasChildNamed(name);
	}

	public boolean isAncestorOf(IHgraphNode node) {
		return _node.isAncestorOf(node);
	}

	public int removeNodeChild(String name, Path callerPath) {
		return _node.removeNodeChild(name, callerPath);
	}

	public String toXML() {
		return _node.toXML();
	}

	public String toXMLFull() {
		return _node.toXMLFull();
	}

	public String toXMLRecursively() {
		return _node.toXMLRecursively();
	}

	public String toXMLFullRecursively() {
		return _node.toXMLFullRecursively();
	}

	public int setNodeParent(IHgraphNode newParent, Path callerPath) {
		return _node.setNodeParent(newParent, callerPath);
	}

	public int addNodeChild(IHgraphNode node, Path callerPath) {
		return _node.addNodeChild(node, callerPath);
	}
	
	public SiblingFunc getSiblingFunc() {
		return _node.getSiblingFunc();
	}

	public ValueFunc getValueFunc() {
		return _node.getValueFunc();
	}

	public FuncFunc getFuncFunc() {
		return _node.getFuncFunc();
	}
	
	public IHgraphNode getNodeParent() {
		return _node.getNodeParent();
	}
	
	public Iterator getChildIterator() {
		return _node.getChildIterator();
	}
}
