/*
 * Checks that values set on one ParameterSetting and saved to an ini file in a folder that does
 * not exist yet are read back by a second instance. The encrypted value must not be stored in
 * clear. Session values are not written to the file, but the first instance still has them after
 * reload.
 */
package com.st.microxplorer.plugins.updater.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ParameterSettingTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void savedValuesSurviveLoadButSessionValuesDoNot() throws Exception {
		// Neither folder in new/folder exists yet, so load finds no file and save has to create
		// the path.
		File ini = new File(tmp.getRoot(), "new/folder/updater.ini");
		ParameterSetting setting = new ParameterSetting();
		setting.load(ini.getPath());
		assertFalse(setting.isFileExist());
		setting.setProperty("TimeDate", "IntervalDayCheck", "7");
		setting.setCryptedProperty("Proxy", "Password", "s3cret=;");
		setting.setSessionProperty("Proxy", "User", "bob");
		setting.save();
		assertFalse(new String(Files.readAllBytes(ini.toPath())).contains("s3cret"));

		ParameterSetting read = new ParameterSetting();
		read.load(ini.getPath());
		assertTrue(read.isFileExist());
		// With an Integer default, the stored text comes back as Integer 7.
		assertEquals(Integer.valueOf(7), read.getProperty("TimeDate", "IntervalDayCheck", Integer.valueOf(5)));
		assertEquals("s3cret=;", read.getCryptedProperty("Proxy", "Password"));
		assertEquals("", read.getSessionProperty("Proxy", "User"));
		// A key that was never set reads back as an empty string.
		assertEquals("", read.getProperty("Path", "UpdaterPath"));

		// Reload on the first instance keeps the session value that the file does not hold.
		setting.reload();
		assertEquals("bob", setting.getSessionProperty("Proxy", "User"));
	}
}
