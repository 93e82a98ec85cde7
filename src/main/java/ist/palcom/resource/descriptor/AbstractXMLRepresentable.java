package ist.palcom.resource.descriptor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;

/**
 * A node of a descriptor tree that writes itself as an XML element and reads itself back from one.
 */
public abstract class AbstractXMLRepresentable
{
	private Vector children = new Vector();
	private AbstractXMLRepresentable parent;

	public abstract String getTagName();

	public abstract void writeXMLElement(KXmlSerializer serializer) throws IOException;

	/** Reads this node from the element the parser stands on. */
	public abstract void initializeFromElement(XmlPullParser parser);

	public void setChild(AbstractXMLRepresentable node, int i)
	{
		if(children.size() <= i)
			children.setSize(i + 1);
		children.set(i, node);
	}

	public AbstractXMLRepresentable getChild(int i)
	{
		return getChildNoTransform(i);
	}

	public AbstractXMLRepresentable getChildNoTransform(int i)
	{
		return (AbstractXMLRepresentable)children.get(i);
	}

	public void setParent(AbstractXMLRepresentable parent)
	{
		this.parent = parent;
	}

	/**
	 * This node's element as UTF-8 bytes.
	 */
	public byte[] getXMLData()
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		KXmlSerializer serializer = new KXmlSerializer();
		try
		{
			serializer.setOutput(out, "UTF-8");
			writeXMLElement(serializer);
			serializer.flush();
		}
		catch(IOException e)
		{
			throw new RuntimeException(e);
		}
		return out.toByteArray();
	}
}
