/*
 * Runs the definitions-loading, update-check and pack-loading threads against a stub serving the
 * project's server folder, then checks the files written under a temporary updater folder and the
 * results the threads fire. The test itself is the threads' listener: it keeps the last event of
 * each property name and answers every license request as accepted. Each thread is started and
 * then joined, so the events map is read only after the thread ends or the wait runs out.
 */
package com.st.microxplorer.plugins.updater.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.st.microxplorer.plugins.updater.util.ParameterSetting;
import com.st.microxplorer.plugins.updater.xml.ComputerFile;
import com.st.microxplorer.plugins.updater.xml.PackComponent;
import com.st.microxplorer.plugins.updater.xml.UpdaterFile;
import com.st.microxplorer.plugins.updater.xml.packcontrol.PackControlFlags;
import com.st.microxplorer.stubs.UpdateServerStub;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Definitions download and update check against the update-server stand-in. */
public class ServerUpdateThreadsTest implements PropertyChangeListener {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private UpdateServerStub server;
    /**
     * Keyed by property name, so a later event with the same name replaces the earlier one and the
     * assertions see the last.
     */
    private final Map<String, PropertyChangeEvent> events = new HashMap<>();
    private ParameterSetting ini = new ParameterSetting();
    private String updaterPath;

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        events.put(event.getPropertyName(), event);
        // The request carries, as its new value, the listener to answer. Replying with
        // LicenseAgreementResult true accepts the agreement.
        if (event.getPropertyName().equals("LicenseAgreementRequest")) {
            ((PropertyChangeListener) event.getNewValue()).propertyChange(new PropertyChangeEvent(this, "LicenseAgreementResult", null, true));
        }
    }

    @Before
    public void setUp() throws Exception {
        // Relative path: the served folder is found from the working directory, so these tests
        // must run from the project folder.
        server = new UpdateServerStub(0, new File("server"));
        server.start();
        System.setProperty("updater.server", "http://127.0.0.1:" + server.getPort() + "/");
        // Ends with a separator because file names are appended to it directly, as the assertions
        // below do.
        updaterPath = tmp.newFolder("updater").getPath() + "/";
        ini.setProperty("Path", "UpdaterPath", updaterPath);
    }

    @After
    public void tearDown() {
        System.clearProperty("updater.server");
        server.stop();
    }

    private void loadDefinitions(int kind, List<String> packs) throws Exception {
        // join waits at most 20 seconds and returns even if the thread is still running. In that
        // case the expected events may be missing.
        LoadServerUpdatesThread thread = new LoadServerUpdatesThread(this, ini, new ComputerFile(), kind, packs, false, null);
        thread.start();
        thread.join(20000);
    }

    @Test
    public void definitionsDownloadInstallsUpdaterFiles() throws Exception {
        loadDefinitions(1, null);
        assertEquals(Boolean.TRUE, events.get("LoadResutState").getNewValue());
        assertTrue(new UpdaterFile().readFile(updaterPath + "STMupdaters.xml"));
        assertTrue(new File(updaterPath, "PacksControlFlags.xml").isFile());
        assertTrue(new File(updaterPath, "html/FW.F4.1.2.1.html").isFile());
    }

    @Test
    public void checkReportsNewerFirmwareForOlderInstalled() throws Exception {
        loadDefinitions(1, null);
        File firmware = tmp.newFolder("Repository", "FW_F4_V1.0.0");
        Files.write(new File(firmware, "package.xml").toPath(),
                "<Firmware><Release name=\"FW.F4.1.0.0\"/></Firmware>".getBytes("UTF-8"));
        ComputerFile computer = new ComputerFile();
        // The scan is given the Repository folder, which is the parent of the firmware folder.
        computer.checkFirmwareVersions(firmware.getParent());
        UpdaterFile serverPackages = new UpdaterFile();
        // serverPackages starts empty and the thread fills it, so it is inspected only after join.
        CheckServerUpdateThread thread = new CheckServerUpdateThread(this, serverPackages, computer,
                new PackControlFlags(), updaterPath, 2, null);
        thread.start();
        thread.join(20000);
        assertEquals(Integer.valueOf(0x04), events.get("CheckResutState").getNewValue());
        // the shared object is refilled and the control flags reach its packs
        assertTrue(serverPackages.getThirdParty("Acme", "Widget", "1.0.0").isFlagDefined("Made4STM32"));
    }

    @Test
    public void failedDownloadKeepsDefinitionsAndHandsBackLocalPacks() throws Exception {
        File definitions = new File(updaterPath, "STMupdaters.xml");
        Files.write(definitions.toPath(), "<STMupdaters/>".getBytes("UTF-8"));
        // Pointing the server address at a folder the stub does not have makes the definitions
        // download fail.
        System.setProperty("updater.server", "http://127.0.0.1:" + server.getPort() + "/none/");
        loadDefinitions(1, null);
        assertEquals(Boolean.FALSE, events.get("LoadResutState").getNewValue());
        assertEquals("<STMupdaters/>", new String(Files.readAllBytes(definitions.toPath()), "UTF-8"));
        // packs loaded from local files are handed back without their status entry
        loadDefinitions(4, Arrays.asList("true", "Packs/Acme/Widget/1.0.0"));
        assertEquals(Arrays.asList("Packs/Acme/Widget/1.0.0"), events.get("LoadResutState").getOldValue());
    }

    @Test
    public void userPackIsListedOnceAndFetchedFromItsOwnUrl() throws Exception {
        loadDefinitions(1, null);
        File elsewhere = tmp.newFolder("elsewhere");
        // A .pack file here is a zip holding only the pdsc.
        try (ZipOutputStream pack = new ZipOutputStream(new FileOutputStream(new File(elsewhere, "Beta.Gizmo.1.0.0.pack")))) {
            pack.putNextEntry(new ZipEntry("Beta.Gizmo.pdsc"));
            pack.write("<package><vendor>Beta</vendor><name>Gizmo</name></package>".getBytes("UTF-8"));
        }
        // A second stub on its own free port hosts the user pack.
        UpdateServerStub other = new UpdateServerStub(0, elsewhere);
        other.start();
        // a user pack hosted elsewhere, and a user copy of a pack the definitions list
        String release = "<PackComponent packageType=\"TP\"><Release url=\"http://127.0.0.1:" + other.getPort() + "/\" name=\"";
        Files.write(new File(updaterPath, "userThirdParties.xml").toPath(), ("<STMupdaters>" + release
                + "Beta.Gizmo.1.0.0\" fileName=\"Beta.Gizmo.1.0.0.pack\"/></PackComponent>" + release
                + "Acme.Widget.1.0.0\" fileName=\"Acme.Widget.1.0.0.pack\"/></PackComponent></STMupdaters>").getBytes("UTF-8"));
        UpdaterFile serverPackages = new UpdaterFile();
        CheckServerUpdateThread check = new CheckServerUpdateThread(this, serverPackages, new ComputerFile(),
                new PackControlFlags(), updaterPath, 2, null);
        check.start();
        check.join(20000);
        // Vendors from the definitions and from the user file are merged, and the pack present in
        // both sources appears once.
        assertEquals("[Acme, Beta]", serverPackages.getThirdPartyVendorList().toString());
        assertEquals(1, Collections.frequency(serverPackages.getThirdPartyNameList(true), "Acme.Widget.1.0.0"));

        PackComponent gizmo = serverPackages.getThirdParty("Beta", "Gizmo", "1.0.0");
        // The download type is set on the pack before the load thread receives it in its list.
        gizmo.setDownloadType(1);
        // The pack is installed under Packs of this repository path.
        ini.setProperty("Path", "RepositoryPath", tmp.getRoot() + "/Repository");
        LoadServerPackagesThread load = new LoadServerPackagesThread(this, ini, new ComputerFile(), serverPackages, "",
                Arrays.asList((Object) gizmo), null, "");
        load.start();
        load.join(20000);
        // The second stub is stopped only after the load ends, since the pack is fetched from it.
        other.stop();
        assertTrue(new File(tmp.getRoot(), "Repository/Packs/Beta/Gizmo/1.0.0/Beta.Gizmo.pdsc").isFile());
    }
}
