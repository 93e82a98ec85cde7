package ist.palcom.services.communication.rascal;

import ist.palcom.palcomthreads.PalcomScheduler;
import ist.palcom.services.communication.rascal.core.util.MediaInfo;

import jade.core.Agent;
import jade.core.Profile;
import jade.core.ProfileImpl;
import jade.core.Runtime;
import jade.util.leap.ArrayList;
import jade.util.leap.HashMap;
import jade.util.leap.List;
import jade.util.leap.Map;
import jade.wrapper.AgentContainer;

import java.net.ServerSocket;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

/**
 * Boots a JADE main container with the services, media and agents of a config resource. The
 * attributes of its root element are profile parameters; a free port is taken when none is set.
 */
public class StartRascal
{
	private static PalcomScheduler scheduler;
	private static AgentContainer container;
	private static Map agents = new HashMap();

	public static void setScheduler(PalcomScheduler s)
	{
		scheduler = s;
	}

	public static PalcomScheduler getScheduler()
	{
		return scheduler;
	}

	/** A started agent, by name. */
	public static Agent getAgent(String name)
	{
		return (Agent)agents.get(name);
	}

	/** args[0] names the config resource; returns once the platform is booted. */
	public static void main(String[] args)
	{
		if(scheduler == null)
			scheduler = new PalcomScheduler();
		try
		{
			XmlPullParser parser = new KXmlParser();
			parser.setInput(StartRascal.class.getResourceAsStream(args[0]), null);
			ProfileImpl p = new ProfileImpl();
			String services = "";
			List media = new ArrayList();
			List agentTags = new ArrayList();
			for(int e = parser.next(); e != XmlPullParser.END_DOCUMENT; e = parser.next())
			{
				if(e != XmlPullParser.START_TAG)
					continue;
				String tag = parser.getName();
				if(tag.equals("rascal"))
				{
					for(int i = 0; i < parser.getAttributeCount(); i++)
						p.setParameter(parser.getAttributeName(i), parser.getAttributeValue(i));
				}
				else if(tag.equals("service"))
					services += parser.getAttributeValue(null, "class") + ";";
				else if(tag.equals("media"))
					media.add(new MediaInfo(parser.getAttributeValue(null, "class"), parser.getAttributeValue(null, "protocol")));
				else if(tag.equals("agent"))
					agentTags.add(new String[] {parser.getAttributeValue(null, "name"), parser.getAttributeValue(null, "class")});
			}
			if(p.getParameter(Profile.LOCAL_PORT, null) == null)
			{
				ServerSocket s = new ServerSocket(0);
				p.setParameter(Profile.LOCAL_PORT, "" + s.getLocalPort());
				p.setParameter(Profile.MAIN_PORT, "" + s.getLocalPort());
				s.close();
			}
			p.setParameter(Profile.NO_MTP, "true");
			// JADE writes its platform description file there, out of the working directory
			p.setParameter(Profile.FILE_DIR, System.getProperty("java.io.tmpdir") + "/");
			p.setParameter(Profile.SERVICES, services);
			p.setSpecifiers("default-networks", media);
			container = Runtime.instance().createMainContainer(p);
			for(int i = 0; i < agentTags.size(); i++)
			{
				String[] tag = (String[])agentTags.get(i);
				Agent agent = (Agent)Class.forName(tag[1]).getDeclaredConstructor().newInstance();
				agents.put(tag[0], agent);
				container.acceptNewAgent(tag[0], agent).start();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/** Shuts the platform down. */
	public static void stop()
	{
		try
		{
			container.getPlatformController().kill();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
