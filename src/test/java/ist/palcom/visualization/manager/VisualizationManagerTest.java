/*
 * Drives a VisualizationManager through a Swing engine inside a visible JFrame, recording every
 * event the manager's FuncFunc emits so the tests can check the outgoing commands. Commands go in
 * through the manager's generic invokator at its own path, and the drawing is checked by painting
 * the engine's HgraphContext into an image and comparing pixels. The tests cover h-graph mode on
 * and off, filling proxies via CMD_GOTNODE, live view and its mode cycle, mirroring between
 * devices, and the callback handler's filtering.
 */
package ist.palcom.visualization.manager;

import static org.junit.Assert.*;

import ist.palcom.hgraph.*;
import ist.palcom.visualization.engines.swing.HgraphContext;
import ist.palcom.visualization.engines.swing.SwingVisualizationEngine;
import ist.palcom.visualization.engines.swing.utils.SwingColorScheme;
import ist.palcom.visualization.engines.swing.widgets.custom.PalNode;
import ist.palcom.visualization.hgraphproxy.NodeHgraphProxy;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.JFrame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class VisualizationManagerTest {
	/**
	 * JUnit builds a new instance for each test, so every test gets its own frame, engine, manager
	 * and event list; tearDown disposes the frame.
	 */
	JFrame frame = new JFrame();
	SwingVisualizationEngine engine = new SwingVisualizationEngine(frame);
	VisualizationManager manager = new VisualizationManager(engine);
	HgraphContext ctx = engine.getHgraphContext();
	ArrayList events = new ArrayList();

	@Before
	public void setUp() {
		frame.setSize(800, 700);
		// The frame must be showing, because hgraphOn reads the content pane's location on screen.
		frame.setVisible(true);
		manager.setTypeManagerName(new TypeManager());
		// Events are stored in the order they are emitted; last reads the newest one.
		manager.getFuncFunc().addListener(new AbstractHandler("recorder", "") {
			public void handle(HgraphEvent event) {
				events.add(event);
			}
			public Signature[] getSignatures() {
				return new Signature[0];
			}
		}, null);
	}

	@After
	public void tearDown() {
		frame.dispose();
	}

	HgraphEvent last(String command) {
		HgraphEvent e = (HgraphEvent)events.get(events.size() - 1);
		assertEquals(command, e.getCommand());
		return e;
	}

	Object value(Object node, String name) {
		return ((IHgraphNode)node).getValueFunc().getValue(name).getValue();
	}

	IHgraphNode child(IHgraphNode node, String name) {
		// Linear search returning the first child with that name, or null when none matches.
		for (Iterator i = node.getChildIterator(); i.hasNext();) {
			IHgraphNode c = (IHgraphNode)i.next();
			if (c.getNodeName().equals(name))
				return c;
		}
		return null;
	}

	void send(String command, Object value) {
		manager.getFuncFunc().getGenericInvokator().invoke(command, manager.getPath(), new Value("", value));
	}

	HgraphNode node(String name, String... values) {
		HgraphNode n = new HgraphNode(name);
		// Values come in name/value pairs; an odd count runs past the array and throws.
		for (int i = 0; i < values.length; i += 2)
			n.getValueFunc().addValue(new Value(values[i], values[i + 1]), null);
		return n;
	}

	NodeHgraphProxy proxy(String name, String pPath) {
		NodeHgraphProxy p = new NodeHgraphProxy();
		p.setNodeName(name, null);
		p.setPPath(pPath, null);
		return p;
	}

	void click(int x, int y) {
		// The click goes straight to the context at context coordinates: button 1, one click, no
		// modifiers.
		ctx.dispatchEvent(new MouseEvent(ctx, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
	}

	// The overlay's pixels in a w x h box at (x, y)
	int[] pixels(int x, int y, int w, int h) {
		BufferedImage img = new BufferedImage(ctx.getWidth(), ctx.getHeight(), BufferedImage.TYPE_INT_RGB);
		ctx.paint(img.createGraphics());
		// With scansize w the array is row-major, w times h entries long.
		return img.getRGB(x, y, w, h, null, 0, w);
	}

	// h-graph mode on at (200, 80) of the window, filled with a root proxy holding a lamp proxy
	PalNode hgraphOn() {
		Point at = frame.getContentPane().getLocationOnScreen();
		// Screen coordinates are the content pane's origin plus (200, 80).
		manager.toggleHgraphOn("dev1", "#dev1#root", "root", at.x + 200, at.y + 80, 0);
		NodeHgraphProxy root = proxy("root", "#dev1#root#");
		root.addNodeChild(proxy("lamp", "#dev1#root#lamp#"), null);
		// The root proxy with its lamp child arrives as a CMD_GOTNODE reply; the context's first
		// component is the widget drawn for it.
		send(HgraphBrowserInHandler.CMD_GOTNODE, root.toXMLRecursively());
		return (PalNode)ctx.getComponent(0);
	}

	@Test
	public void hgraphModeOnAndOffByTheH() {
		PalNode w = hgraphOn();
		HgraphEvent connect = (HgraphEvent)events.get(0);
		assertEquals("cmd_connect", connect.getCommand());
		assertEquals("dev1", connect.getValue().getName());
		assertEquals("#dev1#root", connect.getValue().getValue());
		assertTrue(ctx.isShowing());
		assertSame(child(manager, "root"), w.getNodeProxy());
		Point s = ctx.getStartPoint();
		// The widget sits 38 px left of and 30 px below the start point.
		assertEquals(new Point(s.x - 38, s.y + 30), w.getLocation());
		// the connector line below the H marker
		assertEquals(SwingColorScheme.getColor(5).getRGB(), pixels(s.x - 14, s.y + 25, 1, 1)[0]);
		// The click at (s.x - 13, s.y + 13) switches the mode off: disconnect becomes the second
		// event, the context is hidden and emptied, and the root leaves the manager.
		click(s.x - 13, s.y + 13);
		last("cmd_disconnect");
		assertEquals(2, events.size());
		assertFalse(ctx.isVisible());
		assertEquals(0, ctx.getComponentCount());
		assertNull(child(manager, "root"));
	}

	@Test
	public void gotNodeFillsTheProxyAtItsPath() {
		PalNode w = hgraphOn();
		IHgraphNode lamp = child(w.getNodeProxy(), "lamp");
		assertTrue(lamp instanceof NodeHgraphProxy);
		int height = w.getHeight();
		NodeHgraphProxy filled = proxy("lamp", "#dev1#root#lamp#");
		filled.getValueFunc().addValue(new Value("state", "on"), null);
		filled.addNodeChild(proxy("bulb", "#dev1#root#lamp#bulb#"), null);
		// The reply carries the same path, so the existing lamp proxy is filled in place with a
		// value and a child, and the widget grows taller.
		send(HgraphBrowserInHandler.CMD_GOTNODE, filled.toXMLRecursively());
		assertEquals("on", value(lamp, "state"));
		assertTrue(child(lamp, "bulb") instanceof NodeHgraphProxy);
		assertTrue(w.getHeight() > height);
	}

	@Test
	public void liveViewShowsTheNodeAndCyclesItsModes() {
		PalNode w = hgraphOn();
		// A point 20 px in and 30 px down the widget lands on the lamp row and requests a live
		// view of its path.
		click(w.getX() + 20, w.getY() + 30);
		assertEquals("#dev1#root#lamp#", last("cmd_setlive").getValue().getValue());
		assertTrue(ctx.isNodeViewedLive());
		// Origin of the live view area, 250 px left of and 300 px above the context's centre.
		int left = ctx.getWidth() / 2 - 250, top = ctx.getHeight() / 2 - 300;
		int[] empty = pixels(left + 20, top + 35, 300, 100);
		HgraphNode lamp = node("lamp", "state", "on");
		lamp.getFuncFunc().addHandler(new AbstractHandler("Switch Handler", "") {
			public Signature[] getSignatures() {
				return new Signature[0];
			}
		}, null);
		// A live reply is an unnamed node holding the path, the command "update" and the node's
		// full XML.
		send(HgraphBrowserInHandler.CMD_GOTLIVE, node("", "path", "#dev1#root#lamp#", "command", "update", "valueXML", lamp.toXMLFull()));
		assertFalse(Arrays.equals(empty, pixels(left + 20, top + 35, 300, 100)));
		// modes: the node, its invocation, its two handles, then the node again
		ArrayList names = new ArrayList();
		// Each pass hashes the top 20 rows of the view, then clicks the mode button; five
		// snapshots where the first equals the last and four differ mean a cycle of four modes.
		for (int i = 0; i < 5; i++) {
			names.add(Arrays.hashCode(pixels(left + 20, top + 35, 300, 20)));
			click(left + 455, top + 15);
		}
		assertEquals(names.get(0), names.get(4));
		assertEquals(4, new HashSet(names).size());
		// on the second handle, a node with one handle comes: its own view is shown
		click(left + 455, top + 15);
		click(left + 455, top + 15);
		send(HgraphBrowserInHandler.CMD_GOTLIVE, node("", "path", "#dev1#root#lamp#", "command", "update", "valueXML", node("bulb").toXMLFull()));
		assertNotEquals(names.get(0), Arrays.hashCode(pixels(left + 20, top + 35, 300, 20)));
		// The button 30 px to the right of the mode button closes the live view and sends
		// cmd_unsetlive.
		click(left + 485, top + 15);
		assertEquals("#dev1#root#lamp#", last("cmd_unsetlive").getValue().getValue());
		assertFalse(ctx.isNodeViewedLive());
	}

	void mirrorIn(String command, String path, String data) {
		// A mirrored command is an unnamed node giving sender, command, path and the data as XML.
		send(MirrorInHandler.CMD_MIRRORIN, node("", "sender", "dev1", "command", command, "path", path, "dataXML", data));
	}

	@Test
	public void mirrorInAndOut() {
		// A hello from dev1 creates a MirrorNode with a pending sync value and sends dev1 a sync
		// request.
		mirrorIn("hello", "", "");
		IHgraphNode m = child(manager, "dev1");
		assertTrue(m instanceof MirrorNode);
		assertNotNull(m.getValueFunc().getValue(VisualizationManager.CMD_SYNC));
		Object sync = last("cmd_viztrigger").getValue().getValue();
		assertEquals(VisualizationManager.CMD_SYNC, value(sync, "command"));
		assertEquals("dev1", value(sync, "recipient"));
		HgraphNode remote = node("root");
		remote.addNodeChild(node("lamp"), null);
		// The sync reply carrying dev1's tree clears the pending sync value.
		mirrorIn(VisualizationManager.CMD_SYNC, "", remote.toXMLRecursively());
		assertNull(m.getValueFunc().getValue(VisualizationManager.CMD_SYNC));
		mirrorIn(HgraphNode.CMD_ADDVALUE, "accomplices#lamp", new Value("", "dimmed").toXML());
		assertNotNull(child(m, "lamp").getValueFunc().getValue("dimmed"));
		// mirrored in changes are not sent back; a local one is
		assertEquals(1, events.size());
		// A change made locally at the mirror's path goes out to dev1 as a cmd_viztrigger holding
		// the command, the path "#dev1" and the data value.
		engine.getFuncFunc().getGenericInvokator().invoke(HgraphNode.CMD_ADDVALUE, m.getPath(), new Value("", "local"));
		Object out = last("cmd_viztrigger").getValue().getValue();
		assertEquals(HgraphNode.CMD_ADDVALUE, value(out, "command"));
		assertEquals("dev1", value(out, "recipient"));
		assertEquals("#dev1", value(out, "path"));
		assertEquals("local", ((Value)value(out, "data")).getValue());
	}

	@Test
	public void vizManagerCallbackHandlerRelaysNodesOnly() {
		ArrayList got = new ArrayList();
		HgraphNode n = node("n"), sent = node("sent");
		n.getFuncFunc().addHandler(new VizManagerCallbackHandler(got::add), null);
		FuncFunc.GenericInvokator inv = n.getFuncFunc().getGenericInvokator();
		// Only the third call relays a node: the first has the right command but a string value,
		// and the second has another command.
		inv.invoke(VizManagerCallbackHandler.CMD_VIZMANAGEREVENT, n.getPath(), new Value("", "text"));
		inv.invoke("cmd_other", n.getPath(), new Value("", sent));
		inv.invoke(VizManagerCallbackHandler.CMD_VIZMANAGEREVENT, n.getPath(), new Value("", sent));
		assertEquals(1, got.size());
		assertSame(sent, got.get(0));
	}
}
