package com.st.microxplorer.plugins.updater.engine;

import com.st.microxplorer.plugins.updater.gui.GuiConstants;
import com.st.microxplorer.plugins.updater.xml.ComputerFile;
import com.st.microxplorer.plugins.updater.xml.UpdaterFile;
import com.st.microxplorer.plugins.updater.xml.UpdtXmlConstants;
import com.st.microxplorer.plugins.updater.xml.packcontrol.PackControlFlags;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.apache.log4j.Logger;

/**
 * Check Server update thread.
 * Reads again the updater definitions (STMupdaters.xml, the user defined packs and the third-party
 * control file) of the updater folder into the objects shared with the parent, sets the control
 * flags on the server packs and compares the definitions with the computer content.
 * Mode 2 reports the update bit mask by a "CheckResutState" event, mode 1 a
 * "NewLibManagerRefreshResult" event.
 */
public class CheckServerUpdateThread extends Thread implements GuiConstants, EngineConstants {

    static final Logger log = Logger.getLogger(CheckServerUpdateThread.class.getName());

    private UpdaterFile serverPackages;                     //!< Server updater XML file, shared with the parent
    private ComputerFile computerCheck;                     //!< computer check XML file
    private PackControlFlags packControlFlags;              //!< third-party control flags, shared with the parent
    private String updaterPath;                             //!< updater folder (ends with a separator)
    private int mode;                                       //!< 1: library manager refresh, 2: check update
    private PropertyChangeSupport progressBarSignal;        //!< signal to communicate with the progress bar using EDT
    private PropertyChangeSupport parentSignal;             //!< PropertyChangeSupport to send signals to the parent

    /**
     * Default constructor
     *
     * @param parent the parent, passed as a property change listener.
     * @param serverPackages server updater XML file object to fill
     * @param computerCheck computer check XML file
     * @param packControlFlags third-party control flags object to fill
     * @param updaterPath updater folder
     * @param mode 1 for a library manager refresh, 2 for an update check
     * @param signal signal to communicate with the progress bar in the EDT
     */
    public CheckServerUpdateThread(Object parent, UpdaterFile serverPackages, ComputerFile computerCheck,
            PackControlFlags packControlFlags, String updaterPath, int mode, PropertyChangeSupport signal) {
        this.serverPackages = serverPackages;
        this.computerCheck = computerCheck;
        this.packControlFlags = packControlFlags;
        this.updaterPath = updaterPath;
        this.mode = mode;
        this.progressBarSignal = signal;
        this.parentSignal = new PropertyChangeSupport(this);
        // The parent must implement PropertyChangeListener, or the cast throws here.
        parentSignal.addPropertyChangeListener((PropertyChangeListener) parent);
    }

    /* *********************************************************************************************************
     * Start of the thread : read the definitions, check the computer and report the result to the parent
     * ************************************************************************************************/
    @Override
    public void run() {
        try {
            log.debug("Start of CheckServerUpdate Thread, mode " + mode);
            Integer progressBarNumber = 1;
            if (progressBarSignal != null) {
                progressBarSignal.firePropertyChange(ProgressDialog_setText, progressBarNumber, Info_CheckOnGoingCte);
            }
            // Stays -1 when the updater file cannot be read. Mode 2 then reports -1.
            int result = -1;
            if (serverPackages.readFile(updaterPath + UpdtXmlConstants.UpdtFile_UpdatersCte)) {
                // User-defined packs are added only after the main file is read, so they join its
                // definitions.
                serverPackages.addThirdParties(updaterPath + ThirdPartiesManager.UserPacksFileNameCte);
                String controlFileName = serverPackages.getThirdPartyControlFileName();
                // An empty name means no control file. The flags already held by packControlFlags
                // are still applied.
                if (!controlFileName.isEmpty()) {
                    packControlFlags.readFile(updaterPath + controlFileName);
                }
                // Flags go on the server packs before the comparison, so checkUpdate sees them.
                packControlFlags.applyFlags(serverPackages);
                result = computerCheck.checkUpdate(serverPackages);
            } else {
                log.error("Cannot read updater file " + updaterPath + UpdtXmlConstants.UpdtFile_UpdatersCte);
            }
            if (progressBarSignal != null) {
                progressBarSignal.firePropertyChange(ProgressDialog_setProgress, progressBarNumber, Integer.valueOf(100));
            }
            if (mode == 1) {
                // Mode 1 ignores the result. Every mode other than 1 gets the bit mask.
                parentSignal.firePropertyChange("NewLibManagerRefreshResult", false, true);
            } else {
                // With a null old value the event fires even if the same result was sent before.
                parentSignal.firePropertyChange("CheckResutState", null, Integer.valueOf(result));
            }
            log.info("End of CheckServerUpdate Thread, result " + result);
        } catch (Exception ex) {
            log.error("Unexpected exception CheckServerUpdate Thread: " + ex.getMessage());
            // After an exception neither result event is sent, only this reset. The progress bar
            // may stay below 100.
            parentSignal.firePropertyChange("CheckServerResetState", false, true);
            ex.printStackTrace();
        }
    }
}
