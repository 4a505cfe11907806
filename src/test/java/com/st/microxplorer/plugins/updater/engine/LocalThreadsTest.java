/*
 * Builds a repository of two pack folders, each holding only a minimal pdsc, reads definitions
 * from a classpath resource and scans the installed packs. It then calls run() of the delete,
 * integrity-check and URL-download threads directly on the test thread. Because run() is called
 * rather than start(), every event is in the list before the assertions, in the order it was
 * fired.
 */
package com.st.microxplorer.plugins.updater.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.st.microxplorer.plugins.updater.util.ParameterSetting;
import com.st.microxplorer.plugins.updater.xml.ComputerFile;
import com.st.microxplorer.plugins.updater.xml.UpdaterFile;
import com.st.microxplorer.stubs.UpdateServerStub;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Delete, integrity check and URL files threads on folders made here. */
public class LocalThreadsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private List<PropertyChangeEvent> events = new ArrayList<PropertyChangeEvent>();
	private PropertyChangeListener parent = events::add;
	private ParameterSetting ini = new ParameterSetting();
	private UpdaterFile definitions = new UpdaterFile();
	private ComputerFile computer = new ComputerFile();
	private File repository;

	@Before
	public void makeRepository() throws Exception {
		repository = tmp.newFolder("Repository");
		// The threads take the repository location from this settings key.
		ini.setProperty("Path", "RepositoryPath", repository.getPath());
		for (String pack : new String[] { "Acme/Widget/1.0.0", "Other/Gadget/2.1.0" }) {
			String[] names = pack.split("/");
			// For Acme/Widget/1.0.0 this gives Packs/Acme/Widget/1.0.0/Acme.Widget.pdsc, with
			// vendor and name joined by a dot.
			File pdsc = new File(repository, "Packs/" + pack + "/" + names[0] + "." + names[1] + ".pdsc");
			pdsc.getParentFile().mkdirs();
			Files.write(pdsc.toPath(), ("<package><vendor>" + names[0] + "</vendor><name>" + names[1]
					+ "</name></package>").getBytes("UTF-8"));
		}
		// Asserted so that a definitions resource that fails to parse stops the test during setup.
		assertTrue(definitions.readFile(new File(getClass().getResource("/updater/STMupdaters.xml").toURI()).getPath()));
		computer.checkThirdPartyVersions(repository + "/Packs/");
	}

	@Test
	public void deleteRemovesPackFolderAndNamesIt() {
		List<Object> selected = new ArrayList<Object>();
		// The installed record is looked up through the definition entry with the same vendor,
		// name and version.
		selected.add(computer.getThirdParty(definitions.getThirdParty("Acme", "Widget", "1.0.0")));
		new DeleteFilesThread(parent, ini, selected, null).run();
		assertFalse(new File(repository, "Packs/Acme/Widget/1.0.0").exists());
		assertEquals("DeleteFilesState", events.get(0).getPropertyName());
		assertEquals(Arrays.asList("Acme.Widget.1.0.0"), events.get(0).getOldValue());
		assertEquals(Boolean.TRUE, events.get(0).getNewValue());
	}

	@Test
	public void integrityCheckListsUnknownPackThenEnds() {
		new CheckIntegrityThread(parent, ini, computer, definitions, 0).run();
		assertEquals("CheckIntegrityUnknownTP", events.get(0).getPropertyName());
		// The old value holds the full folder path of each pack the check reports as unknown, and
		// the reset event comes after it.
		assertEquals(Arrays.asList(new File(repository, "Packs/Other/Gadget/2.1.0").getPath()), events.get(0).getOldValue());
		assertEquals("CheckIntegrityResultReset", events.get(1).getPropertyName());
	}

	@Test
	public void urlFilesGiveOneResultPerFile() throws Exception {
		File served = tmp.newFolder("server");
		// A one-entry archive with a one-byte file is enough to show that extraction happened.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(served, "doc.zip")))) {
			zip.putNextEntry(new ZipEntry("doc/readme.txt"));
			zip.write(1);
		}
		UpdateServerStub server = new UpdateServerStub(0, served);
		server.start();
		// Downloads are expected to come from the stub even though the URLs name another host. The
		// property is cleared in finally so it does not reach other tests.
		System.setProperty("updater.server", "http://127.0.0.1:" + server.getPort());
		try {
			File target = new File(tmp.getRoot(), "target");
			List<List<String>> files = Arrays.asList(Arrays.asList("https://vendor.example/doc.zip"),
					Arrays.asList("https://vendor.example/none.zip"));
			// The target folder does not exist yet, so finding the entry under it afterwards shows
			// that the thread creates the folder and unpacks into it.
			new LoadUrlFilesThread(parent, ini, definitions, files, target.getPath(), true, 0, null).run();
			assertTrue(new File(target, "doc/readme.txt").isFile());
			assertEquals("LoadUrlFilesState", events.get(0).getPropertyName());
			assertEquals(0, events.get(0).getOldValue());
			// One code per file, in the order of the files list.
			assertEquals(Arrays.asList(1, 5), events.get(0).getNewValue());
		} finally {
			System.clearProperty("updater.server");
			server.stop();
		}
	}
}
