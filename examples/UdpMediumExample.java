import ist.palcom.mal.HeartBeatEvent;
import ist.palcom.mal.Message;
import ist.palcom.mal.MessageEvent;
import ist.palcom.mal.udp.UDPMediaManager;
import ist.palcom.palcomthreads.PalcomPriorityThread;
import ist.palcom.palcomthreads.PalcomScheduler;

/** Two UDP media in one JVM find each other by heartbeats and send a message. */
public class UdpMediumExample
{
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
			}
		}
	}

	public static void main(String[] args) throws Exception
	{
		PalcomScheduler scheduler = new PalcomScheduler();
		UDPMediaManager[] media = new UDPMediaManager[2];
		for(int i = 0; i < 2; i++)
		{
			Printer p = new Printer("X:" + i);
			scheduler.scheduleThread(p);
			media[i] = new UDPMediaManager(scheduler, p);
			media[i].setLocalDeviceID("X:" + i);
			media[i].registerAsListener(p);
			media[i].registerForHeartBeats(p);
			System.out.println("X:" + i + " listens on " + media[i].getDefaultUnicastURL() + " and " + media[i].getDefaultGroupAddresses()[0]);
		}
		media[0].sendHeartBeat(false, null);
		media[1].sendHeartBeat(true, null);
		Thread.sleep(300);
		System.out.println("X:1 knows " + media[1].getRegisteredDevices());
		System.out.println("sent: " + media[1].send(new Message("hello".getBytes()), "X:0"));
		Thread.sleep(300);
		media[0].stop();
		media[1].stop();
	}
}
