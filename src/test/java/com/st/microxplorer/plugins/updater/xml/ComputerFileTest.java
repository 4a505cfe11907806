/*
 * Builds an installation in a temporary folder and scans it with ComputerFile. Firmware
 * package.xml files go under Repository, .pdsc packs under Repository/Packs, and databases go in a
 * shipped folder and a user folder. The tests check what the scan detects and which update bits
 * checkUpdate reports against the server definitions read by UpdaterFile. scan runs firmware
 * detection and then third-party detection on the same Repository root. Database detection is
 * called separately with the shipped db folder and the user folder.
 */
package com.st.microxplorer.plugins.updater.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ComputerFileTest {

	private static final String PDSC = "<package><vendor>Acme</vendor><name>Widget</name></package>";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Creates the parent folders first, so any nested path can be written in one call; the content
	 * is encoded in the platform default charset.
	 */
	private File write(String path, String content) throws Exception {
		File file = new File(tmp.getRoot(), path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content.getBytes());
		return file;
	}

	private String repository() {
		return new File(tmp.getRoot(), "Repository").getPath();
	}

	private ComputerFile scan() {
		ComputerFile computerFile = new ComputerFile();
		computerFile.checkFirmwareVersions(repository());
		computerFile.checkThirdPartyVersions(repository() + "/Packs/");
		return computerFile;
	}

	@Test
	public void scanFindsFirmwarePacksAndDataBases() throws Exception {
		write("Repository/FW_F4_V1.2.0/package.xml",
				"<Firmware><Release name=\"FW.F4.1.2.0\"/><Patch name=\"FW.F4.1.2.1\"/></Firmware>");
		// The firmware in the TMPUPD_1 folder is not reported as installed, as the assertNull
		// below checks.
		write("Repository/TMPUPD_1/package.xml", "<Firmware><Release name=\"FW.F1.1.8.0\"/></Firmware>");
		write("Repository/Packs/Acme/Widget/1.0.0/Acme.Widget.pdsc", PDSC);
		// Only Acme.Widget.1.0.0 is expected in the pack list, so neither this .tmp1 version
		// folder nor the Gadget folder, whose pdsc names Widget, may be counted.
		write("Repository/Packs/Acme/Widget/0.9.0.tmp1/Acme.Widget.pdsc", PDSC);
		write("Repository/Packs/Acme/Gadget/1.0.0/Acme.Gadget.pdsc", PDSC);
		write("db/version.txt", "DB.6.0.0\n");
		// The user folder holds DB.5.0.0; with DB.6.0.0 read from the shipped version.txt, the
		// database list has two entries.
		new File(tmp.getRoot(), "user/DB.5.0.0/db").mkdirs();
		ComputerFile computerFile = scan();
		computerFile.checkDataBaseVersions(tmp.getRoot() + "/db", tmp.getRoot() + "/user/");

		assertTrue(computerFile.getFirmware("FW.F4.1.2.0").getInstallPath().endsWith("/FW_F4_V1.2.0"));
		assertNull(computerFile.getFirmware("FW.F1.1.8.0"));
		// The F4 folder lists release 1.2.0 and patch 1.2.1: the patch name with true gives 1, the
		// release name with true gives 2, and the release name with false gives 0.
		assertEquals(1, computerFile.checkFirmwareRelease("FW.F4.1.2.1", true));
		assertEquals(2, computerFile.checkFirmwareRelease("FW.F4.1.2.0", true));
		assertEquals(0, computerFile.checkFirmwareRelease("FW.F4.1.2.0", false));
		assertTrue(computerFile.checkFirmwarePrereqRelease("FW.F4.1.2.1"));
		assertEquals("[Acme.Widget.1.0.0]", computerFile.getThirdPartyNameList().toString());
		assertEquals(1, computerFile.checkThirdPartyRelease("Acme", "Widget", "1.0.0"));
		assertEquals("DB.6.0.0", computerFile.getDefaultDataBaseRelease());
		assertEquals(2, computerFile.sizeOfDataBaseList());
		assertTrue(computerFile.getDataBase("DB.5.0.0") != null);
		assertTrue(computerFile.createFile(tmp.getRoot() + "/STMcheckcomputer.xml"));
	}

	@Test
	public void checkUpdateBits() throws Exception {
		UpdaterFile updaterFile = new UpdaterFile();
		updaterFile.readFile(UpdaterFileTest.definitions());
		write("Repository/FW_F4_V1.2.0/package.xml", "<Firmware><Release name=\"FW.F4.1.2.0\"/></Firmware>");
		write("Repository/Packs/Acme/Widget/1.0.0/Acme.Widget.pdsc", PDSC);
		ComputerFile computerFile = scan();
		computerFile.setSoftware(new Software("MX.6.0.0", ""));
		// With MX.6.0.0, bits 0x01, 0x04 and 0x08 are expected (13). With MX.6.1.0, 0x10 replaces
		// 0x01 (28), while 0x04 and 0x08 do not change with the software version.
		assertEquals(0x01 | 0x04 | 0x08, computerFile.checkUpdate(updaterFile));
		computerFile.setSoftware(new Software("MX.6.1.0", ""));
		assertEquals(0x10 | 0x04 | 0x08, computerFile.checkUpdate(updaterFile));

		// newest installed versions: nothing to update
		write("Repository/FW_F4_V1.3.0/package.xml", "<Firmware><Release name=\"FW.F4.1.3.0\"/></Firmware>");
		write("Repository/Packs/Acme/Widget/1.1.0/Acme.Widget.pdsc", PDSC);
		// The rescan also finds FW_F4_V1.3.0 and Widget 1.1.0. With MX.6.1.1, the patch of the
		// server's first MX entry, no bit is set.
		computerFile = scan();
		computerFile.setSoftware(new Software("MX.6.1.1", ""));
		assertEquals(0, computerFile.checkUpdate(updaterFile));
	}
}
