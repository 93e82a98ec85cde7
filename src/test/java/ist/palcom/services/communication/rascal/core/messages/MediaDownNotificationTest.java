/*
 * Round-trips a MediaDownNotification. Its XML bytes are parsed with kXML, nextTag() positions the
 * parser on the root element, and the content is read into an empty notification, which must yield
 * the same URL.
 */
package ist.palcom.services.communication.rascal.core.messages;

import static org.junit.Assert.*;

import ist.palcom.resource.descriptor.URL;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.kxml2.io.KXmlParser;

public class MediaDownNotificationTest
{
	@Test
	public void xmlDataReadsBackToTheSameURL() throws Exception
	{
		byte[] data = new MediaDownNotification(new URL("udp://127.0.0.1:7011")).getXMLData();
		KXmlParser parser = new KXmlParser();
		parser.setInput(new ByteArrayInputStream(data), "UTF-8");
		parser.nextTag();
		MediaDownNotification read = new MediaDownNotification();
		read.initializeFromElement(parser);
		assertEquals("udp://127.0.0.1:7011", read.getURL().toString());
	}
}
