package com.st.microxplorer.plugins.updater.engine;

import com.st.microxplorer.plugins.updater.gui.GuiConstants;
import com.st.microxplorer.plugins.updater.util.ParameterSetting;
import com.st.microxplorer.plugins.updater.xml.Firmware;
import com.st.microxplorer.plugins.updater.xml.PackComponent;
import com.st.microxplorer.plugins.updater.xml.UpdtXmlConstants;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Delete files thread: removes from the Repository the install folders of the installed firmware
 * and packs selected in the library manager, and reports the third-party packs removed
 * (Vendor.Pack.Version) to the parent.
 */
public class DeleteFilesThread extends Thread implements GuiConstants, EngineConstants {

    static final Logger log = Logger.getLogger(DeleteFilesThread.class.getName());

    private PropertyChangeSupport progressBarSignal;        //!< signal to communicate with the progress dialog
    private PropertyChangeSupport parentSignal;             //!< PropertyChangeSupport to send signals to the parent window
    private List<Object> selectedObjectsList;               //!< installed Firmware and PackComponent to remove
    private String repositoryPathName;                      //!< Repository path
    private List<String> tpNameList = new ArrayList<String>();  //!< removed third-party packs
    private volatile boolean stopDelete = false;            //!< To Stop the delete

    /**
     * Default constructor
     *
     * @param parent the window pointer passed as a property change listener.
     * @param iniFile ini file ParameterSetting object
     * @param selectedObjects the installed Firmware and PackComponent objects to remove
     * @param signal signal to communicate with the progress dialog
     */
    public DeleteFilesThread(Object parent, ParameterSetting iniFile, List<Object> selectedObjects,
            PropertyChangeSupport signal) {
        this.selectedObjectsList = selectedObjects;
        this.progressBarSignal = signal;
        this.repositoryPathName = iniFile.getProperty("Path", "RepositoryPath");
        this.parentSignal = new PropertyChangeSupport(this);
        parentSignal.addPropertyChangeListener((PropertyChangeListener) parent);
    }

    /**
     * Called from another thread. The flag is checked before each object, so the removal under way
     * finishes first.
     */
    public void stopDelete() {
        log.debug("stop delete requested.");
        this.stopDelete = true;
    }

    /**
     * Remove the selected objects and report the result to the parent, also after a failure
     */
    @Override
    public void run() {
        boolean retStatus = false;
        try {
            retStatus = deleteSelectedFiles();
        } catch (Exception ex) {
            log.error("Unexpected exception DeleteFiles Thread: " + ex.getMessage());
        }
        // Fired even after an exception, then with false. tpNameList holds the packs removed so
        // far.
        parentSignal.firePropertyChange("DeleteFilesState", tpNameList, Boolean.valueOf(retStatus));
        log.info("End of DeleteFiles Thread");
    }

    /**
     * Remove the install folder of each selected object
     *
     * @return true when all the objects are removed
     */
    private boolean deleteSelectedFiles() {
        Integer progressBarNumber = 1;
        Integer progress = 0;
        // Math.max avoids a division by zero on an empty list. The division truncates: 3 objects
        // give a step of 33, so the bar ends at 99.
        int step = 100 / Math.max(selectedObjectsList.size(), 1);
        String sentence = "";
        // Absolute and normalized, so the startsWith test below compares real path elements
        // without "..".
        Path repositoryPath = Paths.get(repositoryPathName).toAbsolutePath().normalize();

        if (progressBarSignal != null) {
            progressBarSignal.firePropertyChange(ProgressDialog_setProgressVisible, progressBarNumber, true);
            progressBarSignal.firePropertyChange(ProgressDialog_setProgress, progressBarNumber, progress);
            progressBarSignal.firePropertyChange(ProgressDialog_setText, progressBarNumber, Info_PrepareSelectedDeleteCte);
            progressBarSignal.firePropertyChange(ProgressDialog_setVisible, false, true);
            progressBarSignal.firePropertyChange(ProgressDialog_setCancelButton, false, true);
            progressBarSignal.firePropertyChange(ProgressDialog_setText, progressBarNumber,
                    Info_FileDeleteOnGoingCte1 + selectedObjectsList.size() + Info_FileDeleteOnGoingCte2);
        }
        for (Object selectedObject : selectedObjectsList) {
            if (stopDelete) {
                break;
            }
            String name;
            String installPath;
            // Stays empty unless the object is a third-party pack.
            String tpName = "";
            if (selectedObject instanceof Firmware) {
                name = ((Firmware) selectedObject).getDisplayableName();
                installPath = ((Firmware) selectedObject).getInstallPath();
            } else if (selectedObject instanceof PackComponent) {
                PackComponent pack = (PackComponent) selectedObject;
                name = pack.getDisplayableName();
                installPath = pack.getInstallPath();
                if (pack.getPackageType().equals(UpdtXmlConstants.UpdtPackageType_ThirdPartyCte)) {
                    // The version is the name of the install folder Packs/Vendor/Pack/Version
                    tpName = pack.getPackVendor() + "." + pack.getPackName() + "." + new File(installPath).getName();
                }
            } else {
                // Other types are neither removed nor counted as failures, and they do not advance
                // the bar.
                continue;
            }
            if (progressBarSignal != null) {
                progressBarSignal.firePropertyChange(ProgressDialog_setText, 0, Info_FileDeletePackOnGoingCte + name);
            }
            // Only a folder inside the Repository is removed
            File folder = new File(installPath);
            Path folderPath = folder.toPath().toAbsolutePath().normalize();
            // The Repository itself and anything outside it are never removed. An empty path is
            // excluded because it resolves to the working directory.
            if (!installPath.isEmpty() && folderPath.startsWith(repositoryPath) && !folderPath.equals(repositoryPath)) {
                deleteRecursiveFolder(folder);
                // The folder goes after its content, because File.delete fails on a non-empty
                // folder.
                folder.delete();
            }
            // Success is judged by existence afterwards. A folder outside the Repository that
            // exists counts as a failure; one already absent counts as removed.
            if (installPath.isEmpty() || folder.exists()) {
                log.error("Cannot delete " + name + " in " + installPath);
                sentence = sentence + name + "\n";
            } else if (!tpName.isEmpty()) {
                // Only third-party packs actually removed are reported.
                tpNameList.add(tpName);
            }
            progress = progress + step;
            if (progressBarSignal != null) {
                progressBarSignal.firePropertyChange(ProgressDialog_setProgress, progressBarNumber, progress);
            }
        }
        if (progressBarSignal != null) {
            progressBarSignal.firePropertyChange(ProgressDialog_setCancelButton, true, false);
            if (!sentence.isEmpty()) {
                progressBarSignal.firePropertyChange(ProgressDialog_setErrorText, progressBarNumber, Error_FilesdeleteFail2Cte);
                progressBarSignal.firePropertyChange(ProgressDialog_setErrorDialog, Error_FilesdeleteFail2Cte,
                        Error_FilesDeleteFail1Cte + sentence);
            }
        }
        // A stop makes the result false even when every processed object was removed.
        return sentence.isEmpty() && !stopDelete;
    }

    /* ***************************************************************************
     * recursive delete of the folder content (the folder itself is kept)
     * ***************************************************************************/
    private static void deleteRecursiveFolder(File folderToDelete) {
        // listFiles returns null for a plain file or on an I/O error, and then nothing is removed
        // here.
        File[] fileList = folderToDelete.listFiles();
        if (fileList != null) {
            for (File file : fileList) {
                // A link is removed, not what it points to
                if (file.isDirectory() && !Files.isSymbolicLink(file.toPath())) {
                    deleteRecursiveFolder(file);
                }
                // A failed delete is ignored here; the caller detects it with its exists() check.
                file.delete();
            }
        }
    }
}
