/*
 * Runs two media managers on one scheduler: a Rascal one for "Device:1" and a UDP one for
 * "Peer:1". Three printer threads report what each side receives, and a third printer thread takes
 * both managers' error events. After a few heartbeat rounds, each side sends a text message
 * addressed by the other's device id, then main prints the Rascal side's registered devices and
 * stops both managers.
 */
import ist.palcom.mal.HeartBeatEvent;
import ist.palcom.mal.Message;
import ist.palcom.mal.MessageEvent;
import ist.palcom.mal.udp.UDPMediaManager;
import ist.palcom.palcomthreads.PalcomPriorityThread;
import ist.palcom.palcomthreads.PalcomScheduler;
import ist.palcom.services.communication.rascal.RascalMediaManager;

/** A device uses Rascal as its media manager and exchanges a message with a plain UDP medium. */
public class RascalExample
{
	/**
	 * Loops forever on its event queue and prints each event by kind, naming the class of anything
	 * that is neither a heartbeat nor a message.
	 */
	static class Printer extends PalcomPriorityThread
	{
		String name;
		Printer(String name) { this.name = name; }
		public void run()
		{
			while(true)
			{
				Object e = waitEvent();
				if(e instanceof HeartBeatEvent)
					System.out.println(name + ": heartbeat from " + ((HeartBeatEvent)e).getDeviceID());
				else if(e instanceof MessageEvent)
				{
					Message m = ((MessageEvent)e).getMessage();
					System.out.println(name + ": message from " + m.getSenderDeviceID() + ": " + new String(m.getData()));
				}
				else
					System.out.println(name + ": " + e.getClass().getName());
			}
		}
	}

	public static void main(String[] args) throws Exception
	{
		PalcomScheduler scheduler = new PalcomScheduler();
		Printer device = new Printer("device"), errors = new Printer("errors"), peer = new Printer("peer");
		scheduler.scheduleThread(device);
		scheduler.scheduleThread(errors);
		scheduler.scheduleThread(peer);

		// The same errors thread is handed to both managers.
		RascalMediaManager rascal = new RascalMediaManager(scheduler, errors);
		rascal.setLocalDeviceID("Device:1");
		rascal.registerAsListener(device);
		rascal.registerForHeartBeats(device);

		UDPMediaManager udp = new UDPMediaManager(scheduler, errors);
		udp.setLocalDeviceID("Peer:1");
		udp.registerAsListener(peer);
		udp.registerForHeartBeats(peer);

		// Three rounds of heartbeats from both sides, half a second apart, before any message is
		// sent.
		for(int i = 0; i < 3; i++)
		{
			rascal.sendHeartBeat(false, null);
			udp.sendHeartBeat(false, null);
			Thread.sleep(500);
		}
		udp.send(new Message("hello from the peer".getBytes()), "Device:1");
		rascal.send(new Message("hello from the device".getBytes()), "Peer:1");
		// Gives the messages a second to arrive before the registered devices are printed and the
		// managers stopped.
		Thread.sleep(1000);
		System.out.println("device knows " + rascal.getRegisteredDevices());
		udp.stop();
		rascal.stop();
	}
}
