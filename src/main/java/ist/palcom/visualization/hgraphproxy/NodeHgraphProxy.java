package ist.palcom.visualization.hgraphproxy;

import ist.palcom.hgraph.AbstractHandler;
import ist.palcom.hgraph.HgraphEvent;
import ist.palcom.hgraph.HgraphNode;
import ist.palcom.hgraph.IHgraphNode;
import ist.palcom.hgraph.Path;
import ist.palcom.hgraph.Signature;
import ist.palcom.hgraph.Value;
import ist.palcom.visualization.engines.Widget;

import java.awt.Point;
import java.util.Iterator;
import java.util.Vector;

/**
 * Local stand-in for a node of a remote h-graph: its remote path (the pPath value), its values
 * and children as the remote sends them, and the widget that draws it. On cmd_gotnodefill it takes
 * the values and new children of the proxy sent, then triggers cmd_proxychanged on the topmost
 * proxy so the engine redraws.
 */
public class NodeHgraphProxy extends HgraphNode {
	public static final String CMD_GOTNODEFILL = "cmd_gotnodefill";
	public static final String CMD_PROXYCHANGED = "cmd_proxychanged";
	public static final String PPATH = "pPath";

	private Widget widget;
	private Point localPosition;

	public NodeHgraphProxy() {
		super("proxy");
		getFuncFunc().addHandler(new AbstractHandler("Node Fill Handler", "Fills the proxy from the proxy sent") {
			public Signature[] getSignatures() {
				return new Signature[]{new Signature(new String[]{"NodeHgraphProxy"}, CMD_GOTNODEFILL, "")};
			}

			public void handle(HgraphEvent event) {
				if(event.getCommand().equals(CMD_GOTNODEFILL) && event.getValue().getValue() instanceof NodeHgraphProxy) {
					super.handle(event);
					fill((NodeHgraphProxy)event.getValue().getValue());
				}
			}
		}, null);
	}

	// Children of the same name already here are kept with what they hold
	private void fill(NodeHgraphProxy from) {
		Iterator iter = from.getValueFunc().valueIterator();
		while(iter.hasNext())
			getValueFunc().addValue((Value)iter.next(), null);
		Vector children = new Vector();
		iter = from.getChildIterator();
		while(iter.hasNext())
			children.add(iter.next());
		for(int i = 0; i < children.size(); i++)
			addNodeChild((IHgraphNode)children.get(i), null);
		changed();
	}

	private void changed() {
		IHgraphNode top = this;
		while(top.getNodeParent() instanceof NodeHgraphProxy)
			top = top.getNodeParent();
		top.getFuncFunc().trigger(CMD_PROXYCHANGED, new Value("", top), null);
	}

	public void setPPath(String pPath, Path callerPath) {
		getValueFunc().addValue(new Value(PPATH, pPath), callerPath);
	}

	public String getPPath() {
		Value v = getValueFunc().getValue(PPATH);
		return v == null ? null : (String)v.getValue();
	}

	public void setWidget(Widget widget, Path callerPath) {
		this.widget = widget;
		widget.preInit(this);
		widget.postInit();
	}

	public Widget getWidget() {
		return widget;
	}

	public void setLocalPosition(Point local, Point global, Path callerPath) {
		localPosition = local;
		changed();
	}

	public Point getLocalPosition() {
		return localPosition;
	}
}
