/*
 * Builds a small home tree of dirs and leaves, registers a handler on the panel leaf that prints
 * reply events, then uses the panel's invokators to read the temperature value and the kitchen
 * name and to set the temperature. The tree is printed, written to XML by the nested type manager
 * and read back, so both printouts should show the same shape. The nested type manager maps dirs
 * to nested dir elements and leaves to empty leaf elements carrying name and value attributes.
 */
import ist.palcom.hmap.AbstractHandler;
import ist.palcom.hmap.HmapDir;
import ist.palcom.hmap.HmapEvent;
import ist.palcom.hmap.HmapLeaf;
import ist.palcom.hmap.HmapNode;
import ist.palcom.types.AbstractTypeManager;

import java.io.IOException;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * Builds an hmap tree, asks for a value and a name through the invokators, changes a value, prints
 * the tree and round-trips it through XML.
 */
public class HmapExample
{
	/** The caller's type manager: dirs are <dir name="..">, leaves <leaf name=".." value=".."/>. */
	static class XmlTypes extends AbstractTypeManager
	{
		XmlTypes()
		{
			super("types", "XmlTypes", "1.0", "HmapExample.XmlTypes");
		}

		/**
		 * The parser stands on a start tag: a "dir" element gives an empty dir, any other element
		 * gives a leaf, whose value is null when the value attribute is missing.
		 */
		protected HmapNode deSerializeNode(XmlPullParser p)
		{
			String name = p.getAttributeValue(null, "name");
			if (p.getName().equals("dir"))
				return new HmapDir(name);
			return new HmapLeaf(name, p.getAttributeValue(null, "value"));
		}

		protected void serializeNode(HmapNode node, XmlSerializer s)
		{
			if (node.isDir())
				serializeDirRecursively(node.asDir(), s);
			else
				serializeLeaf(node.asLeaf(), s);
		}

		/**
		 * Children are written inside the dir's tags in iterator order, so nesting in the XML
		 * mirrors the tree; an IOException is rethrown unchecked.
		 */
		protected void serializeDirRecursively(HmapDir dir, XmlSerializer s)
		{
			try
			{
				s.startTag(null, "dir").attribute(null, "name", dir.getName());
				for (Iterator i = dir.iterator(); i.hasNext();)
					serializeNode((HmapNode) i.next(), s);
				s.endTag(null, "dir");
			}
			catch (IOException e)
			{
				throw new RuntimeException(e);
			}
		}

		protected void serializeLeaf(HmapLeaf leaf, XmlSerializer s)
		{
			try
			{
				s.startTag(null, "leaf").attribute(null, "name", leaf.getName());
				// String.valueOf writes a null value as the text "null".
				s.attribute(null, "value", String.valueOf(leaf.getValue())).endTag(null, "leaf");
			}
			catch (IOException e)
			{
				throw new RuntimeException(e);
			}
		}
	}

	public static void main(String[] args)
	{
		HmapDir home = new HmapDir("home");
		HmapDir kitchen = new HmapDir("kitchen");
		HmapLeaf temperature = new HmapLeaf("temperature", "21");
		HmapLeaf panel = new HmapLeaf("panel", "on");
		home.addNode(kitchen);
		kitchen.addNode(temperature);
		home.addNode(panel);

		// The panel prints the replies that come back to it.
		panel.addHandler(new AbstractHandler()
		{
			public void handle(HmapEvent event)
			{
				// Every event at the panel arrives here; only commands starting with "reply", such
				// as the two reply names passed below, are printed.
				if (event.getCommand().startsWith("reply"))
					System.out.println(event.getCommand() + ": " + event.getParameters().asLeaf().getValue());
			}

			public String getName()
			{
				return "Reply printer";
			}

			public String getDescription()
			{
				return "Prints replies";
			}
		});
		// The reply command names chosen here are what the handler above filters on.
		panel.valueInvokator.getValue(temperature.getPath(), "replyValue");
		panel.nameInvokator.getName(kitchen.getPath(), "replyName");

		// Set before printing, so the tree and the XML show 23.
		panel.valueInvokator.setValue(temperature.getPath(), "23");
		System.out.print("Tree:\n" + home);

		XmlTypes types = new XmlTypes();
		byte[] xml = types.serialize(home);
		System.out.println("XML: " + new String(xml));
		System.out.print("Read back:\n" + types.deSerialize(xml));
	}
}
