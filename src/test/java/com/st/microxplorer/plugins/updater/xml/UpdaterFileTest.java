/*
 * Reads the STMupdaters.xml definitions from the test resources into UpdaterFile. It checks
 * lookups of firmware, third-party packs, databases and manifest versions, and that a failed read
 * leaves the object empty. It also checks how Software compares release and patch names.
 * ComputerFileTest uses definitions to read the same resource.
 */
package com.st.microxplorer.plugins.updater.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UpdaterFileTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static String definitions() throws Exception {
		// Turning the resource URL into a File through its URI needs the resource to be a file on
		// disk rather than an entry inside a jar.
		return new File(UpdaterFileTest.class.getResource("/updater/STMupdaters.xml").toURI()).getPath();
	}

	@Test
	public void readFileFindsEntries() throws Exception {
		UpdaterFile updaterFile = new UpdaterFile();
		assertTrue(updaterFile.readFile(definitions()));
		assertEquals("cubemx.pidx", updaterFile.getThirdPartyIndexFileName(0));
		// An index past the defined entries gives an empty string.
		assertEquals("", updaterFile.getThirdPartyIndexFileName(1));
		// firmware by patch name, by family (newest active), md5 lower case
		Firmware firmware = updaterFile.getFirmware(Firmware.getFirmwareName("STM32F4/1.2.1"));
		assertEquals("abc", firmware.getReleaseMD5());
		// For the same firmware, true gives the release folder 1.2.0 and false gives the patch
		// folder 1.2.1.
		assertEquals("FW_F4_V1.2.0", firmware.getSubPathFolderName(true));
		assertEquals("FW_F4_V1.2.1", firmware.getSubPathFolderName(false));
		assertEquals("FW.F4.1.3.0", updaterFile.getFirmware(Firmware.getFirmwareName("STM32F4")).getReleaseName());
		assertEquals("[F4, F1]", updaterFile.getFirmwareFamilyList().toString());
		// third-party pack by release or patch version; the patch gets the pack URL
		PackComponent pack = updaterFile.getThirdParty("Acme", "Widget", "1.1.0");
		// Server URL and patch name are joined with no separator, so the slash must already be
		// part of one of them.
		assertEquals("http://h/packs/Acme.Widget.1.1.0", pack.getPatchFileInformation().getServerUrl() + pack.getPatchName());
		// Looking up release 1.0.0 returns the same object as its patch 1.1.0, while 0.9.0 gives
		// null.
		assertTrue(pack == updaterFile.getThirdParty("Acme", "Widget", "1.0.0"));
		assertNull(updaterFile.getThirdParty("Acme", "Widget", "0.9.0"));
		assertTrue(updaterFile.getDataBase("DB.6.0.0") != null);
		assertEquals("M1", updaterFile.getManifestVersion("STM32F4", "DB.6.0.0"));
		// F1 with DB.6.0.0 gives an empty string, not null.
		assertEquals("", updaterFile.getManifestVersion("F1", "DB.6.0.0"));
	}

	@Test
	public void readFileClearsAndFails() throws Exception {
		UpdaterFile updaterFile = new UpdaterFile();
		updaterFile.readFile(definitions());
		File malformed = tmp.newFile("STMupdaters.xml");
		Files.write(malformed.toPath(), "<STMupdaters><Firmware>".getBytes());
		// The malformed read returns false and also drops what the first read loaded, so no
		// firmware and no Widget pack remain.
		assertFalse(updaterFile.readFile(malformed.getPath()));
		assertTrue(updaterFile.getFirmwareList().isEmpty());
		assertNull(updaterFile.getThirdParty("Acme", "Widget", "1.0.0"));
		assertFalse(updaterFile.readFile(new File(tmp.getRoot(), "missing.xml").getPath()));
	}

	@Test
	public void releaseAndPatchComparison() throws Exception {
		// 5.0.10 must rank above 4.0.161, so the digits are not simply joined: 5010 would be
		// smaller than 40161.
		assertTrue(FileInformation.extractNumber("DB.5.0.10") > FileInformation.extractNumber("DB.4.0.161"));
		UpdaterFile updaterFile = new UpdaterFile();
		updaterFile.readFile(definitions());
		Software server = updaterFile.getFirstSoftware("MX");
		assertEquals("MX.6.1.1", server.getPatchName());
		// isSameReleasePatch needs the whole MX.6.1.1, while isSameRelease compares only the
		// release 6.1, so 6.1.0 matches and 6.0.0 does not; null gives false.
		assertTrue(server.isSameReleasePatch(new Software("MX.6.1.1", "")));
		assertFalse(server.isSameReleasePatch(new Software("MX.6.1.0", "")));
		assertTrue(server.isSameRelease(new Software("MX.6.1.0", "")));
		assertFalse(server.isSameRelease(new Software("MX.6.0.0", "")));
		assertFalse(server.isSameReleasePatch(null));
	}
}
