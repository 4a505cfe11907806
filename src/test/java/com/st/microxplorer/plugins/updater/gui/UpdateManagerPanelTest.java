package com.st.microxplorer.plugins.updater.gui;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.st.microxplorer.plugins.updater.util.ParameterSetting;
import com.st.microxplorer.plugins.updater.xml.ComputerFile;
import com.st.microxplorer.plugins.updater.xml.Software;
import com.st.microxplorer.plugins.updater.xml.UpdaterFile;

/**
 * What the update list offers against what is installed: a patch of an installed release, a newer
 * pack, and software only when the server's is newer; with download types and status bits.
 */
public class UpdateManagerPanelTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Parent folders are created first, so nested repository paths can be written in one call.
	 */
	private void write(String path, String content) throws Exception {
		File file = new File(tmp.getRoot(), path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content.getBytes());
	}

	@Test
	public void listsNewerPatchesAndReleases() throws Exception {
		UpdaterFile updaterFile = new UpdaterFile();
		updaterFile.readFile(new File(getClass().getResource("/updater/STMupdaters.xml").toURI()).getPath());
		write("Repository/FW_F4_V1.2.0/package.xml", "<Firmware><Release name=\"FW.F4.1.2.0\"/></Firmware>");
		write("Repository/Packs/Acme/Widget/1.0.0/Acme.Widget.pdsc", "<package><vendor>Acme</vendor><name>Widget</name></package>");
		write("db/version.txt", "DB.6.0.0\n");
		ComputerFile computerFile = new ComputerFile();
		computerFile.checkFirmwareVersions(tmp.getRoot() + "/Repository");
		computerFile.checkThirdPartyVersions(tmp.getRoot() + "/Repository/Packs/");
		computerFile.checkDataBaseVersions(tmp.getRoot() + "/db", tmp.getRoot() + "/user/");
		UpdateManagerPanel panel = new UpdateManagerPanel((java.beans.PropertyChangeListener) e -> { }, "");

		// installed software newer than the server's: only the firmware patch and the pack are offered
		computerFile.setSoftware(new Software("MX.6.1.2", ""));
		panel.startCheckUpdate(new ParameterSetting(), computerFile, updaterFile);
		// 0x20 | 0x08 = 0x28: no 0x01 bit while the installed software is newer.
		assertEquals(0x20 | 0x08, panel.getUpdateStatus());
		assertEquals(2, updaterFile.getFirmware("FW.F4.1.2.1").getDownLoadType());
		assertEquals(2, updaterFile.getThirdParty("Acme", "Widget", "1.1.0").getDownLoadType());

		// The same panel and definitions are checked again; only the installed software changes.
		computerFile.setSoftware(new Software("MX.6.0.0", ""));
		panel.startCheckUpdate(new ParameterSetting(), computerFile, updaterFile);
		// 0x01 | 0x20 | 0x08 = 0x29: the older software adds the 0x01 bit.
		assertEquals(0x01 | 0x20 | 0x08, panel.getUpdateStatus());
		assertEquals(1, updaterFile.getFirstSoftware("MX").getDownLoadType());
	}
}
