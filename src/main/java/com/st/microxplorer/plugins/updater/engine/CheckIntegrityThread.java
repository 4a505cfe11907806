package com.st.microxplorer.plugins.updater.engine;

import com.st.microxplorer.plugins.updater.util.ParameterSetting;
import com.st.microxplorer.plugins.updater.xml.ComputerFile;
import com.st.microxplorer.plugins.updater.xml.UpdaterFile;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Check integrity thread: after a change of the Repository folder, rescans the firmware and
 * third-party packs installed there and reports to the parent the install folders of the packs
 * the server definitions do not know.
 */
public class CheckIntegrityThread extends Thread {

    static final Logger log = Logger.getLogger(CheckIntegrityThread.class.getName());

    private ParameterSetting iniFileInfo;                   //!< Pointer on the ini file object
    private PropertyChangeSupport parentSignal;             //!< PropertyChangeSupport to send signals to the parent window
    private ComputerFile computerCheck;                     //!< computer check XML file to refresh
    private UpdaterFile serverPackages;                     //!< Server updater XML file
    private int updaterType;                                //!< Updater Type

    /**
     * Default constructor
     *
     * @param parent the window pointer passed as a property change listener.
     * @param iniFile ini file ParameterSetting object
     * @param computerCheck computer check XML file to refresh
     * @param serverPackages server updater XML file
     * @param updaterType updater type (type 1 manages no third-party packs)
     */
    public CheckIntegrityThread(Object parent, ParameterSetting iniFile, ComputerFile computerCheck,
            UpdaterFile serverPackages, int updaterType) {
        this.iniFileInfo = iniFile;
        this.computerCheck = computerCheck;
        this.serverPackages = serverPackages;
        this.updaterType = updaterType;
        this.parentSignal = new PropertyChangeSupport(this);
        // The parent must implement PropertyChangeListener, otherwise the cast throws in the
        // constructor.
        parentSignal.addPropertyChangeListener((PropertyChangeListener) parent);
    }

    /**
     * Rescan the Repository, report the unknown packs, then always end the check
     */
    @Override
    public void run() {
        try {
            String repositoryPath = iniFileInfo.getProperty("Path", "RepositoryPath");
            computerCheck.checkFirmwareVersions(repositoryPath);
            computerCheck.checkThirdPartyVersions(repositoryPath + "/" + "Packs/");
            if (updaterType != 1) {
                List<String> unknownTpList = new ArrayList<String>();
                for (String tpName : computerCheck.getThirdPartyNameList()) {
                    // Vendor.Pack.Version, the version may hold dots
                    String[] packName = tpName.split("\\.", 3);
                    if ((packName.length == 3) && (serverPackages.getThirdParty(packName[0], packName[1], packName[2]) == null)) {
                        unknownTpList.add(new File(repositoryPath,
                                "Packs/" + packName[0] + "/" + packName[1] + "/" + packName[2]).getPath());
                    }
                }
                if (!unknownTpList.isEmpty()) {
                    log.debug("Unknown third-party packs: " + unknownTpList);
                    // The event carries the list of unknown install folders as its old value.
                    parentSignal.firePropertyChange("CheckIntegrityUnknownTP", unknownTpList, Boolean.TRUE);
                }
            }
        } catch (Exception ex) {
            log.error("Unexpected exception CheckIntegrity Thread: " + ex.getMessage());
        }
        // Also reached after an exception, so the parent always learns that the check ended.
        parentSignal.firePropertyChange("CheckIntegrityResultReset", false, true);
        log.info("End of CheckIntegrity Thread");
    }
}
