/*
 * Drives the Updater plug-in through HostedUpdater: each test starts it in a temporary home
 * against the local update server, opens Check for Updates from the Help menu and polls the table
 * of the Check Update Manager dialog. The first test plants an older STM32F4 firmware in the
 * repository, checks its newer row, installs it and expects the new folder, an up to date list and
 * the computer record. The second stops the server and deletes the definitions file, then expects
 * a row for MX.6.1.0 and the file written again.
 */
package com.st.microxplorer.plugins.updater;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Help > Check for Updates lists the newer firmware and installs it into the repository.
 */
public class CheckForUpdatesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private HostedUpdater hosted;

	@After
	public void stop() throws Exception {
		hosted.stop();
	}

	/**
	 * Looks in column 1 for a cell whose text contains the given text and returns -1 when none
	 * does, so callers can wait for a row to appear as well as to go.
	 */
	private static int row(JTable table, String text) {
		for (int i = 0; i < table.getRowCount(); i++) {
			if (String.valueOf(table.getValueAt(i, 1)).contains(text)) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void checkListsTheNewerFirmwareAndInstallsIt() throws Exception {
		hosted = new HostedUpdater(tmp.getRoot()).start();
		File installed = new File(hosted.repository(), "FW_F4_V1.2.0/package.xml");
		installed.getParentFile().mkdirs();
		// Version 1.2.0 is installed by hand so that the check has a newer firmware, 1.2.1, to
		// offer.
		Files.write(installed.toPath(), "<Firmware label=\"MCU Package for STM32F4 Series\"><Release name=\"FW.F4.1.2.0\"/></Firmware>".getBytes("UTF-8"));

		hosted.clickMenu("Check for Updates");
		JDialog manager = HostedUpdater.dialog("Check Update Manager");
		// The plug-in stays busy for as long as the manager window is open, with a busy text
		// naming that window.
		assertTrue(hosted.updater.isBusy());
		assertTrue(hosted.updater.getBusyText().contains("'Check Update Manager' window is open"));
		JTable table = HostedUpdater.find(manager, JTable.class, t -> true);
		HostedUpdater.waitFor(() -> row(table, "STM32F4 Series") >= 0);

		// Check the firmware row in its check box column, then Install Now
		SwingUtilities.invokeAndWait(() -> {
			// The row is looked up again on the event thread, because the table may have been
			// refreshed since the wait.
			Rectangle cell = table.getCellRect(row(table, "STM32F4 Series"), 0, true);
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0,
					cell.x + cell.width / 2, cell.y + cell.height / 2, 1, false));
		});
		HostedUpdater.click(manager, "Install Now");

		// The newer firmware must land in a folder of its own next to the old one.
		File folder = new File(hosted.repository(), "FW_F4_V1.2.1");
		HostedUpdater.waitFor(() -> new File(folder, "Drivers/readme.txt").isFile());
		// The new check that follows shows it current
		HostedUpdater.waitFor(() -> row(table, "STM32F4 Series") < 0 && manager.isShowing() && hosted.updater.isBusy());
		// The file text is passed as the assertion message, so a failure shows what the check
		// recorded.
		String computer = new String(Files.readAllBytes(new File(hosted.updaterFolder(), "STMcheckcomputer.xml").toPath()), "UTF-8");
		assertTrue(computer, computer.contains("FW_F4_V1.2.1") && computer.contains("FW.F4.1.2.1"));

		HostedUpdater.click(manager, "Close");
		// Closing the manager ends the busy state, and only then is the window expected to be
		// hidden.
		HostedUpdater.waitFor(() -> !hosted.updater.isBusy());
		assertFalse(manager.isShowing());
	}

	@Test
	public void withoutDefinitionsAndServerTheDefaultDefinitionsAreChecked() throws Exception {
		hosted = new HostedUpdater(tmp.getRoot()).start();
		// The server is stopped and the definitions deleted before the check, so it can neither
		// download nor read them, yet it must still list MX.6.1.0 and write STMupdaters.xml again.
		hosted.server.stop();
		File definitions = new File(hosted.updaterFolder(), "STMupdaters.xml");
		assertTrue(definitions.delete());

		hosted.clickMenu("Check for Updates");
		JDialog manager = HostedUpdater.dialog("Check Update Manager");
		JTable table = HostedUpdater.find(manager, JTable.class, t -> true);
		HostedUpdater.waitFor(() -> row(table, "MX.6.1.0") >= 0);
		assertTrue(definitions.isFile());
	}
}
