package com.st.microxplorer.plugins.updater;

import com.st.microxplorer.plugin.PluginManage;
import com.st.microxplorer.plugins.updater.engine.CheckServerUpdateThread;
import com.st.microxplorer.plugins.updater.util.ParameterSetting;
import com.st.microxplorer.stubs.UpdateServerStub;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

/**
 * Test helper: the plug-in started as the stand-in host starts it (Updater.main), with a user home
 * of its own and the server stand-in on a free port pointed at by the updater.server setting.
 */
public class HostedUpdater {
	public final File home;
	public final UpdateServerStub server;
	public Updater updater;
	public JFrame frame;

	public HostedUpdater(File home) throws Exception {
		this.home = home;
		// Port 0 takes a free port, reported by getPort; the "server" folder is relative to the
		// working directory.
		server = new UpdateServerStub(0, new File("server"));
		server.start();
		// Set before Updater.main so the plug-in reads them at start; both properties hold for the
		// whole JVM.
		System.setProperty("user.home", home.getAbsolutePath());
		System.setProperty("updater.server", "http://127.0.0.1:" + server.getPort() + "/");
	}

	/** Start the plug-in and wait until its start-up check is over. */
	public HostedUpdater start() throws Exception {
		Updater.main(new String[0]);
		updater = (Updater) PluginManage.getPlugin("Updater");
		// The last visible frame with a menu bar is kept.
		for (Frame f : Frame.getFrames()) {
			if (f.isVisible() && f instanceof JFrame && ((JFrame) f).getJMenuBar() != null) {
				frame = (JFrame) f;
			}
		}
		// Busy ends before the check thread does, so the join below is still needed.
		waitFor(() -> !updater.isBusy());
		// The check thread hides the progress window after the idle state: let it end
		joinChecks();
		return this;
	}

	/** Wait for the end of the check threads started. */
	public static void joinChecks() throws Exception {
		// Only threads alive now are joined, each without a timeout.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof CheckServerUpdateThread) {
				t.join();
			}
		}
	}

	public File updaterFolder() {
		// Under the user.home set in the constructor.
		return new File(home, ".stm32cubemx/plugins/updater");
	}

	public File repository() throws Exception {
		ParameterSetting ini = new ParameterSetting();
		ini.load(new File(updaterFolder(), "updater.ini").getPath());
		// The repository path is read from the updater.ini the plug-in writes.
		return new File(ini.getProperty("Path", "RepositoryPath"));
	}

	public void stop() throws Exception {
		// Disposed on the event thread, and waited for before the server stops.
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		});
		server.stop();
	}

	/** Click the Help menu item of this text, from a thread of its own as a menu event would. */
	public void clickMenu(String text) throws Exception {
		// Help must be the first menu of the bar.
		JMenu help = frame.getJMenuBar().getMenu(0);
		for (Component c : help.getMenuComponents()) {
			if (c instanceof AbstractButton && ((AbstractButton) c).getText().trim().equals(text.trim())) {
				// invokeLater keeps the test thread free: a modal dialog opened by doClick would
				// block until closed.
				SwingUtilities.invokeLater(() -> ((AbstractButton) c).doClick());
				return;
			}
		}
		throw new AssertionError("No menu item " + text);
	}

	/** Wait for a showing dialog whose title contains this text. */
	public static JDialog dialog(String title) throws Exception {
		final JDialog[] found = new JDialog[1];
		waitFor(() -> {
			for (Window w : Window.getWindows()) {
				// The last matching dialog wins, and found[0] stays set between polls.
				if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getTitle().contains(title)) {
					found[0] = (JDialog) w;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** The first component of this class in the container that the condition accepts. */
	@SuppressWarnings("unchecked")
	public static <T extends Component> T find(Container root, Class<T> type, java.util.function.Predicate<T> accept) {
		// Depth first, a container before its children; root itself is never tested.
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && accept.test((T) c)) {
				return (T) c;
			}
			if (c instanceof Container) {
				T t = find((Container) c, type, accept);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** Click the button of this text in the container, on the event thread, without waiting. */
	public static void click(Container root, String text) {
		// Exact text, showing buttons only, so hidden buttons with the same text are passed over.
		AbstractButton b = find(root, AbstractButton.class, x -> text.equals(x.getText()) && x.isShowing());
		if (b == null) {
			throw new AssertionError("No button " + text);
		}
		SwingUtilities.invokeLater(b::doClick);
	}

	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Gives up after 30 s, polling every 50 ms from the calling thread, not the event thread.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("Timed out");
			}
			Thread.sleep(50);
		}
	}
}
