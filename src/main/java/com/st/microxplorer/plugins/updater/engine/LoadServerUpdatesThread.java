package com.st.microxplorer.plugins.updater.engine;

import com.st.microxplorer.plugins.updater.gui.GuiConstants;
import com.st.microxplorer.plugins.updater.util.FileExtend;
import com.st.microxplorer.plugins.updater.util.ParameterSetting;
import com.st.microxplorer.plugins.updater.xml.ComputerFile;
import com.st.microxplorer.plugins.updater.xml.UpdaterFile;
import com.st.microxplorer.plugins.updater.xml.UpdtXmlConstants;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Load updater definitions from the Server thread.
 * The definitions archive is downloaded from the server, and according to the update kind its
 * description file (STMupdaters.xml, with its html notes) and/or its third-party control and
 * index files are installed in the updater folder (the user defined packs file is then rewritten).
 * Update kinds: 1 full download, 2 connection check only, 3 unknown third-party packs,
 * 4 packs just installed from local files, 5 forced refresh, 6 description only.
 * The result is reported to the parent by a "LoadResutState" event.
 */
public class LoadServerUpdatesThread extends Thread implements GuiConstants, EngineConstants, UpdaterConstants {

    static final Logger log = Logger.getLogger(LoadServerUpdatesThread.class.getName());

    private ParameterSetting iniFileInfo;                   //!< Pointer on the ini file object
    private ServerAccessManage serverAccess;                //!< ServerAccessManage object pointer
    private PropertyChangeSupport progressBarSignal;        //!< signal to communicate with the progress bar using EDT
    private PropertyChangeSupport parentSignal;             //!< PropertyChangeSupport to send signals to the parent

    private ComputerFile computerCheck;                     //!< computer check XML file (kept for the caller's scan)
    private int updateType;                                 //!< kind of update (1 to 6)
    private List<String> tpList;                            //!< third-party pack paths to hand back (kinds 3 and 4)
    private boolean debugMode;                              //!< debug mode of the updater
    private Boolean stopDownLoad = false;                   //!< To Stop the download

    /**
     * Default constructor
     *
     * @param parent the parent, passed as a property change listener.
     * @param iniFile ini file ParameterSetting object
     * @param computerCheck computer check XML file
     * @param updateType kind of update (1 to 6)
     * @param tpList third-party pack paths (kind 4: still with its status string at index 0), or null
     * @param debugMode debug mode of the updater
     * @param signal signal to communicate with the progress bar in the EDT
     */
    public LoadServerUpdatesThread(Object parent, ParameterSetting iniFile, ComputerFile computerCheck, int updateType,
            List<String> tpList, boolean debugMode, PropertyChangeSupport signal) {
        this.iniFileInfo = iniFile;
        this.computerCheck = computerCheck;
        this.updateType = updateType;
        this.debugMode = debugMode;
        this.progressBarSignal = signal;
        if (tpList != null) {
            // Copied, so dropping the status entry leaves the caller's list unchanged.
            this.tpList = new ArrayList<>(tpList);
            // The list of packs loaded from local files still carries its "true"/"false" status first
            if ((updateType == 4) && !this.tpList.isEmpty()) {
                // For example, ["true", p1, p2] becomes [p1, p2].
                this.tpList.remove(0);
            }
        }
        this.serverAccess = new ServerAccessManage(iniFileInfo);
        this.parentSignal = new PropertyChangeSupport(this);
        parentSignal.addPropertyChangeListener((PropertyChangeListener) parent);
    }

    /* *********************************************************************************************************
     * The following methods are public and can be called outside of the thread
     * ************************************************************************************************/
    public void stopLoad() {
        log.debug("stop updater file download requested.");
        this.stopDownLoad = true;
        // Also interrupts the HTTP read, so a download in progress returns early.
        this.serverAccess.stopReadHttpFile();
    }

    /* *********************************************************************************************************
     * Start of the thread : load the definitions and report the result to the parent
     * ************************************************************************************************/
    @Override
    public void run() {
        try {
            log.debug("Start of LoadServerUpdates Thread, kind " + updateType);
            boolean retStatus;
            if (updateType == 2) {
                retStatus = checkConnection();
            } else {
                retStatus = loadUpdaterFiles();
            }
            // A stop requested at any time turns the result false, even if the load completed.
            if (stopDownLoad) {
                retStatus = false;
            }
            // The old value is tpList, which is null when no list was given.
            parentSignal.firePropertyChange("LoadResutState", this.tpList, Boolean.valueOf(retStatus));
            log.info("End of LoadServerUpdates Thread");
        } catch (Exception ex) {
            log.error("Unexpected exception LoadServerUpdates Thread: " + ex.getMessage());
            // On an exception no LoadResutState event is sent, only this reset.
            parentSignal.firePropertyChange("LoadUpdateResetState", false, true);
            ex.printStackTrace();
        }
    }

    /* ****************************************************************************************************************
     * Check that the server can be reached
     */
    private boolean checkConnection() {
        Integer progressBarNumber = 1;
        setProgress(progressBarNumber, 0, Info_ConnectionCheckOnGoingCte);
        // Only the archive size is asked, nothing is downloaded; -1 means the server could not be
        // reached.
        boolean retStatus = serverAccess.getHttpFileSize(UpdatersArchiveUrlCte) != -1L;
        if (retStatus) {
            setProgress(progressBarNumber, 100, Info_ConnectionCheckOkCte);
        } else {
            setError(progressBarNumber, serverAccess.getErrorMessage());
            progressBarSignal.firePropertyChange(ProgressDialog_setErrorDialog, Info_CheckConnectionCte, serverAccess.getErrorMessage());
        }
        return retStatus;
    }

    /* ****************************************************************************************************************
     * Download the definitions archive, unzip it in a temporary folder and install the files of this kind
     */
    private boolean loadUpdaterFiles() throws IOException {
        Integer progressBarNumber = 1;
        // Kinds 1, 5 and 6 install the description, and every kind but 6 installs the third-party
        // files. So 3 and 4 install only third-party files, and 6 only the description.
        boolean description = (updateType == 1) || (updateType == 5) || (updateType == 6);
        boolean thirdParties = (updateType != 6);

        String updaterPathName = iniFileInfo.getProperty("Path", "UpdaterPath");
        File updaterFolder = new File(updaterPathName);
        if (!updaterFolder.exists()) {
            // Created before the download, since both the archive and the temporary folder go
            // inside it.
            updaterFolder.mkdirs();
        }
        if (description) {
            setProgress(progressBarNumber, 0, Info_UpdaterLoadOnGoingCte);
        } else {
            setProgress(progressBarNumber, 0, Info_CheckPacksOnGoingCte);
        }
        /*****************/
        //Get archive from server
        /*****************/
        String archiveName = UpdatersArchiveUrlCte.substring(UpdatersArchiveUrlCte.lastIndexOf('/') + 1);
        // Stored under the last segment of the URL, e.g. ".../x/y.zip" gives "y.zip".
        File archive = new File(updaterFolder, archiveName);
        if (progressBarSignal != null) {
            progressBarSignal.firePropertyChange(ProgressDialog_setCancelButton, false, true);
        }
        int downloadStatus = serverAccess.readHttpFile(UpdatersArchiveUrlCte, archive.getPath(), 0, progressBarSignal);
        if (progressBarSignal != null) {
            progressBarSignal.firePropertyChange(ProgressDialog_setCancelButton, true, false);
        }
        // After a stop even a completed download is discarded. No error text is shown for a user
        // stop.
        if ((downloadStatus != ServerAccessManage.ReadOkCte) || stopDownLoad) {
            archive.delete();
            if (!stopDownLoad) {
                setError(progressBarNumber, serverAccess.getErrorMessage());
            }
            return false;
        }
        // The download counts as the first half of the bar.
        setProgress(progressBarNumber, 50, null);
        /*****************/
        // unzip the archive and check its description file
        /*****************/
        File tmpFolder = Files.createTempDirectory(updaterFolder.toPath(), "TMPUPD_").toFile();
        boolean retStatus = false;
        try {
            retStatus = new FileExtend(archive.getPath()).unzip(tmpFolder.getPath(), progressBarSignal);
            UpdaterFile newUpdater = new UpdaterFile();
            // The new description must read correctly from the unzipped archive before anything is
            // installed. A bad archive therefore leaves the current files in place.
            retStatus = retStatus && newUpdater.readFile(new File(tmpFolder, UpdtXmlConstants.UpdtFile_UpdatersCte).getPath());
            if (retStatus && description) {
                installFile(tmpFolder, updaterFolder, UpdtXmlConstants.UpdtFile_UpdatersCte);
                // The html notes folder is moved along with the description.
                installFile(tmpFolder, updaterFolder, "html");
            }
            if (retStatus && thirdParties) {
                if (!description) {
                    setProgress(progressBarNumber, 75, Info_DownLoadPackCtrlCte);
                }
                // File names come from the new description, even for kinds that do not install it.
                installFile(tmpFolder, updaterFolder, newUpdater.getThirdPartyControlFileName());
                // Index files are numbered from 0 up to the first empty name.
                for (int i = 0; !newUpdater.getThirdPartyIndexFileName(i).isEmpty(); i++) {
                    installFile(tmpFolder, updaterFolder, newUpdater.getThirdPartyIndexFileName(i));
                }
                // The user packs file is rewritten only after the new control and index files are
                // in place.
                new ThirdPartiesManager(this, iniFileInfo, progressBarSignal).updateUserThirdParties();
            }
        } finally {
            // Runs on every path, including exceptions, so no temporary folder or archive is left
            // behind.
            deleteRecursiveFolder(tmpFolder);
            archive.delete();
        }
        if (retStatus) {
            // A null text keeps the text already shown.
            setProgress(progressBarNumber, 100, description ? Info_UpdaterLoadOkCte : null);
        } else {
            setError(progressBarNumber, "Invalid updater file " + archiveName);
        }
        return retStatus;
    }

    /* ****************************************************************************************************************
     * Move a file or folder of the unzipped archive into the updater folder, replacing the previous one
     */
    private void installFile(File fromFolder, File toFolder, String name) throws IOException {
        // An empty name (no such file in the description) installs nothing. new File(fromFolder,
        // "") would otherwise denote the folder itself.
        if (name.isEmpty()) {
            return;
        }
        File source = new File(fromFolder, name);
        // A name missing from the archive is skipped without error.
        if (source.exists()) {
            File target = new File(toFolder, name);
            // The old target is removed first, because Files.move cannot replace a non-empty
            // folder even with REPLACE_EXISTING.
            deleteRecursiveFolder(target);
            Files.move(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private void setProgress(Integer progressBarNumber, int percent, String text) {
        if (progressBarSignal != null) {
            progressBarSignal.firePropertyChange(ProgressDialog_setProgressVisible, progressBarNumber, true);
            progressBarSignal.firePropertyChange(ProgressDialog_setProgress, progressBarNumber, Integer.valueOf(percent));
            if (text != null) {
                progressBarSignal.firePropertyChange(ProgressDialog_setText, progressBarNumber, text);
            }
        }
    }

    private void setError(Integer progressBarNumber, String text) {
        log.error("Updater file load failed: " + text);
        if (progressBarSignal != null) {
            progressBarSignal.firePropertyChange(ProgressDialog_setErrorText, progressBarNumber, text);
        }
    }

    /* ***************************************************************************
     * recursive delete of a file or folder
     * ***************************************************************************/
    private void deleteRecursiveFolder(File fileToDelete) {
        // Content goes first so the delete below can succeed. For a plain file listFiles is null
        // and the file is deleted directly.
        File[] subFileList = fileToDelete.listFiles();
        if (subFileList != null) {
            for (File subFile : subFileList) {
                deleteRecursiveFolder(subFile);
            }
        }
        fileToDelete.delete();
    }
}
