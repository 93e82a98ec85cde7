/*
 * Renders proxies into an HgraphContext laid over one Swing window as its glass pane. Turning the
 * browser on clears the overlay, adds the proxy's widget and sets the start point. After that,
 * each cmd_proxychanged on the proxy reaches an inner handler that moves the widget, resizes it to
 * its preferred size and repaints. Live data and live view paths go straight to the context.
 */
package ist.palcom.visualization.engines.swing;

import ist.palcom.hgraph.AbstractHandler;
import ist.palcom.hgraph.HgraphEvent;
import ist.palcom.hgraph.HgraphNode;
import ist.palcom.hgraph.IHgraphNode;
import ist.palcom.hgraph.Signature;
import ist.palcom.visualization.engines.IVisualizationEngine;
import ist.palcom.visualization.engines.Widget;
import ist.palcom.visualization.engines.swing.widgets.custom.PalNode;
import ist.palcom.visualization.hgraphproxy.NodeHgraphProxy;
import ist.palcom.visualization.manager.MirrorNode;

import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.util.Vector;

import javax.swing.RootPaneContainer;

/**
 * Plain stand-in for a renderer: it lays the HgraphContext overlay over one Swing window, makes
 * PalNode widgets for proxies and passes live data to the overlay. Linked mirror nodes are kept,
 * not drawn.
 */
public class SwingVisualizationEngine extends HgraphNode implements IVisualizationEngine {
	/**
	 * Shared fonts; PalNode draws node names in the bold one and values in the italic one.
	 */
	public static final Font defaultFont = new Font("SansSerif", Font.PLAIN, 12);
	public static final Font defaultBoldFont = new Font("SansSerif", Font.BOLD, 11);
	public static final Font defaultLargeBoldFont = new Font("SansSerif", Font.BOLD, 14);
	public static final Font defaultItalicsFont = new Font("SansSerif", Font.ITALIC, 12);

	private HgraphContext context;
	private Vector mirrorNodes = new Vector();

	public SwingVisualizationEngine(RootPaneContainer window) {
		super("swing engine");
		// Built once and shared by every method here and by the update handler.
		context = new HgraphContext(new SwingContextRepresentation(window));
		// Places and repaints a proxy's widget when the proxy changes
		getFuncFunc().addHandler(new AbstractHandler("Widget Update Handler", "Places and repaints proxy widgets") {
			public Signature[] getSignatures() {
				return new Signature[]{new Signature(new String[]{"NodeHgraphProxy"}, NodeHgraphProxy.CMD_PROXYCHANGED, "")};
			}

			public void handle(HgraphEvent event) {
				if (event.getCommand().equals(NodeHgraphProxy.CMD_PROXYCHANGED)) {
					super.handle(event);
					// The event value wraps a proxy; NodeHgraphProxy.changed passes the topmost
					// proxy of a tree, so the widget for the whole tree is relaid.
					NodeHgraphProxy proxy = (NodeHgraphProxy)event.getValue().getValue();
					Component w = (Component)proxy.getWidget();
					// The position is whatever the proxy's last setLocalPosition call stored.
					w.setLocation(proxy.getLocalPosition());
					// PalNode recomputes its preferred size from the proxy's current tree, so
					// children added by a fill make the widget taller or wider.
					w.setSize(w.getPreferredSize());
					context.repaint();
				}
			}
		}, null);
	}

	public HgraphContext getHgraphContext() {
		return context;
	}

	public Widget newWidget(String nodeClassName) {
		// Only NodeHgraphProxy gets a widget, compared by its exact class name; any other name, a
		// subclass's included, yields null.
		if (nodeClassName.equals(NodeHgraphProxy.class.getName()))
			return new PalNode();
		return null;
	}

	public void toggleHgraphBrowserOn(NodeHgraphProxy proxy, int x, int y, int offset) {
		// Clearing first drops the widget an earlier call added, so repeated calls don't stack
		// widgets. The start point and offset are set before updateChildren and postInit run.
		context.removeChildren();
		context.preInit(proxy);
		context.add((Component)proxy.getWidget());
		context.setVisible(true);
		context.setStartPoint(new Point(x, y));
		context.setOffset(offset);
		context.updateChildren();
		context.postInit();
	}

	public void toggleHgraphBrowserOff() {
		// Removing the widgets as well as hiding the overlay lets the next toggleHgraphBrowserOn
		// start from an empty overlay.
		context.removeChildren();
		context.setVisible(false);
	}

	public void toggleLiveViewOn(String path) {
		context.setLiveOn(path);
		context.repaint();
	}

	public void gotLive(IHgraphNode node) {
		context.gotLive(node);
	}

	public void linkMirrorNode(MirrorNode node) {
		mirrorNodes.add(node);
	}

	public void forceUpdatePosition() {
		// Lays out the overlay's current children again without changing which widgets it holds.
		context.updateChildren();
	}
}
