/*
 * Opens Updater Settings from the Help menu before each test, edits text fields found by their
 * current text or column count, clicks buttons, and reads updater.ini back through
 * ParameterSetting. The @After method clears the http.nonProxyHosts property that one test sets,
 * so later tests in the same JVM see it unset.
 */
package com.st.microxplorer.plugins.updater;

import static org.junit.Assert.assertEquals;

import com.st.microxplorer.plugins.updater.util.ParameterSetting;

import java.io.File;
import java.net.ServerSocket;

import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Help > Updater Settings writes the settings to updater.ini.
 */
public class UpdaterSettingsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private HostedUpdater hosted;
	/**
	 * One instance is reused; iniValue loads the file again on every call, so each read sees what
	 * was last written.
	 */
	private ParameterSetting ini = new ParameterSetting();

	@Before
	public void open() throws Exception {
		hosted = new HostedUpdater(tmp.getRoot()).start();
		hosted.clickMenu("Updater Settings ...");
	}

	@After
	public void stop() throws Exception {
		System.clearProperty("http.nonProxyHosts");
		hosted.stop();
	}

	private void type(JDialog dialog, String from, String to) throws Exception {
		// The field is the first one whose text ends with from; if none does, find returns null
		// and setText fails on the event thread.
		JTextField field = HostedUpdater.find(dialog, JTextField.class, f -> f.getText().endsWith(from));
		SwingUtilities.invokeAndWait(() -> field.setText(to));
	}

	private String iniValue(String section, String key) throws Exception {
		ini.load(new File(hosted.updaterFolder(), "updater.ini").getPath());
		return ini.getProperty(section, key);
	}

	@Test
	public void okWritesRepositoryFolderAndInterval() throws Exception {
		JDialog dialog = HostedUpdater.dialog("Updater Settings");
		String repository = tmp.newFolder("repo").getPath();
		// The repository field is found by its current text ending in /Repository/ and the
		// interval field by its text ending in 5.
		type(dialog, "/Repository/", repository);
		type(dialog, "5", "12");
		HostedUpdater.click(dialog, "OK");
		// The dialog must be closed and the plug-in no longer busy before updater.ini is read.
		HostedUpdater.waitFor(() -> !dialog.isShowing() && !hosted.updater.isBusy());

		assertEquals(repository, iniValue("Path", "RepositoryPath"));
		assertEquals("12", iniValue("TimeDate", "IntervalDayCheck"));
	}

	@Test
	public void checkConnectionGoesThroughTheManualProxy() throws Exception {
		// The proxy is on this machine: no host bypasses it
		System.setProperty("http.nonProxyHosts", "");
		int closedPort;
		// A free port is bound and then closed at the end of the try, so nothing should be
		// listening there when the proxy is tried.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		JDialog dialog = HostedUpdater.dialog("Updater Settings");
		SwingUtilities.invokeAndWait(() -> HostedUpdater.find(dialog, JTabbedPane.class, t -> true).setSelectedIndex(1));
		HostedUpdater.click(dialog, "Manual Configuration of Proxy Server");
		// The host field is told apart as the empty field with 0 columns and the port field as the
		// one with 4 columns, so a change of those widths in the dialog breaks these lookups.
		JTextField host = HostedUpdater.find(dialog, JTextField.class, f -> f.getColumns() == 0 && f.getText().isEmpty());
		JTextField port = HostedUpdater.find(dialog, JTextField.class, f -> f.getColumns() == 4);
		SwingUtilities.invokeAndWait(() -> {
			host.setText("127.0.0.1");
			port.setText(String.valueOf(closedPort));
		});
		HostedUpdater.click(dialog, "Check Connection");

		HostedUpdater.dialog("Check Connection");
		// The check must leave 1 under Proxy and Test; the start-up check without a proxy leaves 2
		// there.
		HostedUpdater.waitFor(() -> "1".equals(iniValue("Proxy", "Test")));
	}
}
