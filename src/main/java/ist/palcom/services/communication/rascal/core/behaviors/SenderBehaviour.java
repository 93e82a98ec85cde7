/*
 * Queues outgoing RascalMessages and sends one per run of action through the CommunicationHelper,
 * keeping their order. addMessage appends and restarts the behaviour; action blocks on an empty
 * queue and never finishes, since done is always false. Each send also updates the GUI when the
 * agent has a GUI updater.
 */
package ist.palcom.services.communication.rascal.core.behaviors;

import ist.palcom.mal.Message;
import ist.palcom.rascal.RascalMessage;
import ist.palcom.resource.descriptor.URN;
import ist.palcom.services.communication.rascal.comm.CommunicationHelper;
import ist.palcom.services.communication.rascal.core.RascalAgent;
import ist.palcom.services.communication.rascal.core.util.MediaInfo;

import jade.core.ServiceException;
import jade.core.behaviours.SimpleBehaviour;
import jade.util.leap.Iterator;
import jade.util.leap.LinkedList;
import jade.util.leap.List;

/**
 * Sends the device's messages in order. A broadcast goes over each medium that is up; a unicast
 * over one the receiver is known on, the preferred medium first.
 */
public class SenderBehaviour extends SimpleBehaviour {

	private LinkedList queue = new LinkedList();

	public SenderBehaviour(RascalAgent agent, String name) {
		super(agent);
		setBehaviourName(name);
	}

	/** Called from the agent's own thread. */
	public void addMessage(RascalMessage msg) {
		// restart wakes the behaviour if action blocked on an empty queue, so the new message is
		// sent on a later run.
		queue.add(msg);
		restart();
	}

	public void action() {
		if (queue.isEmpty()) {
			block();
			return;
		}
		RascalMessage msg = (RascalMessage)queue.removeFirst();
		URN receiver = msg.getReceiver();
		try {
			CommunicationHelper helper = (CommunicationHelper)myAgent.getHelper("ist.palcom.services.communication.rascal.comm.Communication");
			// A null receiver means broadcast; otherwise known is what the agent holds for the
			// receiver's device URN, and if it is null no medium can be chosen.
			List known = receiver == null ? null : ((RascalAgent)myAgent).getTechnologies(receiver.getDeviceURN());
			String technology = null;
			for (Iterator it = helper.getMedia().iterator(); it.hasNext();) {
				MediaInfo media = (MediaInfo)it.next();
				if (!media.isUp())
					continue;
				// Broadcast sends inside the loop over every up medium; unicast only picks: the
				// first up medium the receiver is known on, replaced later only by a preferred
				// one. With A (up, known) then B (up, known, preferred) B is used; with neither
				// preferred, A is.
				if (receiver == null)
					send(helper, msg.getMessage(), null, media.getProtocol());
				else if (known != null && known.contains(media.getProtocol()) && (technology == null || media.isPreferred()))
					technology = media.getProtocol();
			}
			if (technology != null)
				send(helper, msg.getMessage(), receiver, technology);
			else if (receiver != null)
				System.out.println("No medium reaches " + receiver);
		} catch (ServiceException e) {
			e.printStackTrace();
		}
	}

	private void send(CommunicationHelper helper, Message message, URN receiver, String technology) throws ServiceException {
		if (receiver == null)
			helper.sendBroadcast(message, technology);
		else
			helper.sendMessage(message, receiver, technology);
		if (((RascalAgent)myAgent).getGuiUpdater() != null)
			((RascalAgent)myAgent).getGuiUpdater().setSentMessage(message, technology);
	}

	public boolean done() {
		return false;
	}
}
