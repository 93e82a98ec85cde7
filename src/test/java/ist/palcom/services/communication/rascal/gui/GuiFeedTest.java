/*
 * Starts a Rascal media manager as device "L" with the GUI switched on and a UDP media manager as
 * device "R" on one scheduler, then trades heartbeats until each side knows the other. It then
 * finds the resulting MainWindow among the open frames and checks its icons and tables as messages
 * and media notifications pass through the agent. The row helper relies on GuiUpdaterTest.rows to
 * flush the Swing thread before reading a table.
 */
package ist.palcom.services.communication.rascal.gui;

import static org.junit.Assert.*;

import ist.palcom.mal.Message;
import ist.palcom.mal.udp.UDPMediaManager;
import ist.palcom.palcomthreads.PalcomScheduler;
import ist.palcom.resource.descriptor.URN;
import ist.palcom.services.communication.rascal.Inbox;
import ist.palcom.services.communication.rascal.RascalMediaManager;
import ist.palcom.services.communication.rascal.StartRascal;
import ist.palcom.services.communication.rascal.core.RascalAgent;
import ist.palcom.services.communication.rascal.core.notificationevent.MediaDownNE;
import ist.palcom.services.communication.rascal.core.notificationevent.RemoteDeviceDisappearedNE;
import ist.palcom.services.communication.rascal.core.notificationevent.RestartMediaNE;

import java.awt.Frame;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import org.junit.Test;

/** Rascal on device "L" with its GUI, asked for by -Drascal.gui=true; a plain UDP medium plays device "R". */
public class GuiFeedTest {

	/** The first row of the table, once one is shown: technology, device and size. */
	static String row(RowsTable table) throws Exception {
		// Polls up to 250 times at 20 ms each, about 5 s in all, until the table has a row; after
		// that it reads row 0 whether or not one arrived.
		for (int i = 0; i < 250 && GuiUpdaterTest.rows(table).isEmpty(); i++)
			Thread.sleep(20);
		// Column 0 is skipped, so the text is technology, device and size; the tests expect the
		// size to match the payload's byte count, e.g. "one" gives 3.
		return table.getValueAt(0, 1) + " " + table.getValueAt(0, 2) + " " + table.getValueAt(0, 3);
	}

	static String dot(JLabel field) {
		// The greedy pattern strips everything up to the last slash of the icon description, so a
		// path ending in "/green.gif" yields "green.gif".
		return ((ImageIcon)field.getIcon()).getDescription().replaceAll(".*/", "");
	}

	@Test
	public void messagesAndMediaReachTheGui() throws Exception {
		// The property is set before the managers are built and cleared once they are linked, so
		// later code in the same JVM does not see it.
		System.setProperty("rascal.gui", "true");
		PalcomScheduler scheduler = new PalcomScheduler();
		RascalMediaManager rascal = new RascalMediaManager(scheduler, new Inbox());
		rascal.setLocalDeviceID("L");
		rascal.registerAsListener(new Inbox());
		rascal.registerForHeartBeats(new Inbox());
		UDPMediaManager remote = new UDPMediaManager(scheduler, new Inbox());
		remote.setLocalDeviceID("R");
		remote.registerAsListener(new Inbox());
		remote.registerForHeartBeats(new Inbox());
		RascalAgent agent = (RascalAgent)StartRascal.getAgent("rascal");
		URN r = new URN("R");
		// Up to 100 rounds of 50 ms; both sides send a heartbeat each round until the agent has
		// technologies for R and R has registered L.
		for (int i = 0; i < 100 && (agent.getTechnologies(r) == null || !remote.isDeviceRegistered("L")); i++) {
			remote.sendHeartBeat(false, null);
			rascal.sendHeartBeat(false, null);
			Thread.sleep(50);
		}
		System.clearProperty("rascal.gui");
		// If several MainWindow frames are open, the last one listed wins.
		MainWindow gui = null;
		for (Frame f : Frame.getFrames())
			if (f instanceof MainWindow)
				gui = (MainWindow)f;
		assertEquals("green.gif red.gif", dot(gui.getAdHocField()) + " " + dot(gui.getInfraField()));

		Message one = new Message("one".getBytes());
		one.setSenderDeviceID("L");
		rascal.send(one, "R");
		assertEquals("udp L 3", row(gui.getMessagesWindow().getSentMessagesTable()));
		remote.sendBroadcast(new Message("hi".getBytes()));
		assertEquals("udp R 2", row(gui.getMessagesWindow().getReceivedMessagesTable()));

		// Taking the "udp" medium down turns the ad hoc icon red, and restarting it turns it green
		// again.
		agent.notify(new MediaDownNE("udp"));
		assertEquals("red.gif", dot(gui.getAdHocField()));
		agent.notify(new RestartMediaNE("udp"));
		assertEquals("green.gif", dot(gui.getAdHocField()));

		// Services are placed on the updater directly so the disappearance below has something to
		// remove.
		agent.getGuiUpdater().remoteServicesAppeared(GuiUpdaterTest.services(r, "print"), r);
		agent.notify(new RemoteDeviceDisappearedNE(r, "udp"));
		assertFalse(agent.getGuiUpdater().isURNrepresented(r));
		remote.stop();
		rascal.stop();
	}
}
