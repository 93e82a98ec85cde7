/*
 * Defines a small AbstractTypeManager subclass that writes an Hmap tree as XML, with directories
 * as <d n> elements wrapping their children and leaves as <l n v/> elements, and reads such XML
 * back into nodes. serializeNode picks the dir or leaf writer, and the dir writer calls
 * serializeNode for each child, so whole trees recurse. The tests check a round trip, UTF-8
 * handling in both directions, and that malformed or failing input makes deSerialize return null
 * rather than a tree.
 */
package ist.palcom.types;

import static org.junit.Assert.*;

import ist.palcom.hmap.HmapDir;
import ist.palcom.hmap.HmapLeaf;
import ist.palcom.hmap.HmapNode;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import org.junit.Test;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class AbstractTypeManagerTest
{
	/** Writes dirs as <d n=".."> and leaves as <l n=".." v=".."/>. */
	static class Types extends AbstractTypeManager
	{
		Types()
		{
			super("types", "Types", "1.0", "Types");
		}
		protected HmapNode deSerializeNode(XmlPullParser p)
		{
			String n = p.getAttributeValue(null, "n");
			// An <x> element gives no node; the round-trip test shows that a leaf nested inside it
			// still ends up under the enclosing directory.
			if (p.getName().equals("x"))
				return null;
			// Every name other than "d" and "x" becomes a leaf; a missing v attribute gives a null
			// value.
			return p.getName().equals("d") ? new HmapDir(n) : new HmapLeaf(n, p.getAttributeValue(null, "v"));
		}
		protected void serializeNode(HmapNode node, XmlSerializer s)
		{
			if (node.isDir())
				serializeDirRecursively(node.asDir(), s);
			else
				serializeLeaf(node.asLeaf(), s);
		}
		protected void serializeDirRecursively(HmapDir dir, XmlSerializer s)
		{
			try
			{
				s.startTag(null, "d").attribute(null, "n", dir.getName());
				for (Iterator i = dir.iterator(); i.hasNext();)
					serializeNode((HmapNode) i.next(), s);
				s.endTag(null, "d");
			}
			catch (IOException e)
			{
				// The overridden methods declare no checked exceptions, so serializer IOExceptions
				// are rethrown unchecked.
				throw new RuntimeException(e);
			}
		}
		protected void serializeLeaf(HmapLeaf leaf, XmlSerializer s)
		{
			try
			{
				// Concatenating with "" writes a null value as the text "null".
				s.startTag(null, "l").attribute(null, "n", leaf.getName()).attribute(null, "v", "" + leaf.getValue()).endTag(null, "l");
			}
			catch (IOException e)
			{
				throw new RuntimeException(e);
			}
		}
	}

	@Test
	public void roundTrip()
	{
		HmapDir r = new HmapDir("r"), a = new HmapDir("a");
		r.addNode(a);
		a.addNode(new HmapLeaf("x", "1"));
		a.addNode(new HmapDir("e"));
		r.addNode(new HmapLeaf("y", "2"));
		Types types = new Types();
		byte[] xml = types.serialize(r);
		// Only the end is compared, so whatever the serializer writes before the root element is
		// not checked; the empty directory e comes out self-closing.
		assertTrue(new String(xml).endsWith("<d n=\"r\"><d n=\"a\"><l n=\"x\" v=\"1\" /><d n=\"e\" /></d><l n=\"y\" v=\"2\" /></d>"));
		HmapNode back = types.deSerialize(xml);
		assertEquals(r.toString(), back.toString());
		// Leaf paths start at the root's name and use # as the separator.
		assertEquals("1", back.resolveLeaf("r#a#x").getValue());
		// toString writes a leaf as "name : value" followed by CRLF; a directory prints "name#"
		// and indents each child by three spaces.
		assertEquals("y : 2\r\n", types.deSerialize("<l n='y' v='2'/>".getBytes()).toString());
		assertEquals("r#\r\n   z : null\r\n   y : 2\r\n", types.deSerialize("<d n='r'><x><l n='z'/></x><l n='y' v='2'/></d>".getBytes()).toString());
	}

	/** Text is UTF-8 both ways, whatever the platform's charset. */
	@Test
	public void utf8()
	{
		Types types = new Types();
		// The é must come out as UTF-8 bytes, since the result is decoded explicitly as UTF-8.
		assertTrue(new String(types.serialize(new HmapLeaf("z", "\u00e9")), StandardCharsets.UTF_8).endsWith("v=\"\u00e9\" />"));
		assertEquals("\u00e9", types.deSerialize("<l n='z' v='\u00e9'/>".getBytes(StandardCharsets.UTF_8)).asLeaf().getValue());
	}

	/**
	 * The timeout makes a parser that hangs on the failing stream fail the test instead of
	 * blocking it.
	 */
	@Test(timeout = 5000)
	public void brokenInput()
	{
		Types types = new Types();
		// The stray </l> closes a tag that was never opened, so parsing fails and null is
		// expected.
		assertNull(types.deSerialize("<d n='r'><l n='y' v='2'/><d n='a'></l>".getBytes()));
		// The stream supplies an unfinished document and then throws on the next read; that error
		// must also end in null.
		assertNull(types.deSerialize(new SequenceInputStream(new ByteArrayInputStream("<d n='r'><d n='a'>".getBytes()), new InputStream()
		{
			public int read() throws IOException
			{
				throw new IOException("gone");
			}
		})));
	}
}
