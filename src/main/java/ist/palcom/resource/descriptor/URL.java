package ist.palcom.resource.descriptor;

import java.io.IOException;

import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;

/**
 * An address, such as "udp://127.0.0.1:7000", as a descriptor node.
 */
public class URL extends AbstractXMLRepresentable
{
	private String url;

	public URL(String url)
	{
		this.url = url;
	}

	public String getTagName()
	{
		return "URL";
	}

	public void writeXMLElement(KXmlSerializer serializer) throws IOException
	{
		serializer.startTag(null, getTagName()).attribute(null, "url", url).endTag(null, getTagName());
	}

	public void initializeFromElement(XmlPullParser parser)
	{
		// Becomes null when the element has no url attribute.
		url = parser.getAttributeValue(null, "url");
	}

	public String toString()
	{
		return url;
	}
}
