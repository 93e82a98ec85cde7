/*
 * Unit tests for the hgraph node tree: building and reshaping it, how paths print and parse, how
 * events reach listeners and handlers, the generic add-child and add/remove-value commands, and
 * reading XML back. Recorder stores each command it is handed, so the tests can see which events
 * arrived where. Each test builds its own nodes.
 */
package ist.palcom.hgraph;

import static org.junit.Assert.*;

import ist.palcom.xml.XMLException;

import java.util.ArrayList;

import org.junit.Test;

public class HgraphNodeTest {

	/** Records the commands it receives. */
	static class Recorder extends AbstractHandler {
		ArrayList commands = new ArrayList();
		Recorder(){
			super("recorder", "");
		}
		public void handle(HgraphEvent event){
			commands.add(event.getCommand());
		}
		public Signature[] getSignatures(){
			return new Signature[0];
		}
	}

	@Test
	public void treeAndPaths(){
		HgraphNode root = new HgraphNode("root");
		HgraphNode a = new HgraphNode("a");
		HgraphNode b = new HgraphNode("b");
		assertEquals(HgraphNode.STATUS_OK, root.addNodeChild(a, null));
		assertEquals(HgraphNode.STATUS_OK, a.addNodeChild(b, null));
		// Paths print from the root down with a '#' after every name, so b under a under root
		// gives "root#a#b#", which parses back to length 3.
		assertEquals("root#a#b#", b.getPath().toString());
		assertEquals(3, Path.fromString(b.getPath().toString()).getLength());
		// With a parent path given, the name is appended after it, and the leading '#' adds no
		// empty element, so "b" lands at index 2.
		assertEquals("b", Path.fromString("b", "#root#a").getPathArray()[2]);
		assertTrue(root.isAncestorOf(b));
		// refused: a node under itself, a taken name, a missing child
		assertEquals(HgraphNode.STATUS_CYCLE, b.addNodeChild(root, null));
		assertEquals(HgraphNode.STATUS_CYCLE, a.setNodeParent(a, null));
		assertEquals(HgraphNode.STATUS_NAME_TAKEN, root.addNodeChild(new HgraphNode("a"), null));
		assertEquals(HgraphNode.STATUS_NOT_FOUND, root.removeNodeChild("x", null));
		// moving and renaming update the paths below
		assertEquals(HgraphNode.STATUS_OK, root.addNodeChild(b, null));
		assertFalse(a.hasChildNamed("b"));
		assertEquals(HgraphNode.STATUS_NAME_TAKEN, b.setNodeName("a", null));
		assertEquals(HgraphNode.STATUS_OK, a.addNodeChild(new HgraphNode("c"), null));
		a.setNodeName("d", null);
		assertEquals("root#d#c#", ((IHgraphNode) a.getChildIterator().next()).getPath().toString());
		assertEquals(HgraphNode.STATUS_OK, root.removeNodeChild("d", null));
		assertNull(a.getNodeParent());
		// Once removed from root, a heads its own tree, so its child's path now starts at "d".
		assertEquals("d#c#", ((IHgraphNode) a.getChildIterator().next()).getPath().toString());
	}

	@Test
	public void triggerReachesListeners(){
		HgraphNode node = new HgraphNode("n");
		Recorder listener = new Recorder();
		node.getFuncFunc().addListener(listener, null);
		node.getFuncFunc().trigger("cmd_x", new Value("", null), null);
		assertEquals("[cmd_x]", listener.commands.toString());
	}

	@Test
	public void invokeReachesHandlersAtPath(){
		HgraphNode root = new HgraphNode("root");
		HgraphNode a = new HgraphNode("a");
		HgraphNode b = new HgraphNode("b");
		root.addNodeChild(a, null);
		root.addNodeChild(b, null);
		Recorder atA = new Recorder();
		Recorder atRoot = new Recorder();
		a.getFuncFunc().addHandler(atA, null);
		root.getFuncFunc().addHandler(atRoot, null);
		// resolved from the root, whichever node invokes
		b.getFuncFunc().getGenericInvokator().invoke("cmd_x", a.getPath(), new Value("", null));
		b.getFuncFunc().getGenericInvokator().invoke("cmd_y", Path.fromString("root#x#"), new Value("", null));
		b.getFuncFunc().getGenericInvokator().invoke("cmd_z", Path.fromString("other#a#"), new Value("", null));
		assertEquals("[cmd_x]", atA.commands.toString());
		assertTrue(atRoot.commands.isEmpty());
	}

	@Test
	public void genericCommands(){
		HgraphNode root = new HgraphNode("root");
		FuncFunc.GenericInvokator inv = root.getFuncFunc().getGenericInvokator();
		inv.invoke(HgraphNode.CMD_ADDCHILD, root.getPath(), new Value("", new HgraphNode("a")));
		assertTrue(root.hasChildNamed("a"));
		Path a = Path.fromString("a", root.getPath().toString());
		// The payload of CMD_ADDVALUE is a name, and the node gets an entry under it;
		// CMD_REMOVEVALUE with the same name removes that entry again.
		inv.invoke(HgraphNode.CMD_ADDVALUE, a, new Value("", "syncing"));
		IHgraphNode child = (IHgraphNode) root.getChildIterator().next();
		assertNotNull(child.getValueFunc().getValue("syncing"));
		inv.invoke(HgraphNode.CMD_REMOVEVALUE, a, new Value("", "syncing"));
		assertFalse(child.getValueFunc().valueIterator().hasNext());
	}

	@Test
	public void xmlReadsBackEqual() throws XMLException {
		// The name holds '<', '&' and '"', so escaping in the opening tag and unescaping on read
		// are both exercised.
		HgraphNode root = new HgraphNode("r<&\"");
		HgraphNode a = new HgraphNode("a");
		root.addNodeChild(a, null);
		a.addNodeChild(new HgraphNode("b"), null);
		root.getValueFunc().addValue(new Value("s", "x < y"), null);
		root.getValueFunc().addValue(new Value("i", new Integer(7)), null);
		root.getValueFunc().addValue(new Value("none", null), null);
		root.getValueFunc().addValue(new Value("node", new HgraphNode("m")), null);
		root.getValueFunc().addValue(new Value("value", new Value("v", "w")), null);
		String xml = root.toXMLRecursively();
		assertTrue(xml.startsWith("<ist.palcom.hgraph.HgraphNode name=\"r&lt;&amp;&quot;\">"));
		IHgraphNode back = HgraphNode.readXML(xml);
		// Writing the read-back tree yields the identical string, covering the string, integer,
		// null, node and nested value payloads.
		assertEquals(xml, back.toXMLRecursively());
		assertEquals(new Integer(7), back.getValueFunc().getValue("i").getValue());
		assertEquals("v", HgraphNode.readValueXML(new Value("v", "w").toXML()).getName());
		// toXMLFull adds the handles and invocations children the live view reads
		IHgraphNode full = HgraphNode.readXML(a.toXMLFull());
		assertTrue(full.hasChildNamed("handles") && full.hasChildNamed("invocations") && !full.hasChildNamed("b"));
		// Malformed inputs: empty text, an unclosed tag, a bare <x/> element, a node with text
		// content, and an Integer value with non-numeric text. The first four go to readXML and
		// the last to readValueXML, and each must throw XMLException.
		String[] bad = {"", "<a>", "<x/>", "<ist.palcom.hgraph.HgraphNode name=\"n\">text</ist.palcom.hgraph.HgraphNode>",
				"<ist.palcom.hgraph.Value name=\"v\" type=\"Integer\">q</ist.palcom.hgraph.Value>"};
		for(int i=0;i<bad.length;i++){
			try{
				if(i < 4) HgraphNode.readXML(bad[i]); else HgraphNode.readValueXML(bad[i]);
				fail(bad[i]);
			}catch(XMLException e){
			}
		}
	}
}
