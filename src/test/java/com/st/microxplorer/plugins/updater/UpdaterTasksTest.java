/*
 * Drives Updater.getSpecificTask through a HostedUpdater started on a temporary root, one per
 * test, and checks what each task code answers for firmware, databases, downloads, connection
 * settings, third-party packs and manifests. Within a test the assertions depend on their order,
 * because a task that installs, unpacks or selects something changes what later queries answer.
 * The @After clears the archive-folder property and stops the hosted updater, so the property set
 * in one test does not reach the next.
 */
package com.st.microxplorer.plugins.updater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.st.microxplorer.plugins.updater.gui.ProgressBarPanel;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The tasks the host asks through Updater.getSpecificTask answer from the real state.
 */
public class UpdaterTasksTest {
	private static final String SERVER = "https://vendor.example/resource/en/utility2/";
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private HostedUpdater hosted;

	@After
	public void stop() throws Exception {
		System.clearProperty("host.oldDbFolder");
		hosted.stop();
	}

	/**
	 * The answer's type depends on the code: an Integer, Boolean, String, list or map.
	 */
	private Object task(int type, Object param) {
		return hosted.updater.getSpecificTask(type, param);
	}

	private static List<Object> list(Object... items) {
		return new ArrayList<Object>(Arrays.asList(items));
	}

	@Test
	public void firmwareAndDatabaseTasks() throws Exception {
		File archives = tmp.newFolder("archives");
		System.setProperty("host.oldDbFolder", archives.getPath() + "/");
		hosted = new HostedUpdater(tmp.getRoot()).start();
		// Task 3 answers the repository path with a trailing separator.
		assertEquals(hosted.repository().getPath() + "/", task(3, null));
		// Task 4 answers 0 for a family/version string before task 5 runs on the family.
		// Afterwards it answers 1 for both the family and the release name, task 13 names the
		// folder, and that folder's package.xml lies under the repository.
		assertEquals(0, task(4, "STM32F4/1.2.1"));
		assertEquals(true, task(5, "STM32F4"));
		assertEquals(1, task(4, "STM32F4"));
		assertEquals(1, task(4, "FW.F4.1.2.1"));
		assertEquals("FW_F4_V1.2.1", task(13, "STM32F4"));
		assertTrue(new File(hosted.repository(), "FW_F4_V1.2.1/package.xml").isFile());
		assertEquals("[FW.F1.1.8.0]", task(2, "STM32F1").toString());

		// An older database: not installed, archived, then unpacked from the archive and selected
		List<Object> f4Db5 = list("STM32F4", "DB.5.0.0", "");
		assertEquals("[0, DB.5.0.0]", task(7, f4Db5).toString());
		// The source path is relative, so the test has to run with the project folder as its
		// working directory.
		Files.copy(new File("server/resource/en/utility2/db/DB.5.0.0.zip").toPath(), new File(archives, "DB.5.0.0.zip").toPath());
		assertEquals("[8, DB.5.0.0]", task(7, f4Db5).toString());
		assertEquals(true, task(10, "DB.5.0.0"));
		assertEquals("[4, DB.5.0.0]", task(7, f4Db5).toString());
		assertEquals("DB.5.0.0", task(9, null));
		assertEquals(false, task(11, null));
		// Once DB.5.0.0 is in use, the F1 firmware moves from task 2's list to task 1's.
		assertEquals("[FW.F1.1.8.0]", task(1, "STM32F1").toString());
		assertEquals("[]", task(2, "STM32F1").toString());
		assertEquals("[7, DB.7.0.0]", task(7, list("STM32F1", "", "")).toString());
		assertEquals("[3, ]", task(7, list("STM32F1", "DB.5.0.0", "")).toString());
		assertEquals("[1, DB.6.0.0]", task(7, list("", "", "")).toString());
		assertEquals(true, task(11, null));
		// A plain string in place of the three-item list answers 9, as other tasks here do when
		// given a parameter of the wrong type.
		assertEquals("[9, ]", task(7, "STM32F4").toString());

		// Task 32 sets the value that task 16 reads back, here from 1 to 2, and answers 10. A
		// String in place of the Integer answers 9.
		assertEquals(1, task(16, null));
		assertEquals(10, task(32, 2));
		assertEquals(2, task(16, null));
		assertEquals(9, task(32, "0"));
		// Task 20 given a Date answers true and turns task 19 from true to false. Given a String,
		// it answers false.
		assertEquals(true, task(19, null));
		assertEquals(true, task(20, new Date()));
		assertEquals(false, task(19, null));
		assertEquals(false, task(20, "now"));
		assertEquals(tmp.getRoot().getPath() + "/.stm32cubemx/", task(15, null));
		assertEquals(new File("").getAbsolutePath(), task(17, 0));
	}

	@Test
	public void downloadAndConnectionTasks() throws Exception {
		// An Updater that was not started through the host answers task 9 with 21 instead of a
		// database name.
		assertEquals(21, new Updater().getSpecificTask(9, null));
		hosted = new HostedUpdater(tmp.getRoot()).start();
		String target = tmp.newFolder("files").getPath();
		List<List<String>> files = Arrays.asList(Arrays.asList(SERVER + "fw/FW.F4.1.2.0.zip", "0dba220629ae6824f695c531c554a48d"),
				Arrays.asList(SERVER + "fw/FW.F1.1.8.0.zip"), Arrays.asList(SERVER + "db/DB.6.0.0.zip", "0123"));
		// Loaded and unzipped; missing on the server; wrong MD5
		assertEquals("[0, [1, 5, 3]]", task(12, list(false, true, 0, target, files)).toString());
		assertTrue(new File(target, "FW_F4/package.xml").isFile());
		assertFalse(new File(target, "DB.6.0.0.zip").exists());
		assertEquals("[0, [9]]", task(12, list(false, false, 2, target, files.subList(0, 1))).toString());
		assertEquals("[1]", task(12, list(true, false, 1, target, files.subList(0, 1))).toString());
		// With the first flag true, the answer is a one-item list and the downloaded zip stays
		// packed in the target.
		assertEquals("[1]", task(12, list(true, false, 0, target, Arrays.asList(Arrays.asList(SERVER + "sw/MX.6.1.0.zip")))).toString());
		assertTrue(new File(target, "MX.6.1.0.zip").isFile());

		assertEquals(true, task(8, null));
		assertEquals(10, task(28, null));
		assertEquals(10, task(30, null));
		assertTrue(task(37, null) instanceof ProgressBarPanel);
	}

	@Test
	public void thirdPartyPackTasks() throws Exception {
		hosted = new HostedUpdater(tmp.getRoot()).start();
		// Task 25 installs the pack and answers 10. Run again on the installed pack, it answers 1,
		// and task 21 turns from 0 to 1.
		assertEquals(0, task(21, "Acme.Gadget.1.0.0"));
		assertEquals(10, task(25, "Acme.Gadget.1.0.0"));
		assertEquals(1, task(21, "Acme.Gadget.1.0.0"));
		assertEquals(1, task(25, "Acme.Gadget.1.0.0"));
		// Task 24 builds the install folder from task 23's prefix and the pack name split at its
		// dots into vendor, name and version.
		assertEquals(task(23, null) + "Acme/Gadget/1.0.0", task(24, "Acme.Gadget.1.0.0"));
		assertTrue(new File((String) task(24, "Acme.Gadget.1.0.0"), "Acme.Gadget.pdsc").isFile());
		assertEquals("[Acme.Gadget.1.0.0]", task(22, false).toString());
		// The denied pack is left out, and refused
		assertEquals("[Acme.Widget.1.0.0, Acme.Gadget.1.0.0]", task(22, true).toString());
		assertEquals(12, task(25, "Acme.Widget.0.9.0"));
		assertEquals(23, task(21, "Acme.Foo.1.0.0"));
		assertEquals(3, task(25, "Acme.Foo.1.0.0"));
		assertEquals(9, task(21, 1));
		List<Object> names = list("Acme.Widget.0.9.0", "Acme.Gadget.1.0.0");
		// Of the two names, only Acme.Widget.0.9.0 comes back from task 26, and task 27 pairs it
		// with V1.
		assertEquals("[Acme.Widget.0.9.0]", task(26, names).toString());
		assertEquals("{Acme.Widget.0.9.0=V1}", task(27, names).toString());
		assertEquals(9, task(27, "Acme.Widget.0.9.0"));
	}

	@Test
	public void manifestTasks() throws Exception {
		hosted = new HostedUpdater(tmp.getRoot()).start();
		assertEquals("[1, [FW.F4.1.2.1, FW.F1.1.8.0]]", task(35, "1.0.0").toString());
		assertEquals("[0]", task(35, "2.0.0").toString());
		assertEquals("[1, 1.0.0]", task(36, list("STM32F1", "DB.6.0.0")).toString());
		assertEquals("[0]", task(36, list("STM32F4", "DB.5.0.0")).toString());
		assertEquals(9, task(36, "STM32F4"));
		// Default database and database in use, once DB.5.0.0 is downloaded and selected
		assertEquals(true, task(10, "DB.5.0.0"));
		assertEquals("[4, DB.5.0.0]", task(7, list("STM32F4", "DB.5.0.0", "")).toString());
		assertEquals("[1, 1.0.0]", task(33, "STM32F4").toString());
		assertEquals("[0]", task(34, "STM32F4").toString());
		assertEquals("[0]", task(33, "STM32F7").toString());
	}
}
