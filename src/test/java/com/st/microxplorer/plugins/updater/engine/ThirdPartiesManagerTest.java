/*
 * Checks that a user-given URL is refused when it serves no pack description and kept when it
 * serves one. A kept URL is added to the static user URL list, and a release entry for it is
 * written to userThirdParties.xml in the updater folder. The static list is saved first and
 * restored in finally, along with clearing the server property and stopping the stub, so other
 * tests see it unchanged.
 */
package com.st.microxplorer.plugins.updater.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.st.microxplorer.plugins.updater.util.ParameterSetting;
import com.st.microxplorer.plugins.updater.xml.UpdaterFile;
import com.st.microxplorer.stubs.UpdateServerStub;

import java.beans.PropertyChangeSupport;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ThirdPartiesManagerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void userUrlIsRefusedWhenNoPackAndKeptWhenPack() throws Exception {
		File served = tmp.newFolder("server");
		Files.write(new File(served, "Acme.Widget.pdsc").toPath(), ("<package><vendor>Acme</vendor><name>Widget</name>"
				+ "<url>https://vendor.example/packs/</url><releases><release version=\"1.2.0\"/></releases></package>")
				.getBytes(StandardCharsets.UTF_8));
		// A page with no package element, for the refused case.
		Files.write(new File(served, "index.html").toPath(), "<html><body/></html>".getBytes(StandardCharsets.UTF_8));
		UpdateServerStub server = new UpdateServerStub(0, served);
		server.start();
		System.setProperty("updater.server", "http://127.0.0.1:" + server.getPort() + "/");
		List<String> savedUrls = ThirdPartiesManager.getUserThirdPartyUrlList();
		try {
			// Starts from an empty list so that the list asserted below holds only the accepted
			// URL.
			ThirdPartiesManager.setUserThirdPartyUrlList(new ArrayList<String>());
			ParameterSetting ini = new ParameterSetting();
			ini.setProperty("Path", "UpdaterPath", tmp.getRoot().getPath() + "/");
			List<Object[]> results = new ArrayList<Object[]>();
			PropertyChangeSupport signal = new PropertyChangeSupport(this);
			// Each event is stored as name, old value and new value, in firing order.
			signal.addPropertyChangeListener(event -> results.add(new Object[] { event.getPropertyName(), event.getOldValue(), event.getNewValue() }));
			ThirdPartiesManager manager = new ThirdPartiesManager(this, ini, null);

			// The refused URL is checked first, so its result sits at index 0.
			manager.checkUserThirdPartyUrl("https://vendor.example/index.html", signal, true);
			manager.checkUserThirdPartyUrl("https://vendor.example/Acme.Widget.pdsc", signal, true);

			assertEquals("UserTp_Result", results.get(0)[0]);
			assertEquals("The specified URL is invalid.", results.get(0)[2]);
			assertEquals("https://vendor.example/Acme.Widget.pdsc", results.get(1)[1]);
			assertEquals("", results.get(1)[2]);
			assertEquals("[https://vendor.example/Acme.Widget.pdsc]", ThirdPartiesManager.getUserThirdPartyUrlList().toString());
			UpdaterFile userPacks = new UpdaterFile();
			assertTrue(userPacks.readFile(tmp.getRoot().getPath() + "/userThirdParties.xml"));
			// The pack file URL joins the pdsc's url element with vendor.name.version.pack, taking
			// the version from the release element.
			assertEquals("https://vendor.example/packs/Acme.Widget.1.2.0.pack",
					userPacks.getThirdParty("Acme", "Widget", "1.2.0").getReleaseFileInformation().getServerUrlFileName());
		} finally {
			ThirdPartiesManager.setUserThirdPartyUrlList(savedUrls);
			System.clearProperty("updater.server");
			server.stop();
		}
	}
}
