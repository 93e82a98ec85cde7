package ist.palcom.visualization.engines.swing.widgets.custom;

import ist.palcom.hgraph.IHgraphNode;
import ist.palcom.hgraph.Value;
import ist.palcom.visualization.engines.Widget;
import ist.palcom.visualization.engines.swing.SwingVisualizationEngine;
import ist.palcom.visualization.engines.swing.utils.SwingColorScheme;
import ist.palcom.visualization.hgraphproxy.NodeHgraphProxy;
import ist.palcom.visualization.manager.HgraphBrowserHgraphProxyHandler;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * Widget of a node proxy: one row per node of the proxy's tree, children indented. A click on a
 * row asks for that node's live view.
 */
public class PalNode extends JComponent implements Widget {
	private static final int ROW = 20;
	private NodeHgraphProxy proxy;

	public void preInit(IHgraphNode node) {
		proxy = (NodeHgraphProxy)node;
	}

	public void postInit() {
	}

	public NodeHgraphProxy getNodeProxy() {
		return proxy;
	}

	// Collects the nodes of the tree in drawn order, each followed by its depth
	private void rows(IHgraphNode node, int depth, Vector rows) {
		rows.add(node);
		rows.add(Integer.valueOf(depth));
		Iterator iter = node.getChildIterator();
		while (iter.hasNext())
			rows(((IHgraphNode)iter.next()), depth + 1, rows);
	}

	public Dimension getPreferredSize() {
		Vector rows = new Vector();
		rows(proxy, 0, rows);
		return new Dimension(draw(null, rows) + 8, rows.size() / 2 * ROW + 4);
	}

	protected void paintComponent(Graphics g) {
		Vector rows = new Vector();
		rows(proxy, 0, rows);
		g.setColor(SwingColorScheme.getColor(4));
		g.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 10, 10);
		g.setColor(SwingColorScheme.getColor(5));
		g.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 10, 10);
		draw(g, rows);
	}

	// Draws each row's name and values but the remote path; with no Graphics it only measures. Gives the widest row's end.
	private int draw(Graphics g, Vector rows) {
		int max = 0;
		for (int i = 0; i < rows.size(); i += 2) {
			IHgraphNode node = (IHgraphNode)rows.get(i);
			int x = 8 + 14 * ((Integer)rows.get(i + 1)).intValue();
			int y = i / 2 * ROW + 16;
			String s = node.getNodeName();
			Iterator iter = node.getValueFunc().valueIterator();
			for (Font f = SwingVisualizationEngine.defaultBoldFont; s != null; f = SwingVisualizationEngine.defaultItalicsFont) {
				if (g != null) {
					g.setColor(SwingColorScheme.getColor(f.isBold() ? 5 : 1));
					g.setFont(f);
					g.drawString(s, x, y);
				}
				x += getFontMetrics(f).stringWidth(s) + 8;
				s = null;
				while (s == null && iter.hasNext()) {
					Value v = (Value)iter.next();
					if (!v.getName().equals(NodeHgraphProxy.PPATH))
						s = v.getName() + "=" + v.getValue();
				}
			}
			max = Math.max(max, x);
		}
		return max;
	}

	/**
	 * Takes a click, in the overlay's coordinates, that falls inside this widget.
	 */
	public boolean mouseClicked(MouseEvent e) {
		if (!getBounds().contains(e.getPoint()))
			return false;
		Vector rows = new Vector();
		rows(proxy, 0, rows);
		int i = (e.getY() - getY()) / ROW * 2;
		if (i < rows.size() && rows.get(i) instanceof NodeHgraphProxy)
			proxy.getFuncFunc().trigger(HgraphBrowserHgraphProxyHandler.CMD_INSETLIVE,
				new Value("", ((NodeHgraphProxy)rows.get(i)).getPPath()), null);
		return true;
	}
}
