/*
 * Reads per-pack flags from PacksControlFlags.xml and checks lookup by vendor, pack, version and
 * flag name. It then applies the flags to the packs of an UpdaterFile. Last, it checks that
 * reading a file of another kind fails and drops the flags read before.
 */
package com.st.microxplorer.plugins.updater.xml.packcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.st.microxplorer.plugins.updater.xml.UpdaterFile;

import java.io.File;

import org.junit.Test;

public class PackControlFlagsTest {

	private static String resource(String name) throws Exception {
		return new File(PackControlFlagsTest.class.getResource("/updater/" + name).toURI()).getPath();
	}

	@Test
	public void flagsForOneVersionAndAllVersions() throws Exception {
		PackControlFlags flags = new PackControlFlags();
		assertTrue(flags.readFile(resource("PacksControlFlags.xml")));
		// Made4STM32 is found even for version 5.0.0, while Denied holds for 1.1.0 and not for
		// 1.0.0, and Gadget has no Made4STM32 flag.
		assertTrue(flags.isFlagDefined("Acme", "Widget", "5.0.0", "Made4STM32"));
		assertEquals("V1", flags.getFlagValue("Acme", "Widget", "1.0.0", "Made4STM32"));
		assertTrue(flags.isFlagDefined("Acme", "Widget", "1.1.0", "Denied"));
		assertFalse(flags.isFlagDefined("Acme", "Widget", "1.0.0", "Denied"));
		assertFalse(flags.isFlagDefined("Acme", "Gadget", "1.1.0", "Made4STM32"));
		// A flag that is not defined reads as an empty string.
		assertEquals("", flags.getFlagValue("Acme", "Widget", "1.0.0", "Denied"));

		// the server pack gets the flags of its patch version
		UpdaterFile updaterFile = new UpdaterFile();
		updaterFile.readFile(resource("STMupdaters.xml"));
		flags.applyFlags(updaterFile);
		assertTrue(updaterFile.getThirdParty("Acme", "Widget", "1.0.0").isFlagDefined("Denied"));

		// STMupdaters.xml is not a flags file: readFile returns false and the Denied flag read
		// earlier is gone.
		assertFalse(flags.readFile(resource("STMupdaters.xml")));
		assertFalse(flags.isFlagDefined("Acme", "Widget", "1.1.0", "Denied"));
	}
}
