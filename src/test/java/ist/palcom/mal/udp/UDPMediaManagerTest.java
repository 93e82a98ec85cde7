/*
 * Integration tests for UDPMediaManager over real sockets: heartbeats registering and expiring
 * devices, heart attacks removing them, unicast and broadcast delivery, and error reporting after
 * stop. Collector is a scheduled thread that moves every event it waits for into a blocking queue,
 * so a test can wait for the next one. manager() wires a new manager to its collectors and records
 * it for stop() after each test.
 */
package ist.palcom.mal.udp;

import static org.junit.Assert.*;

import ist.palcom.mal.HeartAttackEvent;
import ist.palcom.mal.HeartBeatEvent;
import ist.palcom.mal.MALErrorEvent;
import ist.palcom.mal.Message;
import ist.palcom.mal.MessageEvent;
import ist.palcom.palcomthreads.Event;
import ist.palcom.palcomthreads.PalcomPriorityThread;
import ist.palcom.palcomthreads.PalcomScheduler;

import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class UDPMediaManagerTest
{
	/** Hands the events it waits for to the test. */
	static class Collector extends PalcomPriorityThread
	{
		LinkedBlockingQueue queue = new LinkedBlockingQueue();

		public void run()
		{
			while(true)
				queue.add(waitEvent());
		}

		Event next() throws InterruptedException
		{
			// Gives null after five seconds without an event, so a missing event ends the test
			// instead of blocking it.
			return (Event)queue.poll(5, TimeUnit.SECONDS);
		}
	}

	PalcomScheduler scheduler = new PalcomScheduler();
	ArrayList managers = new ArrayList();

	@Before
	public void freeGroupPort() throws Exception
	{
		// Binding port 0 yields a port that is free at that moment. It is released and set as
		// palcom.udp.port for the managers the test then creates.
		DatagramSocket s = new DatagramSocket();
		System.setProperty("palcom.udp.port", "" + s.getLocalPort());
		s.close();
	}

	@After
	public void stop()
	{
		for(int i = 0; i < managers.size(); i++)
			((UDPMediaManager)managers.get(i)).stop();
	}

	UDPMediaManager manager(String id, Collector listener, Collector heartBeats, Collector errors) throws Exception
	{
		UDPMediaManager m = new UDPMediaManager(scheduler, errors);
		managers.add(m);
		m.setLocalDeviceID(id);
		m.setLocalDeviceCache("cache of " + id);
		m.registerAsListener(listener);
		m.registerForHeartBeats(heartBeats);
		scheduler.scheduleThread(listener);
		scheduler.scheduleThread(heartBeats);
		scheduler.scheduleThread(errors);
		return m;
	}

	@Test
	public void heartBeatsRegisterAndHeartAttackUnregisters() throws Exception
	{
		Collector hbA = new Collector(), hbB = new Collector();
		UDPMediaManager a = manager("A", new Collector(), hbA, new Collector());
		UDPMediaManager b = manager("B", new Collector(), hbB, new Collector());
		a.sendHeartBeat(false, null);
		HeartBeatEvent hb = (HeartBeatEvent)hbB.next();
		assertEquals("A", hb.getDeviceID());
		assertEquals("cache of A", hb.getDeviceCache());
		assertFalse(hb.isHeartBeatAck());
		// Receiving one heartbeat is enough for B to register A, and a manager never registers its
		// own device.
		assertTrue(b.isDeviceRegistered("A"));
		assertEquals("[A]", b.getRegisteredDevices().toString());
		b.sendHeartBeat(true, null);
		assertTrue(((HeartBeatEvent)hbA.next()).isHeartBeatAck());
		assertTrue(a.isDeviceRegistered("B"));
		assertFalse(a.isDeviceRegistered("A"));

		a.sendHeartAttack();
		assertEquals("A", ((HeartAttackEvent)hbB.next()).getDeviceID());
		assertFalse(b.isDeviceRegistered("A"));

		// A device not heard from for two periods is gone.
		a.setPeriod(30);
		for(int i = 0; i < 500 && a.isDeviceRegistered("B"); i++)
			Thread.sleep(10);
		assertFalse(a.isDeviceRegistered("B"));
	}

	@Test
	public void sendReachesOneDeviceAndBroadcastAllOthers() throws Exception
	{
		Collector inA = new Collector(), inB = new Collector(), inC = new Collector(), hbA = new Collector();
		UDPMediaManager a = manager("A", inA, hbA, new Collector());
		UDPMediaManager b = manager("B", inB, new Collector(), new Collector());
		UDPMediaManager c = manager("C", inC, new Collector(), new Collector());
		// B and C beat first so that A knows them before it sends. A's own beat lets B and C
		// register A.
		b.sendHeartBeat(false, null);
		hbA.next();
		c.sendHeartBeat(false, null);
		hbA.next();
		a.sendHeartBeat(false, null);

		assertTrue(a.send(new Message("to B".getBytes()), "B"));
		Message m = ((MessageEvent)inB.next()).getMessage();
		assertEquals("to B", new String(m.getData()));
		assertEquals("A", m.getSenderDeviceID());
		// Sending to an unregistered device returns false.
		assertFalse(a.send(new Message("lost".getBytes()), "X"));

		a.sendBroadcast(new Message("to all".getBytes()));
		assertEquals("to all", new String(((MessageEvent)inB.next()).getMessage().getData()));
		// C's first message is the broadcast, not the message to B.
		assertEquals("to all", new String(((MessageEvent)inC.next()).getMessage().getData()));
		// A's first message comes from B, not its own broadcast.
		while(!b.isDeviceRegistered("A"))
			Thread.sleep(10);
		assertTrue(b.send(new Message("to A".getBytes()), "A"));
		assertEquals("to A", new String(((MessageEvent)inA.next()).getMessage().getData()));
	}

	@Test
	public void failedSendReachesErrorHandlers() throws Exception
	{
		Collector errors = new Collector(), hbA = new Collector();
		UDPMediaManager a = manager("A", new Collector(), hbA, errors);
		manager("B", new Collector(), new Collector(), new Collector()).sendHeartBeat(false, null);
		hbA.next();
		a.stop();
		// After stop, a send even to a registered device returns false and hands a MALErrorEvent
		// naming this manager to the error collector.
		assertFalse(a.send(new Message(new byte[1]), "B"));
		assertSame(a, ((MALErrorEvent)errors.next()).getMediaManager());
	}
}
