package ist.palcom.services.communication.rascal;

import static org.junit.Assert.*;

import ist.palcom.palcomthreads.PalcomScheduler;
import ist.palcom.services.communication.rascal.comm.CommunicationHelper;
import ist.palcom.services.communication.rascal.core.RascalAgent;
import ist.palcom.services.communication.rascal.core.util.MediaInfo;

import jade.core.Agent;

import org.junit.Test;

public class StartRascalTest
{
	@Test
	public void startAndStop() throws Exception
	{
		RascalMediaManager manager = new RascalMediaManager(new PalcomScheduler(), new Inbox());
		assertSame(manager, RascalMediaManager.mediaManagerService.mediaManager);
		assertNotNull(RascalMediaManager.communicationService.getRuntimeManager());
		MediaInfo udp = (MediaInfo)((CommunicationHelper)RascalMediaManager.communicationService.getHelper(null)).getMedia().get(0);
		assertEquals("udp", udp.getProtocol());
		assertTrue(udp.getUnicastAddress().toString().startsWith("udp://127.0.0.1:"));
		RascalAgent agent = (RascalAgent)StartRascal.getAgent("rascal");
		// Polls every 20 ms, up to 250 times (about 5 s), because the agent may not have its
		// sender behaviour yet.
		for(int i = 0; i < 250 && agent.getSenderBehaviour() == null; i++)
			Thread.sleep(20);
		assertNotNull(agent.getSenderBehaviour());
		manager.stop();
		// Uses the same 5 s bound to wait for deletion after stop.
		for(int i = 0; i < 250 && agent.getState() != Agent.AP_DELETED; i++)
			Thread.sleep(20);
		assertEquals(Agent.AP_DELETED, agent.getState());
	}
}
