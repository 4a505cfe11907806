package com.st.microxplorer.plugins.updater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.st.microxplorer.plugins.updater.util.ParameterSetting;

import java.awt.Component;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The plug-in starts in the host (Updater.main).
 */
public class UpdaterStartTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private HostedUpdater hosted;

	@After
	public void stop() throws Exception {
		hosted.stop();
	}

	@Test
	public void startFillsTheHelpMenuAndWritesTheUpdaterFiles() throws Exception {
		hosted = new HostedUpdater(tmp.getRoot()).start();

		List<String> items = new ArrayList<String>();
		// Menu 0 is Help; separators are skipped because only menu items are collected.
		for (Component c : hosted.frame.getJMenuBar().getMenu(0).getMenuComponents()) {
			if (c instanceof JMenuItem) {
				items.add(((JMenuItem) c).getText().trim());
			}
		}
		// The order of the items is part of the assertion.
		assertEquals("[Check for Updates, Manage embedded software packages, Updater Settings ...]", items.toString());

		File folder = hosted.updaterFolder();
		ParameterSetting ini = new ParameterSetting();
		// The start-up check reached the server stand-in (the file may still be being written).
		HostedUpdater.waitFor(() -> {
			// The file is reread on each poll so later writes are seen.
			ini.load(new File(folder, "updater.ini").getPath());
			return "2".equals(ini.getProperty("Proxy", "Test"));
		});
		assertTrue(new File(folder, "STMupdaters.xml").isFile());
		// The newer software of the definitions is the start-up check's result, kept for the next start
		assertEquals("1", ini.getProperty("ReStart", "StartResult"));
		String computer = new String(Files.readAllBytes(new File(folder, "STMcheckcomputer.xml").toPath()), "UTF-8");
		// The file text is the failure message, so a failing run shows what was written.
		assertTrue(computer, computer.contains("MX.6.0.0") && computer.contains("DB.6.0.0"));
	}
}
