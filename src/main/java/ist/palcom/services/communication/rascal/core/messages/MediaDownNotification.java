package ist.palcom.services.communication.rascal.core.messages;

import ist.palcom.resource.descriptor.AbstractXMLRepresentable;
import ist.palcom.resource.descriptor.URL;

import java.io.IOException;

import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;

/**
 * This class represents the message sent by the Communication service when it cannot access any bearer.
 * Notifies the PalCom platform abstraction layer about disconnection status of media
 *
 */
public class MediaDownNotification extends AbstractXMLRepresentable {
	
	public MediaDownNotification() {
		setChild(null, 0);
	}

	/**
	 * Setting the parent ties the URL node to this notification in the descriptor tree.
	 */
	public MediaDownNotification(URL url) {
		setChild(url, 0);
		if (url != null) {
			url.setParent(this);
		}
	}

	public String getTagName() {
		return "MediaDownNotification";
	}

	public URL getURL() {
		return (URL) getChild(0);
	}
	
	public void setURL(URL node) {
		setChild(node, 0);
		if (node != null) {
			node.setParent(this);
		}
	}

	public URL getURLNoTransform() {
		return (URL) getChildNoTransform(0);
	}

	public void writeXMLElement(KXmlSerializer serializer) throws IOException {
		serializer.startTag(null, this.getTagName());
		// With no URL, the element is written without a url attribute.
		if (this.getURL() != null) {
			serializer.attribute(null, "url", this.getURL().toString());
		}

		serializer.endTag(null, this.getTagName());
	}
	
	public void initializeFromElement(XmlPullParser parser) {
		// Reads back the same "url" attribute that writeXMLElement writes.
		setURL(new URL(parser.getAttributeValue(null, "url")));
	}

}
