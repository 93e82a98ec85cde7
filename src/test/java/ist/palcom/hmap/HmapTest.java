/*
 * Unit tests for the hmap tree of directories and leaves: adding and removing nodes, resolving by
 * path and key, the invokator commands, key and path text forms, the printed forms and visitor
 * order. Rec acts as both handler and listener. It logs each event as "command name=value", adding
 * "=value" only for leaves, so the expected lists show what fired and in what order.
 */
package ist.palcom.hmap;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class HmapTest
{
	/** Records each event it handles or is told of as "command name=value". */
	static class Rec extends AbstractListener implements Handler
	{
		List got = new ArrayList();
		public void handle(HmapEvent e)
		{
			trigger(e);
		}
		public void trigger(HmapEvent e)
		{
			HmapNode p = e.getParameters();
			got.add(e.getCommand() + " " + p.getName() + (p.isLeaf() ? "=" + p.asLeaf().getValue() : ""));
		}
		public String getName()
		{
			return "rec";
		}
		public String getDescription()
		{
			return "records";
		}
	}

	/** r { a { x : 1 }, y : 2 } */
	static HmapDir tree()
	{
		HmapDir r = new HmapDir("r"), a = new HmapDir("a");
		r.addNode(a);
		a.addNode(new HmapLeaf("x", "1"));
		r.addNode(new HmapLeaf("y", "2"));
		return r;
	}

	@Test
	public void buildTree()
	{
		HmapDir r = new HmapDir("r"), a = new HmapDir("a");
		HmapLeaf x = new HmapLeaf("x", "1");
		Rec rec = new Rec();
		r.addListener(rec);
		r.addNode(a);
		a.addNode(x);
		r.addNode(new HmapLeaf("y", "2"));
		// The duplicate y is still logged as "addNode y=dup", yet only the first y is printed and
		// a single removal of y succeeds. a.addNode(r), which would nest r under its own child,
		// changes nothing.
		r.addNode(new HmapLeaf("y", "dup"));
		a.addNode(r);
		assertEquals("r#\r\n   a#\r\n      x : 1\r\n   y : 2\r\n", r.toString());
		// Changes made on a directly are not seen by the listener on r, so removing and re-adding
		// x here logs nothing.
		a.removeNode(x);
		a.addNode(x);
		assertSame(x, a.resolveLocally("x"));
		assertTrue(r.removeNode("y"));
		assertFalse(r.removeNode("y"));
		// Adding x to r by event takes it out of a.
		r.handle(new HmapEvent(null, r.getPath(), HmapDir.HMAPDIR_COMMAND_ADDNODE, x));
		assertNull(a.resolveLocally("x"));
		// A REMOVENODE payload may be a leaf whose value names the child, "x" here, or the child
		// node itself, as with a next.
		r.handle(new HmapEvent(null, r.getPath(), HmapDir.HMAPDIR_COMMAND_REMOVENODE, new HmapLeaf("", "x")));
		r.handle(new HmapEvent(null, r.getPath(), HmapDir.HMAPDIR_COMMAND_REMOVENODE, a));
		assertEquals("r#\r\n", r.toString());
		assertEquals(Arrays.asList("addNode a", "addNode y=2", "addNode y=dup", "removeNode y=2", "addNode x=1",
				"removeNode x=1", "removeNode a"), rec.got);
	}

	@Test
	public void resolve()
	{
		HmapDir r = tree();
		// A leading '#' is optional, and a lookup from a accepts a path starting at the root,
		// which reaches y outside a.
		HmapDir a = r.resolveDir("#r#a");
		HmapLeaf x = r.resolveLeaf("r#a#x"), y = a.resolveLeaf(HmapPath.fromString("r#y"));
		assertEquals("1", x.getValue());
		assertEquals("2", y.getValue());
		assertSame(x, r.resolve(x.getPath()));
		assertSame(x, a.resolve(x.getPath()));
		assertSame(y, r.resolveLeafLocally(new HmapKey("y")));
		assertSame(a, r.resolveDirLocally("a"));
		assertSame(a, r.resolveLocally("a"));
		assertSame(x, x.resolve(x.getPath()));
		assertSame(x, x.resolveLocally(new HmapKey("x")));
		assertSame(x, x.resolveLeafLocally("x"));
		assertNull(x.resolveDirLocally(new HmapKey("x")));
		assertNull(x.resolveLeaf(y.getPath()));
		// A lookup of the wrong kind, a path running past a leaf, or a path with a different root
		// each give null.
		assertNull(r.resolveDir("r#y"));
		assertNull(r.resolveLeaf("r#a"));
		assertNull(r.resolve("r#y#z"));
		assertSame(r, x.getParent().resolve(r.getPath()));
		assertSame(a, a.resolve(a.getPath()));
		assertNull(a.resolveLeaf("r#a"));
		assertNull(a.resolve("q#a"));
	}

	@Test
	public void commands()
	{
		HmapDir r = tree();
		HmapLeaf x = r.resolveLeaf("r#a#x"), y = r.resolveLeaf("r#y");
		Rec ry = new Rec(), rr = new Rec();
		y.addHandler(ry);
		r.addListener(rr);
		// getValue and getName answer with an event to the handlers on the invoking node y. The
		// event's command is the given string, and its parameter is a nameless leaf holding the
		// target's value or name, hence "val =1" and "nm =a".
		y.valueInvokator.getValue(x.getPath(), "val");
		y.nameInvokator.getName(x.getParent().getPath(), "nm");
		y.valueInvokator.setValue(x.getPath(), "5");
		y.nodeInvokator.addHmapNode(r.getPath(), new HmapDir("b"));
		r.nameInvokator.setName(r.getPath(), "q");
		y.nodeInvokator.removeHmapnode(x.getPath());
		y.nodeInvokator.removeHmapnode(r.resolve("q#b").getPath());
		assertEquals("5", x.getValue());
		assertEquals(Arrays.asList("val =1", "nm =a"), ry.got);
		assertEquals(Arrays.asList("addNode b", "setName =q", "removeNode b"), rr.got);
		assertEquals("q#\r\n   a#\r\n   y : 2\r\n", r.toString());
	}

	@Test
	public void textForms()
	{
		// Key parts in any order are read by their prefixes and printed in the fixed order n, t,
		// v, f. Text without "::" is taken as the bare name.
		HmapKey k = HmapKey.fromString(";f::x.T;v::1;t::T;n::a");
		assertEquals("a", k.getName());
		assertEquals("n::a;t::T;v::1;f::x.T", k.toString());
		assertEquals("t::T", HmapKey.fromString("t::T").toString());
		assertEquals("foo", HmapKey.fromString("foo").getName());
		assertEquals("", HmapKey.fromString(new HmapLeaf("", "v").getKey().toString()).getName());
		HmapPath p = HmapPath.fromString("#n::r#a#n::b");
		// Path text is normalised to '#' before every element with the "n::" prefix, and paths
		// compare by elements, not by text.
		assertEquals("#n::r#n::a#n::b", p.toString());
		assertTrue(p.equals(HmapPath.fromString("r#a#b")));
		assertFalse(p.equals(HmapPath.fromString("r#a")));
		// subPath runs from the first index up to, but not including, the second, and gives null
		// when either index is out of range: 4 exceeds the length of 3.
		assertEquals("#n::a", p.subPath(1, 2).toString());
		assertNull(p.subPath(0, 4));
		assertNull(p.subPath(-1, 1));
		assertEquals("#n::a#n::b#n::r#n::a#n::b", HmapPath.mergePaths(p.subPath(1, 3), p).toString());
	}

	@Test
	public void printing()
	{
		HmapDir r = tree();
		r.addNode(new HmapDir());
		r.addNode(new HmapLeaf());
		r.addListener(new Rec());
		assertEquals("r#\r\n   a#\r\n      x : 1\r\n   y : 2\r\n   Anonymous#\r\n   Anonymous : null\r\n", r.toString());
		String all = r.toStringAll(0), flat = r.toStringFlat(), d = ";t::HmapDir;v::1.0;f::ist.palcom.hmap.HmapDir#\r\n";
		String l = ";t::HmapLeaf;v::1.0;f::ist.palcom.hmap.HmapLeaf";
		// toStringAll prints each node's full key, then its handler and listener sections.
		// toStringFlat prints those sections for r only and lists the children as keys without
		// descending into them, so x is absent.
		assertTrue(all.startsWith("n::r" + d + "   Handlers:\r\n   -----------------\r\n    Node Name Handler\r\n"));
		assertTrue(all.contains("\r\n      n::x" + l + " : 1\r\n         Handlers:\r\n"));
		assertTrue(all.contains("\r\n   Listeners:\r\n   -----------------\r\n    rec\r\n    records\r\n"));
		assertTrue(flat.startsWith("n::r" + d) && flat.contains("    rec\r\n") && !flat.contains("n::x"));
		assertTrue(flat.endsWith("-----------------\r\n   n::a" + d + "   n::y" + l + "#\r\n   " + d.substring(1) + "   " + l.substring(1) + "#\r\n"));
	}

	@Test
	public void visitor()
	{
		final StringBuffer b = new StringBuffer();
		Visitor v = new HmapVisitor()
		{
			public void preVisit(HmapNode n)
			{
				b.append("<" + n.getName());
			}
			public void preVisitDir(HmapDir d)
			{
				b.append("D");
			}
			public void preVisitLeaf(HmapLeaf l)
			{
				b.append("L");
			}
			public void postVisitDir(HmapDir d)
			{
				b.append("d");
			}
			public void postVisitLeaf(HmapLeaf l)
			{
				b.append("l");
			}
			public void postVisit(HmapNode n)
			{
				b.append(">");
			}
		};
		// Each node gets preVisit, its kind-specific pre-visit, its children, its kind-specific
		// post-visit and then postVisit. Traversing null appends nothing.
		v.traverse(tree());
		v.traverse(null);
		assertEquals("<rD<aD<xLl>d><yLl>d>", b.toString());
	}
}
