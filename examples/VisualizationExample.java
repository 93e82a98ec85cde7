/*
 * Scripted demo of the visualization manager: a remote tree (root with lamp and sensor) stands for
 * device "dev1", and the Browser listener answers the manager's triggers by invoking its
 * browser-in handlers with proxy XML of that tree. Each step prints its description, runs on the
 * Swing event thread and waits, while mouse clicks are synthesized at computed points of the
 * h-graph context. The mirror steps feed mirror-in commands to the manager, and updates coming
 * back are relayed to the remote's callback handler, which prints them and answers a sync with the
 * whole remote tree.
 */
import ist.palcom.hgraph.*;
import ist.palcom.visualization.engines.swing.*;
import ist.palcom.visualization.hgraphproxy.NodeHgraphProxy;
import ist.palcom.visualization.manager.*;

import java.awt.*;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import javax.swing.*;

/**
 * A window with the visualization manager on the Swing engine, driven through h-graph mode, live
 * view and mirroring. A listener on the manager and a VizManagerCallbackHandler on a small tree play
 * the remote h-graph browser of device "dev1": they answer the manager's triggers through the
 * manager's handlers with XML of that tree.
 */
public class VisualizationExample {
	static VisualizationManager manager;
	static HgraphNode remote = new HgraphNode("root");
	/**
	 * Milliseconds each step waits so the window can be watched; an integer first argument
	 * replaces it.
	 */
	static int pause = 1500;

	public static void main(String[] args) throws Exception {
		if (args.length > 0) pause = Integer.parseInt(args[0]);
		HgraphNode lamp = new HgraphNode("lamp"), sensor = new HgraphNode("sensor");
		remote.addNodeChild(lamp, null);
		remote.addNodeChild(sensor, null);
		lamp.getValueFunc().addValue(new Value("state", "on"), null);
		lamp.getValueFunc().addValue(new Value("watts", Integer.valueOf(40)), null);
		sensor.getValueFunc().addValue(new Value("celsius", Integer.valueOf(21)), null);
		// This handler only adds a listed signature; it appears under "handles" when the lamp is
		// written with toXMLFull for the live view.
		lamp.getFuncFunc().addHandler(new AbstractHandler("Switch Handler", "switches the lamp") {
			public Signature[] getSignatures() { return new Signature[] { new Signature(new String[] { "String" }, "cmd_switch", "") }; }
		}, null);

		// The remote's handler of the manager's mirror updates: it prints them and answers a sync request
		remote.getFuncFunc().addHandler(new VizManagerCallbackHandler(n -> {
			// The update node carries command, recipient, path and data; data is itself a Value,
			// whose inner value is printed.
			Object command = n.getValueFunc().getValue("command").getValue();
			System.out.println("browser got update " + command + " to " + n.getValueFunc().getValue("recipient").getValue() + " path '"
				+ n.getValueFunc().getValue("path").getValue() + "' data " + ((Value) n.getValueFunc().getValue("data").getValue()).getValue());
			if (command.equals(VisualizationManager.CMD_SYNC))
				mirrorIn(VisualizationManager.CMD_SYNC, "", remote.toXMLRecursively());
		}), null);

		JFrame frame = new JFrame("Visualization example");
		JLabel content = new JLabel("The application's own window content", SwingConstants.CENTER);
		content.setFont(new Font("SansSerif", Font.BOLD, 24));
		content.setOpaque(true);
		content.setBackground(Color.WHITE);
		frame.setContentPane(content);
		frame.setSize(800, 700);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		SwingVisualizationEngine engine = new SwingVisualizationEngine(frame);
		manager = new VisualizationManager(engine);
		manager.setTypeManagerName(new TypeManager());
		manager.getFuncFunc().addListener(new Browser(), null);
		// The frame must be showing before getLocationOnScreen can give the content's screen
		// position.
		SwingUtilities.invokeAndWait(() -> frame.setVisible(true));
		HgraphContext ctx = engine.getHgraphContext();
		Point at = content.getLocationOnScreen();

		step("h-graph mode on at (200,80) of the content: connect, the browser sends the root and its children",
			() -> manager.toggleHgraphOn("dev1", "root", "root", at.x + 200, at.y + 80, 0));
		// The first component of the context after h-graph mode is on is the origin for the
		// lamp-row click.
		Component w = ctx.getComponent(0);
		step("click the lamp row: live view of the lamp", () -> click(ctx, w.getX() + 30, w.getY() + 30));
		// Arrow and cross sit relative to the context's centre: with a 800 by 700 context, right
		// is 650 and top 50, so the arrow is clicked at (607, 65).
		int right = ctx.getWidth() / 2 + 250, top = ctx.getHeight() / 2 - 300;
		for (int i = 0; i < 4; i++)
			step("click the arrow: next mode (node, invocation, each handler, node)", () -> click(ctx, right - 43, top + 15));
		step("click the cross: live view off", () -> click(ctx, right - 15, top + 15));
		step("dev1 mirrors in: the manager makes a mirror node and syncs it",
			() -> mirrorIn("hello", "", ""));
		step("dev1 adds value 'dimmed' to its lamp: mirrored in",
			() -> mirrorIn(HgraphNode.CMD_ADDVALUE, "accomplices#lamp", new Value("", "dimmed").toXML()));
		// Path.fromString("dev1", p) appends dev1 to the manager's path: a manager path "viz#"
		// gives names viz, dev1, the mirror node.
		step("a local node adds value 'local' to the mirror node: mirrored out", () -> engine.getFuncFunc().getGenericInvokator()
			.invoke(HgraphNode.CMD_ADDVALUE, Path.fromString("dev1", manager.getPath().toString()), new Value("", "local")));
		// Throws if the manager has no child named dev1, as childOf then gives null.
		System.out.println("mirror node: " + ((IHgraphNode) childOf(manager, "dev1")).toXMLRecursively());
		step("click the H: h-graph mode off", () -> click(ctx, ctx.getStartPoint().x - 13, ctx.getStartPoint().y + 13));
		// Needed because the showing frame keeps the Swing thread and the program alive.
		System.exit(0);
	}

	static void step(String what, Runnable r) throws Exception {
		System.out.println("== " + what);
		SwingUtilities.invokeAndWait(r);
		Thread.sleep(pause);
	}

	/**
	 * Dispatched straight to the component as a single left click, in its own coordinates, not
	 * through the system event queue.
	 */
	static void click(Component c, int x, int y) {
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1));
	}

	/**
	 * The first child with that name, or null; callers cast the answer.
	 */
	static Object childOf(IHgraphNode n, String name) {
		for (Iterator i = n.getChildIterator(); i.hasNext();) {
			IHgraphNode c = (IHgraphNode) i.next();
			if (c.getNodeName().equals(name)) return c;
		}
		return null;
	}

	/**
	 * Arguments are name, value pairs; an odd count makes values[i + 1] run past the end.
	 */
	static HgraphNode node(String... values) {
		HgraphNode n = new HgraphNode("");
		for (int i = 0; i < values.length; i += 2)
			n.getValueFunc().addValue(new Value(values[i], values[i + 1]), null);
		return n;
	}

	static void send(String command, Object value) {
		// Invoked at the manager's own path, the payload wrapped in a Value with an empty name.
		manager.getFuncFunc().getGenericInvokator().invoke(command, manager.getPath(), new Value("", value));
	}

	static void mirrorIn(String command, String path, String dataXML) {
		// The mirror-in payload always names dev1 as sender.
		send(MirrorInHandler.CMD_MIRRORIN, node("sender", "dev1", "command", command, "path", path, "dataXML", dataXML));
	}

	// The remote node as a proxy, with its children as proxies
	static String proxyXML(IHgraphNode n) {
		// Only one level: the children's proxies carry their values but not their own children.
		NodeHgraphProxy p = proxy(n);
		for (Iterator i = n.getChildIterator(); i.hasNext();)
			p.addNodeChild(proxy((IHgraphNode) i.next()), null);
		return p.toXMLRecursively();
	}

	static NodeHgraphProxy proxy(IHgraphNode n) {
		NodeHgraphProxy p = new NodeHgraphProxy();
		p.setNodeName(n.getNodeName(), null);
		// getPath ends in '#', so the lamp, path "root#lamp#", gets "#dev1#root#lamp#".
		p.setPPath("#dev1#" + n.getPath(), null);
		for (Iterator i = n.getValueFunc().valueIterator(); i.hasNext();)
			p.getValueFunc().addValue((Value) i.next(), null);
		return p;
	}

	// The remote node at a path "#dev1#root#...", or null
	static IHgraphNode find(String path) {
		// fromString skips empty pieces, so "#dev1#root#lamp#" gives dev1, root, lamp: index 0 is
		// the device, index 1 the remote root itself, so the walk starts at 2.
		String[] names = Path.fromString(path).getPathArray();
		IHgraphNode n = remote;
		for (int k = 2; k < names.length && n != null; k++)
			n = (IHgraphNode) childOf(n, names[k]);
		return n;
	}

	/** Plays the remote h-graph browser: prints each trigger of the manager and answers it. */
	static class Browser extends AbstractHandler {
		Browser() { super("remote browser", "answers the manager"); }
		public Signature[] getSignatures() { return new Signature[0]; }
		public void handle(HgraphEvent e) {
			String cmd = e.getCommand();
			Object v = e.getValue().getValue();
			// A viztrigger is forwarded, not printed, and matches none of the answers below.
			if (cmd.equals("cmd_viztrigger")) // relayed to the remote's callback handler
				remote.getFuncFunc().getGenericInvokator().invoke(VizManagerCallbackHandler.CMD_VIZMANAGEREVENT, remote.getPath(), e.getValue());
			else
				System.out.println("browser got " + cmd + " " + e.getValue().getName() + " " + v);
			if (cmd.equals("cmd_connect")) {
				send(HgraphBrowserInHandler.CMD_GOTCONNECT, null);
				// The root's proxy first, then each child's with its own children.
				send(HgraphBrowserInHandler.CMD_GOTNODE, proxyXML(remote));
				for (Iterator i = remote.getChildIterator(); i.hasNext();)
					send(HgraphBrowserInHandler.CMD_GOTNODE, proxyXML((IHgraphNode) i.next()));
			} else if (cmd.equals("cmd_setlive"))
				send(HgraphBrowserInHandler.CMD_GOTLIVE, node("path", (String) v, "command", "update", "valueXML", find((String) v).toXMLFull()));
			else if (cmd.equals("cmd_disconnect"))
				send(HgraphBrowserInHandler.CMD_GOTDISCONNECT, null);
		}
	}
}
