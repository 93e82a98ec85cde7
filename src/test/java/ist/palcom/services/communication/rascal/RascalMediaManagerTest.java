/*
 * Integration tests for RascalMediaManager as local device "L", with a plain UDPMediaManager
 * playing remote device "R". start() builds both managers once for the class on a free group port,
 * fetches the Rascal agent and its media list, and calls meet(). Most tests call meet() again,
 * because earlier tests unregister R or change the media. Inbox threads collect the events: text()
 * takes the next message as "sender:data", and await() polls a condition for up to five seconds.
 */
package ist.palcom.services.communication.rascal;

import static org.junit.Assert.*;

import ist.palcom.mal.HeartBeatEvent;
import ist.palcom.mal.Message;
import ist.palcom.mal.MessageEvent;
import ist.palcom.mal.udp.UDPMediaManager;
import ist.palcom.palcomthreads.PalcomScheduler;
import ist.palcom.resource.descriptor.DeviceID;
import ist.palcom.resource.descriptor.PRDDevice;
import ist.palcom.resource.descriptor.URN;
import ist.palcom.services.communication.rascal.comm.CommunicationHelper;
import ist.palcom.services.communication.rascal.comm.MessageSensor;
import ist.palcom.services.communication.rascal.comm.RuntimeManager;
import ist.palcom.services.communication.rascal.core.RascalAgent;
import ist.palcom.services.communication.rascal.core.notificationevent.CleanerNE;
import ist.palcom.services.communication.rascal.core.notificationevent.MediaDownNE;
import ist.palcom.services.communication.rascal.core.notificationevent.RemoteDeviceAppearedNE;
import ist.palcom.services.communication.rascal.core.util.MediaInfo;
import ist.palcom.services.communication.rascal.ponder.common.action.MMRestartAction;
import ist.palcom.services.communication.rascal.ponder.common.action.SetBearerAction;
import ist.palcom.services.communication.rascal.ponder.common.service.PonderService;

import jade.core.Agent;
import jade.util.leap.List;

import java.net.DatagramSocket;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The device "L" runs Rascal; a plain UDP medium plays the remote device "R". */
public class RascalMediaManagerTest
{
	static RascalMediaManager rascal;
	static UDPMediaManager remote;
	/**
	 * These are static so the inboxes stay registered with the managers across every test in the
	 * class.
	 */
	static Inbox messages = new Inbox(), heartBeats = new Inbox(), remoteMessages = new Inbox(), remoteBeats = new Inbox();
	static RascalAgent agent;
	static List media;
	static URN r = new URN("R");

	@BeforeClass
	public static void start() throws Exception
	{
		// a group port of our own, so that tests running elsewhere on this machine are not heard
		DatagramSocket free = new DatagramSocket(0);
		System.setProperty("palcom.udp.port", "" + free.getLocalPort());
		free.close();
		PalcomScheduler scheduler = new PalcomScheduler();
		rascal = new RascalMediaManager(scheduler, new Inbox());
		rascal.setLocalDeviceID("L");
		rascal.registerAsListener(messages);
		rascal.registerForHeartBeats(heartBeats);
		remote = new UDPMediaManager(scheduler, new Inbox());
		remote.setLocalDeviceID("R");
		remote.registerAsListener(remoteMessages);
		remote.registerForHeartBeats(remoteBeats);
		agent = (RascalAgent)StartRascal.getAgent("rascal");
		// media is the agent's live list, with udp first. Tests that add a "lan" entry remove it
		// at the end, so later tests see udp alone.
		media = ((CommunicationHelper)RascalMediaManager.communicationService.getHelper(agent)).getMedia();
		meet();
	}

	@AfterClass
	public static void stop()
	{
		remote.stop();
		rascal.stop();
		System.clearProperty("palcom.udp.port");
	}

	/** R beats until the agent knows it over udp; L beats so that R knows L. */
	static void meet() throws Exception
	{
		for(int i = 0; i < 100; i++)
		{
			remote.sendHeartBeat(false, null);
			rascal.sendHeartBeat(false, null);
			Thread.sleep(50);
			// Meeting needs both directions: the agent must list udp for R, and R must have
			// registered L. Otherwise both sides beat again after 50 ms, up to 100 rounds.
			List t = agent.getTechnologies(r);
			if(t != null && t.contains("udp") && remote.isDeviceRegistered("L"))
				return;
		}
		fail("R and L did not meet");
	}

	static String text(Inbox inbox) throws Exception
	{
		Message m = ((MessageEvent)inbox.take()).getMessage();
		return m.getSenderDeviceID() + ":" + new String(m.getData());
	}

	static void await(BooleanSupplier condition) throws Exception
	{
		for(int i = 0; i < 250 && !condition.getAsBoolean(); i++)
			Thread.sleep(20);
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void receive() throws Exception
	{
		// The first heartbeat L holds is R's, sent during meet().
		HeartBeatEvent beat = (HeartBeatEvent)heartBeats.take();
		assertEquals("R", beat.getDeviceID());
		remote.sendBroadcast(new Message("hi".getBytes()));
		assertEquals("R:hi", text(messages));
	}

	@Test
	public void send() throws Exception
	{
		meet();
		rascal.send(new Message("one".getBytes()), "R");
		assertEquals("L:one", text(remoteMessages));
		rascal.sendBroadcast(new Message("all".getBytes()));
		assertEquals("L:all", text(remoteMessages));
	}

	@Test
	public void tracking() throws Exception
	{
		meet();
		assertNull(agent.getTechnologies(new URN("nobody")));
		// Unregistering R and running the cleaner makes the agent drop udp from R's technologies.
		// A device never seen has no list at all.
		rascal.unRegisterDevice("R");
		agent.notify(new CleanerNE());
		await(() -> !agent.getTechnologies(r).contains("udp"));
	}

	@Test
	public void sensorsChangeWhileDelivering() throws Exception
	{
		meet();
		RuntimeManager runtime = RascalMediaManager.communicationService.getRuntimeManager();
		MessageSensor other = new MessageSensor(new Agent());
		// Another thread subscribes and unsubscribes a sensor in a tight loop while broadcasts
		// arrive, and delivery must still work afterwards.
		Thread churn = new Thread(() -> {
			while(!Thread.interrupted())
			{
				runtime.subscribeAgent(other);
				runtime.unsubscribeAgent(other);
			}
		});
		churn.start();
		for(int i = 0; i < 20; i++)
		{
			remote.sendBroadcast(new Message("x".getBytes()));
			Thread.sleep(10);
		}
		churn.interrupt();
		churn.join();
		// The empty loop below reads L's messages until "R:after" appears, skipping the "x"
		// broadcasts still queued.
		remote.sendBroadcast(new Message("after".getBytes()));
		while(!text(messages).equals("R:after"));
	}

	@Test
	public void mediaDownAndRestart() throws Exception
	{
		meet();
		rascal.sendBroadcast(new Message("hello".getBytes()));
		assertEquals("L:hello", text(remoteMessages));
		// lan has the class of udp, and stays up when udp fails
		MediaInfo udp = (MediaInfo)media.get(0), lan = new MediaInfo(udp.getClassName(), "lan");
		lan.setUp(true);
		media.add(lan);
		// Marking lan down makes L send R a MediaDownNotification that contains udp's unicast
		// address.
		agent.notify(new MediaDownNE("lan"));
		assertFalse(lan.isUp());
		String note = text(remoteMessages);
		assertTrue(note, note.startsWith("L:<MediaDownNotification") && note.contains(((MediaInfo)media.get(0)).getUnicastAddress().toString()));
		// A restart action raised through PonderService brings lan back up.
		PonderService.raise(new MMRestartAction("lan"));
		await(() -> lan.isUp());
		// 70000 bytes exceeds what one UDP datagram can carry, so this broadcast leaves udp down
		// until udp is restarted. lan stays up through both steps.
		rascal.sendBroadcast(new Message(new byte[70000]));
		await(() -> !udp.isUp());
		PonderService.raise(new MMRestartAction("udp"));
		await(() -> udp.isUp());
		assertTrue(lan.isUp());
		media.remove(lan);
	}

	@Test
	public void setBearer() throws Exception
	{
		meet();
		MediaInfo udp = (MediaInfo)media.get(0), lan = new MediaInfo("none", "lan");
		lan.setUp(true);
		media.add(lan);
		agent.notify(new RemoteDeviceAppearedNE(new PRDDevice(new DeviceID("R")), "lan"));
		// While lan is preferred, "lost" does not reach R's inbox. Only after udp is preferred
		// again does the next message, "two", arrive first.
		PonderService.raise(new SetBearerAction("lan"));
		await(() -> lan.isPreferred() && !udp.isPreferred());
		rascal.send(new Message("lost".getBytes()), "R");
		PonderService.raise(new SetBearerAction("udp"));
		await(() -> udp.isPreferred() && !lan.isPreferred());
		rascal.send(new Message("two".getBytes()), "R");
		assertEquals("L:two", text(remoteMessages));
		media.remove(lan);
	}

	@Test
	public void settings() throws Exception
	{
		meet();
		assertEquals("L", rascal.getLocalDeviceID());
		assertTrue(rascal.getSendBufferSize() >= 65536);
		rascal.setLocalDeviceCache("cache1");
		assertEquals("cache1", rascal.getLocalDeviceCache());
		// Only an acknowledging beat is checked for the new cache; the non-ack beats still in R's
		// inbox are skipped.
		rascal.sendHeartBeat(true, null);
		HeartBeatEvent beat;
		do
			beat = (HeartBeatEvent)remoteBeats.take();
		while(!beat.isHeartBeatAck());
		assertEquals("cache1", beat.getDeviceCache());
		assertTrue(rascal.getRegisteredDevices().contains("R"));
		assertTrue(rascal.unRegisterDevice("R"));
		assertFalse(rascal.getRegisteredDevices().contains("R"));
		meet();
		// With a 1 ms period, R expires within 10 ms. The period is then set to 0 before the next
		// test.
		rascal.setPeriod(1);
		Thread.sleep(10);
		assertFalse(rascal.getRegisteredDevices().contains("R"));
		rascal.setPeriod(0);
	}
}
