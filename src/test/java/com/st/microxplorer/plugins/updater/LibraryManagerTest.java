package com.st.microxplorer.plugins.updater;

import static org.junit.Assert.assertTrue;

import com.st.microxplorer.plugins.updater.gui.GuiConstants;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Help > Manage embedded software packages installs a firmware and a pack chosen in the
 * window's panels (the pack licence accepted), then removes the pack.
 */
public class LibraryManagerTest {
	/**
	 * A fresh folder per test holds the hosted updater's files, so no state carries over between
	 * runs.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private HostedUpdater hosted;
	private JTabbedPane tabs;

	@After
	public void stop() throws Exception {
		hosted.stop();
	}

	@Test
	public void installFirmwareAndPackThenRemoveThePack() throws Exception {
		hosted = new HostedUpdater(tmp.getRoot()).start();
		hosted.clickMenu("Manage embedded software packages");
		JDialog manager = HostedUpdater.dialog("Embedded Software Packages Manager");
		// While the manager window is open the updater reports busy; busy is only cleared after
		// Close, as the test's last step checks.
		assertTrue(hosted.updater.isBusy());
		// The pane is chosen by its "Acme" tab, so the third-party tab must already be listed when
		// this returns.
		tabs = HostedUpdater.find(manager, JTabbedPane.class, t -> t.indexOfTab("Acme") != -1);

		clickRowBox(GuiConstants.Vendor_STCubeCte, ".*>STM32F4<.*");
		clickRowBox(GuiConstants.Vendor_STCubeCte, "MCU Package for STM32F4 Series.*");
		clickRowBox("Acme", ".*>Widget<.*");
		// The "(Size" suffix only appears while the pack is not installed, so this pattern selects
		// the row to install.
		clickRowBox("Acme", "Acme\\.Widget\\.1\\.0\\.0 \\(Size.*");
		HostedUpdater.click(manager, "Install Now");
		HostedUpdater.click(HostedUpdater.dialog("Licensing Agreement"), "Accept");
		File repository = hosted.repository();
		// Both the firmware and the pack must land before going on; either one alone keeps the
		// wait going.
		HostedUpdater.waitFor(() -> new File(repository, "FW_F4_V1.2.1/package.xml").isFile()
				&& new File(repository, "Packs/Acme/Widget/1.0.0/Acme.Widget.pdsc").isFile());

		// Installed now, once the window is refreshed: the row has no download size and its box
		// selects it for removal
		waitEnabled(manager, "Close");
		// Without the size suffix this pattern also matches the installed row.
		clickRowBox("Acme", "Acme\\.Widget\\.1\\.0\\.0");
		// While another download holds the lock, the removal is refused and the window comes back
		try (RandomAccessFile lock = new RandomAccessFile(new File(hosted.updaterFolder(), "lockdownload.txt"), "rw");
				FileLock held = lock.getChannel().lock()) {
			// The lock file is held through the channel lock here, so the removal meets a download
			// already in progress.
			removeNow(manager);
			HostedUpdater.click(HostedUpdater.dialog("Download Files"), "OK");
			// It comes back once the lists it reopens with are checked again
			HostedUpdater.waitFor(() -> HostedUpdater.find(manager, JButton.class,
					b -> "Remove Now".equals(b.getText()) && !b.isEnabled()) != null);
			// Close is only enabled again after the checks the window reopens with, so they are
			// joined first.
			HostedUpdater.joinChecks();
			waitEnabled(manager, "Close");
		}
		clickRowBox("Acme", "Acme\\.Widget\\.1\\.0\\.0");
		removeNow(manager);
		// With click false this only waits until the row shows a download size again, that is,
		// until the pack is no longer installed.
		clickRowBox("Acme", "Acme\\.Widget\\.1\\.0\\.0 \\(Size.*", false);
		// Only the pack folder goes; the firmware installed alongside it must stay.
		assertTrue(!new File(repository, "Packs/Acme/Widget/1.0.0").exists()
				&& new File(repository, "FW_F4_V1.2.1/package.xml").isFile());

		waitEnabled(manager, "Close");
		HostedUpdater.click(manager, "Close");
		HostedUpdater.waitFor(() -> !hosted.updater.isBusy());
	}

	/** Remove Now, confirmed in the window titled "Packages Manager" alone. */
	private static void removeNow(JDialog manager) throws Exception {
		waitEnabled(manager, "Remove Now");
		HostedUpdater.click(manager, "Remove Now");
		// A one-element array lets the lambda hand the found window back.
		Window[] confirm = new Window[1];
		HostedUpdater.waitFor(() -> {
			for (Window w : Window.getWindows()) {
				// Other windows may be showing, so the confirmation is picked by its exact title.
				if (w.isShowing() && (w instanceof JDialog) && ((JDialog) w).getTitle().equals("Packages Manager")) {
					confirm[0] = w;
				}
			}
			return confirm[0] != null;
		});
		HostedUpdater.click((JDialog) confirm[0], "Yes");
	}

	/** Wait for the button enabled, with no other window (progress, licence) over the manager. */
	private static void waitEnabled(JDialog manager, String button) throws Exception {
		HostedUpdater.waitFor(() -> {
			for (Window w : Window.getWindows()) {
				// Any other showing dialog, such as progress or licence, keeps the wait going even
				// when the button is already enabled.
				if (w.isShowing() && (w instanceof JDialog) && w != manager) {
					return false;
				}
			}
			return HostedUpdater.find(manager, JButton.class, b -> button.equals(b.getText()) && b.isEnabled()) != null;
		});
	}

	private void clickRowBox(String tab, String description) throws Exception {
		clickRowBox(tab, description, true);
	}

	/**
	 * Wait for the row of that description in the tab, then click its check box (or title box) as
	 * a user does; with click false, only wait for the row.
	 */
	private void clickRowBox(String tab, String description, boolean click) throws Exception {
		Point[] at = new Point[1];
		HostedUpdater.waitFor(() -> {
			// Tab switching, table reads and cell geometry run on the event thread; the whole
			// block is retried until the row appears.
			SwingUtilities.invokeAndWait(() -> {
				tabs.setSelectedIndex(tabs.indexOfTab(tab));
				// Only the selected tab's table is showing, so this picks the table of the tab
				// just selected.
				JTable table = HostedUpdater.find(tabs, JTable.class, JTable::isShowing);
				for (int row = 0; row < table.getRowCount(); row++) {
					// Column 1 holds the description label, and column 0 holds the box that gets
					// clicked.
					Object label = table.getValueAt(row, 1);
					if ((label instanceof JLabel) && ((JLabel) label).getText().matches(description)) {
						Rectangle cell = table.getCellRect(row, 0, false);
						// The click lands at the centre of the box icon: the icon offset plus half
						// the icon width, at half the row height.
						at[0] = new Point(cell.x + GuiConstants.Icon_OffsetCte + GuiConstants.Icon_WidthCte / 2,
								cell.y + cell.height / 2);
						// Robot works in screen coordinates, not table coordinates.
						SwingUtilities.convertPointToScreen(at[0], table);
					}
				}
			});
			// If several rows match, the last one wins.
			return at[0] != null;
		});
		if (click) {
			// A real mouse click goes through the table's own mouse handling, unlike a model
			// change.
			Robot robot = new Robot();
			robot.mouseMove(at[0].x, at[0].y);
			robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
			robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
			// This lets the click be dispatched before the next step looks at the window.
			robot.waitForIdle();
		}
	}
}
