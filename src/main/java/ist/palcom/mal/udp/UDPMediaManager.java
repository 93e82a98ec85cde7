/*
 * Carries the medium over two UDP sockets and turns received datagrams into events for the threads
 * of AbstractMediaManager. The constructor binds a group socket on the group port with address
 * reuse, and a unicast socket that sends every outgoing packet. It then schedules one Receiver per
 * socket, and each Receiver parses datagrams in received. A heartbeat registers its sender under
 * the packet's source address, and send looks up that address. stop terminates both Receivers and
 * closes the sockets, which ends their loops.
 */
package ist.palcom.mal.udp;

import ist.palcom.collections.LinkedList;
import ist.palcom.mal.AbstractMediaManager;
import ist.palcom.mal.DeviceCacheObject;
import ist.palcom.mal.HeartAttackEvent;
import ist.palcom.mal.HeartBeatEvent;
import ist.palcom.mal.MALErrorEvent;
import ist.palcom.mal.Message;
import ist.palcom.mal.MessageEvent;
import ist.palcom.palcomthreads.PalcomPriorityThread;
import ist.palcom.palcomthreads.PalcomScheduler;
import ist.palcom.palcomthreads.PalcomThread;
import ist.palcom.resource.descriptor.URL;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketException;

/**
 * The UDP medium. Broadcasts (heartbeats, heart attacks, broadcast messages) go to the group
 * address and port, where every manager's group socket receives them; messages to one device go
 * to the unicast address it sent its heartbeats from. The settings are the system properties
 * palcom.udp.group (127.255.255.255), palcom.udp.port (7010), palcom.udp.unicast (127.0.0.1)
 * and palcom.udp.unicastPort (0: any free port).
 * A packet is a kind byte, the sender's device id (writeUTF), then for a heartbeat its device
 * cache (writeUTF) and for a message its bytes.
 */
public class UDPMediaManager extends AbstractMediaManager
{
	/**
	 * Each kind is the character code of its letter. received compares the first byte against
	 * these values, and a packet of any other kind is dropped without an event.
	 */
	private static final int HEARTBEAT = 'B', HEARTBEAT_ACK = 'K', HEART_ATTACK = 'A', MESSAGE = 'M';

	private InetSocketAddress group;
	private DatagramSocket groupSocket;
	private DatagramSocket unicastSocket;
	private Receiver groupReceiver;
	private Receiver unicastReceiver;

	public UDPMediaManager(PalcomScheduler scheduler, PalcomThread errorHandler) throws IOException
	{
		addErrorHandler(errorHandler);
		// Integer.getInteger returns the default when the property is missing or is not a number.
		group = new InetSocketAddress(System.getProperty("palcom.udp.group", "127.255.255.255"),
				Integer.getInteger("palcom.udp.port", 7010).intValue());
		// The socket is created unbound so that address reuse can be set before bind, because
		// reuse has no effect once the socket is bound. It binds on the wildcard address at the
		// group port.
		groupSocket = new DatagramSocket(null);
		groupSocket.setReuseAddress(true);
		groupSocket.bind(new InetSocketAddress(group.getPort()));
		// Port 0 lets the system choose a free port.
		unicastSocket = new DatagramSocket(Integer.getInteger("palcom.udp.unicastPort", 0).intValue(),
				InetAddress.getByName(System.getProperty("palcom.udp.unicast", "127.0.0.1")));
		// Broadcast is enabled here because this socket is the one that sends to the group
		// address.
		unicastSocket.setBroadcast(true);
		groupReceiver = new Receiver(groupSocket);
		unicastReceiver = new Receiver(unicastSocket);
		// Both Receivers start only after both sockets exist, since each one loops on whether its
		// own socket is closed.
		scheduler.scheduleThread(groupReceiver);
		scheduler.scheduleThread(unicastReceiver);
	}

	public URL[] getDefaultGroupAddresses()
	{
		return new URL[] {toURL(group)};
	}

	public URL getDefaultUnicastURL()
	{
		// With port 0 this reports the port that the system actually chose.
		return toURL((InetSocketAddress)unicastSocket.getLocalSocketAddress());
	}

	private static URL toURL(InetSocketAddress address)
	{
		return new URL("udp://" + address.getAddress().getHostAddress() + ":" + address.getPort());
	}

	/** The thread that receives the group's packets. */
	public PalcomPriorityThread getDistributorThread()
	{
		return groupReceiver;
	}

	public int getSendBufferSize()
	{
		try
		{
			return unicastSocket.getSendBufferSize();
		}
		catch(SocketException e)
		{
			// 0 when the size cannot be read.
			return 0;
		}
	}

	public void suggestSendBufferSize(int size)
	{
		try
		{
			unicastSocket.setSendBufferSize(size);
		}
		catch(SocketException e)
		{
			distribute(errorHandlers, new MALErrorEvent(this, e));
		}
	}

	public void suggestReceiveBufferSize(int size)
	{
		try
		{
			groupSocket.setReceiveBufferSize(size);
			unicastSocket.setReceiveBufferSize(size);
		}
		catch(SocketException e)
		{
			distribute(errorHandlers, new MALErrorEvent(this, e));
		}
	}

	public boolean send(Message message, String receiverDeviceID)
	{
		DeviceCacheObject device = (DeviceCacheObject)devices.get(receiverDeviceID);
		// An unknown device gives false without sending anything. The address is the one stored
		// when the device's heartbeat arrived.
		return device != null && send((SocketAddress)device.getAddress(), MESSAGE, null, message.getData());
	}

	public void sendBroadcast(Message message)
	{
		send(group, MESSAGE, null, message.getData());
	}

	/** The header nodes are not carried on this medium. */
	public void sendHeartBeat(boolean isHeartBeatAck, LinkedList messageHeaderNodes)
	{
		// The ack flag picks the kind. The cache is written with writeUTF so that received can
		// read it back with readUTF.
		send(group, isHeartBeatAck ? HEARTBEAT_ACK : HEARTBEAT, localDeviceCache, new byte[0]);
	}

	public void sendHeartAttack()
	{
		send(group, HEART_ATTACK, null, new byte[0]);
	}

	private boolean send(SocketAddress to, int kind, String text, byte[] data)
	{
		try
		{
			// Example: kind 'M', id "X:1" and data {7} give the bytes 'M', 0, 3, 'X', ':', '1', 7,
			// because writeUTF writes a two-byte length before the characters.
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.write(kind);
			out.writeUTF(localDeviceID);
			if(text != null)
				out.writeUTF(text);
			out.write(data);
			// Every packet leaves from the unicast socket, so the source address that receivers
			// store is this manager's unicast address.
			unicastSocket.send(new DatagramPacket(bytes.toByteArray(), bytes.size(), to));
			return true;
		}
		catch(IOException e)
		{
			// An IOException while writing or sending goes to the error handlers, and the method
			// returns false.
			distribute(errorHandlers, new MALErrorEvent(this, e));
			return false;
		}
	}

	private void received(DatagramPacket packet) throws IOException
	{
		// Only the received length is read, because the buffer is reused at its full size.
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(packet.getData(), 0, packet.getLength()));
		int kind = in.read();
		String sender = in.readUTF();
		// A manager's own group broadcasts can reach its own group socket, so they are dropped by
		// comparing ids.
		if(sender.equals(localDeviceID))
			return;
		if(kind == HEARTBEAT || kind == HEARTBEAT_ACK)
		{
			String cache = in.readUTF();
			// A repeated heartbeat replaces the entry, which refreshes its time for purging.
			registerDevice(sender, new DeviceCacheObject(cache, packet.getSocketAddress()));
			distribute(heartBeatListeners, new HeartBeatEvent(sender, cache, kind == HEARTBEAT_ACK));
		}
		else if(kind == HEART_ATTACK)
		{
			unRegisterDevice(sender);
			distribute(heartBeatListeners, new HeartAttackEvent(sender));
		}
		else if(kind == MESSAGE)
		{
			// For a ByteArrayInputStream, available is the number of bytes left, so the message
			// body is the rest of the packet.
			byte[] data = new byte[in.available()];
			in.readFully(data);
			Message message = new Message(data);
			message.setSenderDeviceID(sender);
			distribute(listeners, new MessageEvent(message, this));
		}
	}

	public void stop()
	{
		// Closing the sockets makes a blocked receive throw. Because isClosed is then true, the
		// Receiver does not report the exception and its loop ends.
		groupReceiver.terminate();
		unicastReceiver.terminate();
		groupSocket.close();
		unicastSocket.close();
	}

	/**
	 * Receives the packets of one socket until it is closed.
	 */
	private class Receiver extends PalcomPriorityThread
	{
		private DatagramSocket socket;

		Receiver(DatagramSocket socket)
		{
			this.socket = socket;
		}

		public void run()
		{
			// 65536 bytes hold any UDP payload, and one packet object is reused for every receive.
			DatagramPacket packet = new DatagramPacket(new byte[65536], 65536);
			while(!socket.isClosed())
			{
				try
				{
					// The length has to be reset because receive shrinks it to the size of the
					// last datagram.
					packet.setLength(65536);
					socket.receive(packet);
					received(packet);
				}
				catch(IOException e)
				{
					// After close the exception is expected, so it is reported only while the
					// socket is still open.
					if(!socket.isClosed())
						distribute(errorHandlers, new MALErrorEvent(UDPMediaManager.this, e));
				}
			}
		}
	}
}
