/*
 * Builds one MainWindow and its GuiUpdater in static fields, so both tests and the helpers
 * GuiFeedTest borrows share that window and its tables. One test finds the window's buttons and
 * icon labels and clicks the first three to open the sub-windows. The other feeds service lists
 * through the updater and reads the tables back after draining the Swing event queue.
 */
package ist.palcom.services.communication.rascal.gui;

import static org.junit.Assert.*;

import ist.palcom.resource.descriptor.URN;
import ist.palcom.services.communication.rascal.core.util.LocalDevice;
import ist.palcom.services.communication.rascal.gui.model.AccessibleService;

import jade.util.leap.ArrayList;
import jade.util.leap.List;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class GuiUpdaterTest {
	/**
	 * Static, so rows left by one test remain visible to the other test and to GuiFeedTest.
	 */
	static MainWindow gui = new MainWindow(new LocalDevice("rascal@here", "rascal"), new GuiUEHandler(null));
	static GuiUpdater updater = new GuiUpdater(gui);
	URN a = new URN("A"), b = new URN("B");

	/** Rows the table shows, once the Swing thread has caught up. */
	static String rows(RowsTable table) throws Exception {
		// invokeAndWait with an empty task returns only after every event already queued on the
		// Swing thread has run, so the table reflects earlier updates.
		SwingUtilities.invokeAndWait(new Runnable(){ public void run(){} });
		String s = "";
		for (int i = 0; i < table.getRowCount(); i++)
			s += table.getValueAt(i, 0) + ":" + table.getValueAt(i, 1) + " ";
		// Trimming drops the trailing space; an empty table gives "".
		return s.trim();
	}

	static List services(URN urn, String names) {
		List list = new ArrayList();
		// Names are split on single spaces, and each becomes a service of the same URN, e.g.
		// "print scan" gives two entries for that URN.
		for (String name : names.split(" "))
			list.add(new AccessibleService(urn, name));
		return list;
	}

	static void collect(Container c, java.util.List found) {
		for (Component child : c.getComponents()) {
			// && binds tighter than ||, so every button counts but a label counts only if it has
			// an icon; buttons are containers too, so the recursion also looks inside them.
			if (child instanceof AbstractButton || child instanceof JLabel && ((JLabel)child).getIcon() != null)
				found.add(child);
			if (child instanceof Container)
				collect((Container)child, found);
		}
	}

	@Test
	public void mainWindowButtonsOpenTheWindows() throws Exception {
		java.util.List found = new java.util.ArrayList();
		collect(gui.getContentPane(), found);
		assertTrue(gui.isVisible());
		assertEquals(5, found.size());
		// The first three collected components are cast to buttons, so the depth-first order must
		// put the three window buttons first.
		for (int i = 0; i < 3; i++)
			((AbstractButton)found.get(i)).doClick();
		assertTrue(gui.getServicesWindow().isVisible());
		assertTrue(gui.getPoliciesWindow().isVisible());
		assertTrue(gui.getMessagesWindow().isVisible());
	}

	@Test
	public void servicesTables() throws Exception {
		RowsTable accessible = gui.getServicesWindow().getAccessibleServicesTable();
		updater.remoteServicesAppeared(services(a, "print scan"), a);
		updater.remoteServicesAppeared(services(b, "play"), b);
		// A second list for A replaces A's earlier rows, so "print scan" is gone and A's row now
		// follows B's.
		updater.remoteServicesAppeared(services(a, "fax"), a);
		assertEquals("B:play A:fax", rows(accessible));
		assertTrue(updater.isURNrepresented(a));
		// Renaming A to C returns true; after that A is no longer known, so renaming it again
		// returns false, as does renaming B to its own name.
		assertTrue(updater.urnChanged(a, "C"));
		assertFalse(updater.urnChanged(a, "D"));
		assertFalse(updater.urnChanged(b, "B"));
		assertEquals("B:play C:fax", rows(accessible));
		updater.removeServices(b);
		assertFalse(updater.isURNrepresented(b));
		updater.nodeDisappeared(new URN("C"));
		assertEquals("", rows(accessible));

		updater.localServicesAppeared(services(a, "x y"));
		updater.localServicesAppeared(services(a, "z"));
		assertEquals("A:z", rows(gui.getServicesWindow().getOfferedServicesTable()));
	}
}
