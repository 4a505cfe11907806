package com.st.microxplorer.plugins.updater.engine;

import com.st.components.pdscmanager.xml.PdscXmlConstants;
import com.st.microxplorer.plugins.updater.gui.GuiConstants;
import com.st.microxplorer.plugins.updater.util.FileExtend;
import com.st.microxplorer.plugins.updater.util.ParameterSetting;
import com.st.microxplorer.plugins.updater.xml.ComputerFile;
import com.st.microxplorer.plugins.updater.xml.DataBase;
import com.st.microxplorer.plugins.updater.xml.FileInformation;
import com.st.microxplorer.plugins.updater.xml.Firmware;
import com.st.microxplorer.plugins.updater.xml.PackComponent;
import com.st.microxplorer.plugins.updater.xml.Software;
import com.st.microxplorer.plugins.updater.xml.UpdaterFile;
import com.st.microxplorer.plugins.updater.xml.UpdtXmlConstants;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Load packages of the Server thread
 * Two operations are done in a dedicated thread:
 * Files are downloaded from server
 * UnZip operation of selected files to create the associated Package
 * These operations are done based on the fileInfoList List created by the buildFileInfoList function.
 */
public class LoadServerPackagesThread extends Thread implements GuiConstants, EngineConstants, UpdtXmlConstants,
        PdscXmlConstants, PropertyChangeListener {

    static final Logger log = Logger.getLogger(LoadServerPackagesThread.class.getName());
    static final String THIRDPARTY_PLUGIN_NAME = "ThirdParty";
    static final int THIRDPARTY_ADD_SOFTWARE_PACK = 0;      //!< Third party plug-in command fields

    private ParameterSetting iniFileInfo;                   //!< Pointer on the ini file object
    private ServerAccessManage serverAccess;                //!< ServerAccessManage object pointer

    private PropertyChangeSupport progressBarSignal;        //!< signal to communicate with the uModelStatusDialog using EDT

    private PropertyChangeSupport parentSignal;             //!< PropertyChangeSupport to send signals to the parent window

    private UpdaterFile serverUpdater;                      //!< Server updater XML file to extract information
    private ComputerFile computerCheck;                     //!< computer check XML file to extract information

    private List<Object> selectedObjectsList;          //!< list of the packages to load

    List<FileInformation> fileInfoList;                   //!< List of fileinformation to load

    private boolean licenseAccepted = false;                //!< License status

    private Boolean softwareDownLoaded = false;             //!< To save Software Download Status (download OK)

    private volatile Boolean stopDownLoad = false;          //!< To Stop the download
    private int updaterType = 0;                            //!< Updater Type

    private File repositoryFolder = null;                   //!< file associated to Repository path
    private String repositoryPathName = "";                    //!< Repository path
    private String userDbPath;                              //!< User DB path
    private String oldDatabasePath = "";                    //!< Old DB path.

    /**
     * List of PDSC file names for TP packages.
     * First String is for error code on TP
     * Other strings for PDSC names
     */
    private List<String> tpPdscFileNameList = new ArrayList<>();

    /**
     * Default constructor
     *
     * @param  parent the window pointer passed as a property change listener.
     * @param iniFile ini file ParameterSetting object
     * @param computerCheck computer check XML file to extract information
     * @param serverUpdater server updater XML file to extract information
     * @param userDbPath user database directory path.
     * @param selectedObjectsList List of selcted package to be loaded
     * @param signal signal to communicate with the uModelStatusDialog in the EDT
     * @param oldDatabasePath directory holding previously downloaded database archives
     */
    public LoadServerPackagesThread(Object parent, ParameterSetting iniFile, ComputerFile computerCheck, UpdaterFile serverUpdater,
            String userDbPath, List<Object> selectedObjectsList, PropertyChangeSupport signal, String oldDatabasePath) {
        iniFileInfo = iniFile;
        this.computerCheck = computerCheck;
        this.serverUpdater = serverUpdater;
        this.selectedObjectsList = selectedObjectsList;
        this.progressBarSignal = signal;
        this.userDbPath = userDbPath;
        this.oldDatabasePath = oldDatabasePath;

        this.serverAccess = new ServerAccessManage(iniFileInfo);
        // A non-numeric "SoftType" value makes the constructor throw NumberFormatException. A
        // missing value falls back to "0".
        this.updaterType = new Integer(iniFileInfo.getProperty("Version", "SoftType", String.valueOf(0)));
        this.repositoryPathName = iniFileInfo.getProperty("Path", "RepositoryPath");
        // With an empty path repositoryFolder stays null. The slash is still appended below, so
        // repositoryPathName then becomes "/".
        if (!this.repositoryPathName.isEmpty()){
            this.repositoryFolder = new File(repositoryPathName);
        }
        repositoryPathName=repositoryPathName+"/";
        this.parentSignal = new PropertyChangeSupport(this);
        // The parent must implement PropertyChangeListener, otherwise this cast throws
        // ClassCastException.
        parentSignal.addPropertyChangeListener((PropertyChangeListener) parent);
    }

    /* *********************************************************************************************************
     * The following methods are public and can be called outside of the thread
     * ************************************************************************************************/
    public void stopLoad() {
        log.debug("stop download requested.");
        // loadAllFiles checks this flag between steps and after each file. stopReadHttpFile ends
        // the transfer that is currently running.
        this.stopDownLoad = true;
        this.serverAccess.stopReadHttpFile();
    }

    /* *********************************************************************************************************
     * Start of the thread : create the File list, load the files and report the result to the parent
     * ************************************************************************************************/
    @Override
    public void run() {
        try {
            /*****************************/
            log.debug("Start of LoadServerPackages Thread");
            long dateStart = new Date().getTime();
            /******************************/
            boolean errStatus = downloadPackageFiles();
            // The overall result is inserted at index 0 so the listener always finds it first,
            // followed by the .pack paths collected in loadAllFiles.
            tpPdscFileNameList.add(0, String.valueOf(errStatus));
            /******************************/
            parentSignal.firePropertyChange("LoadFilesState", tpPdscFileNameList, this.softwareDownLoaded);
            if (log.isDebugEnabled()) {
                long dateStop = new Date().getTime();
                log.debug("LoadServerPackages execution time : " + (dateStop - dateStart) + " ms.");	// Print time for debugging

            }
            log.info("End of LoadServerPackages Thread");
            /** **************************/
        } catch (Exception ex) {
            log.error("Unexpected exception LoadServerPackages Thread: " + ex.getMessage());
            // The values false and true differ, so this reset event is always delivered even
            // though the real cause is only logged.
            parentSignal.firePropertyChange("LoarServerPackagesResetState", false, true);
            ex.printStackTrace();
            /** **************************/
        }
    }


    /* *********************************************************************************************************
     * According to the property name, call related methods.
     * Protected against unexpected property.
     * ************************************************************************************************/
    @Override
    public void propertyChange(PropertyChangeEvent event) {
        String propertyName = event.getPropertyName();
        switch (propertyName) {
            case "LicenseAgreementResult":
                if (event.getNewValue() instanceof Boolean) {
                    log.debug("License agreement status : " + event.getNewValue());
                    // The license request in loadAllFiles is fired synchronously, so this answer has
                    // to arrive before that call returns. Any value that is not a Boolean counts
                    // as a refusal.
                    this.licenseAccepted = (Boolean) event.getNewValue();
                } else {
                    this.licenseAccepted = false;
                }
                break;
            default:
                log.trace("Unexpected event received " + propertyName);
                break;
        }
    }

    /* ****************************************************************************************************************
     * Main function to download, and install all selected files
     * Temporary unzip folders are removed at the end
     */
    private boolean downloadPackageFiles() {
        String sentence = "";
        boolean retStatus = true;
        boolean localFileSentence = false;
        Integer progressBarNumber = 1;

        this.softwareDownLoaded = false;

        this.stopDownLoad = false;

        /*****************/
        buildFileInfoList();
        /*****************/
        Integer finalResult = loadAllFiles();
        /*****************/
        if (!stopDownLoad) {
            //if (finalResult == listlength, it is OK
            if (finalResult == this.fileInfoList.size()) {
                if (progressBarSignal != null) {
                    progressBarSignal.firePropertyChange(ProgressDialog_setText, progressBarNumber, Info_FilesLoadOkCte);
                }
                retStatus = true;
            } else {
                //Nothing was download or nothing unzip
                if (finalResult == 0 && this.fileInfoList.get(0).getDownloadStatus() == 5) {
                    if (progressBarSignal != null) {
                        progressBarSignal.firePropertyChange(ProgressDialog_setProgress, progressBarNumber, new Integer(0));
                    }
                    //check Internet connexion with the server
                    sentence = serverAccess.getErrorMessage();
                    //if no message check usage of local path
                    String fileName = UpdaterConstants.UpdatersArchiveUrlCte;
                    // If the server can be reached, the connection message is cleared so the
                    // per-file error list below is built instead.
                    if (serverAccess.getHttpFileSize(fileName) != -1L) {
                        sentence = "";
                    }
                    if (progressBarSignal != null) {
                        progressBarSignal.firePropertyChange(ProgressDialog_setProgress, progressBarNumber, new Integer(100));
                    }
                }
                //print final output
                if (sentence.isEmpty()) {
                    for (FileInformation fileInfoLoop : this.fileInfoList) {
                        Integer result = fileInfoLoop.getDownloadStatus();
                        // Statuses above 1 are failures and index DownLoadSentenceListCte. Status
                        // 1 is success, and status 0 means the entry was never processed, for
                        // example after a stop.
                        if (result > 1) {
                            sentence = sentence + fileInfoLoop.getFileName() + DownLoadSentenceListCte[result] + "\n";
                            // A failed file whose name contains "MX" cancels the
                            // software-downloaded flag even if another software file was unzipped.
                            if (this.softwareDownLoaded && fileInfoLoop.getName().contains("MX")) {
                                this.softwareDownLoaded = false;
                            }
                            if (result == 5) {
                                localFileSentence = true;
                            }
                        }
                    }
                    sentence = Error_FilesLoadFail1Cte + sentence;
                    if (localFileSentence) {
                        sentence = sentence + Info_FilesCanLocalLoadCte;
                    }
                }

                if (progressBarSignal != null) {
                    progressBarSignal.firePropertyChange(ProgressDialog_setErrorText, progressBarNumber, Error_FilesLoadFail2Cte);
                    progressBarSignal.firePropertyChange(ProgressDialog_setErrorDialog, Error_FilesLoadFail2Cte, sentence);
                }
                retStatus = false;
            }
        } else {
            retStatus = false;
        }
        /*****************/
        //remove temporary unzip folders
        /*****************/
        cleanupTmpDirectories();
        return retStatus;
    }

    /* ****************************************************************************************************************
     * calculate for each selected back the list of associated files and sub-files and store them in fileInfoList.
     *
     * Step1: Prepare all required pathnames
     * Step2 : Intialize by default and List the previous version of DataBases if exist
     * Step3: Create the File List
     */
    private void buildFileInfoList() {
        boolean oldDownloadMode = false;
        String repositoryTpPathName="";
        String tempPath="";

        //Create path name of the folder receiving downloaded software
        String updateSoftPathName = iniFileInfo.getProperty("Path", "UpdaterPath") + "/loadedSoftware/";

        //Prepare data for download DB
        List<String> dataBaseFileNameList = new ArrayList<>();

        this.softwareDownLoaded = false;
        this.stopDownLoad = false;
        /*****************/
        File baseRepository = new File(repositoryPathName);
        if (baseRepository != null && !baseRepository.exists()) {
            baseRepository.mkdirs();
        }
        repositoryTpPathName= repositoryPathName+"Packs/"+"/";
        //Temporary folders for unzipping are created in the Repository
        String tmpFolderPrefix = "TMPUPD_";
        Path baseRepositoryPath = FileSystems.getDefault().getPath(repositoryPathName);
        /*****************/
        if (this.updaterType != 1) {
            //Examine Old version
            File[] dataBaseFileList;
            if (this.oldDatabasePath.isEmpty()) {
                dataBaseFileList = null;
            } else {
                // listFiles returns null when the path is not a readable directory; that case is
                // handled below.
                dataBaseFileList = new File(this.oldDatabasePath).listFiles(zippedFileFilter);
            }
            if (dataBaseFileList != null) {
                for (File loopFile : dataBaseFileList) {
                    dataBaseFileNameList.add(loopFile.getName());
                }
            }
        }
        /*****************/
        //List all files/folder
        this.fileInfoList = new ArrayList<>();
        for (Object loopObj : this.selectedObjectsList){
            FileInformation previousFileInfo=null;
            /*****************/
            //Start by Firmware
            if (loopObj instanceof Firmware){
                Firmware firmware=(Firmware) loopObj;
                // create temporary unzip directory (for downloading mode only)
                String tmpDirName;
                try{
                    // There is one temporary folder per Firmware. Its release and patch both unzip
                    // into it, so the patch lands on top of the release before the single move to
                    // the Repository.
                    Path tmpDir = Files.createTempDirectory(baseRepositoryPath, tmpFolderPrefix);
                    tmpDirName = tmpDir.toString()+"/";
                } catch (IOException e) {
                    // If the temporary folder cannot be created, there is none: the files unzip
                    // directly in the Repository and the final cleanup leaves it alone.
                    tmpDirName = "";
                    log.error("Fail to create temp directory");
                }
                //DB case ----------------------------------------------------------
                if (this.computerCheck.sizeOfDataBaseList() != 0) {
                    //Check that DB is installed
                    String dataBaseRelease = this.computerCheck.getDefaultDataBaseRelease();
                    // A database is queued only when the firmware does not accept the installed
                    // default database and the release it needs is not installed yet.
                    if (!firmware.isOnDataBaseList(dataBaseRelease)) {
                        dataBaseRelease = firmware.getDataBaseRelease();
                        DataBase dataBase = this.computerCheck.getDataBase(dataBaseRelease);
                        //check if a previously downloaded File Exist
                        if (dataBase == null) {
                            int index = -1;
                            if (!dataBaseFileNameList.isEmpty()) {
                                // The .tar.bz2 archive is preferred; the .zip is looked up only
                                // when no .tar.bz2 was found.
                                index = dataBaseFileNameList.indexOf(dataBaseRelease + ".tar.bz2");
                                if (index == -1) {
                                    index = dataBaseFileNameList.indexOf(dataBaseRelease + ".zip");
                                }
                            }
                            if (index != -1) {
                                FileInformation fileInfo = new FileInformation(dataBaseRelease);
                                //Add Db file downloaded to be unzipped
                                fileInfo.setServerUrl(this.oldDatabasePath + dataBaseFileNameList.get(index));
                                fileInfo.setFileName(dataBaseFileNameList.get(index));
                                fileInfo.setComputerPath(this.userDbPath + dataBaseRelease + "/");
                                fileInfo.setDownloadStatus(7);
                                fileInfo.setDependencyFileInfo(null);
                                fileInfo.setFileInfoType(3);
                                this.fileInfoList.add(fileInfo);
                                previousFileInfo=fileInfo;
                            } else {
                                dataBase = this.serverUpdater.getDataBase(dataBaseRelease);
                                if (dataBase != null) {

                                    FileInformation fileInfo = dataBase.getReleaseFileInformation();
                                    fileInfo.setServerUrl(this.serverUpdater.getDataBasePath());
                                    fileInfo.setFileName(dataBase.getReleaseFileName());
                                    fileInfo.setComputerPath(this.userDbPath + dataBase.getReleaseName() + "/");
                                    fileInfo.setDownloadStatus(0);
                                    fileInfo.setDependencyFileInfo(null);
                                    fileInfo.setFileInfoType(3);
                                    this.fileInfoList.add(fileInfo);
                                    previousFileInfo=fileInfo;
                                }
                            }
                        }
                    }
                }
                //FW case ----------------------------------------------------------
                if ((firmware.getDownLoadType() & 1) == 1) {
                    FileInformation fileInfo = firmware.getReleaseFileInformation();
                    fileInfo.setServerUrl(this.serverUpdater.getFirmwarePath());
                    fileInfo.setFileName(firmware.getReleaseFileName());
                    fileInfo.setComputerPath(repositoryPathName);
                    fileInfo.setDownloadStatus(0);
                    // The firmware release runs only if the database queued just before it reached
                    // status 1. The child link delays the move to the Repository until the last
                    // file of the chain is handled.
                    fileInfo.setDependencyFileInfo(previousFileInfo);
                    //if Unzip, add a Unzip folder Name
                    fileInfo.setUnzipFolderName(tmpDirName);
                    if (previousFileInfo != null) {
                        previousFileInfo.setChildFileInfo(fileInfo);
                    }
                    //create a subFolder name for the Release
                    oldDownloadMode = firmware.isOnSupportedDataBaseList("DB.4.0.161");
                    fileInfo.setRootFolderName(firmware.getSubPathFolderName(oldDownloadMode));
                    if (oldDownloadMode){
                        fileInfo.setDownloadMode(0);
                    }else {
                        fileInfo.setDownloadMode(1);
                    }
                    fileInfo.setFileInfoType(2);
                    this.fileInfoList.add(fileInfo);
                    //prepare dependence related file
                    previousFileInfo = fileInfo;
                }
                //FW Patch case ----------------------------------------------------------
                if ((firmware.getDownLoadType() & 2) == 2) {
                    FileInformation fileInfo = firmware.getPatchFileInformation();
                    if (fileInfo != null) {
                        fileInfo.setServerUrl(this.serverUpdater.getFirmwarePath());
                        fileInfo.setFileName(firmware.getPatchFileName());
                        fileInfo.setComputerPath(repositoryPathName);
                        fileInfo.setDownloadStatus(0);
                        // The patch depends on whatever came last (release or database). When it
                        // is linked as a child, it replaces that entry's child, so only the patch
                        // triggers the move.
                        fileInfo.setDependencyFileInfo(previousFileInfo);
                        fileInfo.setFileInfoType(2);
                        this.fileInfoList.add(fileInfo);
                        //unzip and test case
                        fileInfo.setUnzipFolderName(tmpDirName);
                        if (previousFileInfo != null) {
                            previousFileInfo.setChildFileInfo(fileInfo);
                        }
                        oldDownloadMode = firmware.isOnSupportedDataBaseList("DB.4.0.161");
                        fileInfo.setRootFolderName(firmware.getSubPathFolderName(oldDownloadMode));
                        if (oldDownloadMode){
                            fileInfo.setDownloadMode(0);
                        }else {
                            fileInfo.setDownloadMode(1);
                        }
                    }
                }
            }
            /*****************/
            //Pack Components--------------------------------------
            if (loopObj instanceof PackComponent){
                PackComponent packComponent = (PackComponent) loopObj;
                // tempPath is set only for "TP" packs and is read only in their branches.
                if (packComponent.getPackageType().equals(UpdtPackageType_ThirdPartyCte)) {
                    tempPath = repositoryTpPathName+packComponent.getPackVendor() + "/" + packComponent.getPackName() + "/";
                }
                //release
                if ((packComponent.getDownLoadType() & 1) == 1) {
                    FileInformation fileInfo = packComponent.getReleaseFileInformation();
                    fileInfo.setFileName(packComponent.getReleaseFileName());
                    // "TP" packs go under Packs/vendor/name/version/. Other packs go straight into
                    // the Repository.
                    if (!packComponent.getPackageType().equals(UpdtPackageType_ThirdPartyCte)) {
                        //put file directly in Repository
                        fileInfo.setComputerPath(repositoryPathName);
                        fileInfo.setFileInfoType(5);
                    } else {
                        //add tp path
                        fileInfo.setComputerPath(tempPath + packComponent.getReleaseVersion() + "/");
                        fileInfo.setFileInfoType(4);
                    }
                    fileInfo.setDownloadStatus(0);
                    fileInfo.setDependencyFileInfo(previousFileInfo);
                    this.fileInfoList.add(fileInfo);
                    //the Patch depends on the release
                    previousFileInfo = fileInfo;
                }
                //Patch
                if ((packComponent.getDownLoadType() & 2) == 2) {
                    FileInformation fileInfo = packComponent.getPatchFileInformation();
                    if (fileInfo != null) {
                        fileInfo.setFileName(packComponent.getPatchFileName());
                        if (!packComponent.getPackageType().equals(UpdtPackageType_ThirdPartyCte)) {
                            fileInfo.setComputerPath(repositoryPathName);
                            //put file directly in Repository
                            fileInfo.setFileInfoType(5);
                        } else {
                            fileInfo.setComputerPath(tempPath + packComponent.getPatchVersion() + "/");
                            fileInfo.setFileInfoType(4);
                        }
                        fileInfo.setDownloadStatus(0);
                        fileInfo.setDependencyFileInfo(previousFileInfo);
                        this.fileInfoList.add(fileInfo);
                    }
                }
            }
            /*****************/
            //Software --------------------------------------------------------
            if (loopObj instanceof Software){
                Software softConfig = (Software) loopObj;
                //release
                if ((softConfig.getDownLoadType() & 1) == 1) {
                    FileInformation fileInfo = softConfig.getReleaseFileInformation();
                    fileInfo.setServerUrl(this.serverUpdater.getSoftwarePath());
                    fileInfo.setFileName(softConfig.getReleaseFileName());
                    fileInfo.setComputerPath(updateSoftPathName);
                    fileInfo.setDownloadStatus(0);
                    // A software release depends on nothing. Its patch, queued below, depends on
                    // it.
                    fileInfo.setDependencyFileInfo(null);
                    fileInfo.setSoftwareFile(true);
                    fileInfo.setFileInfoType(1);
                    this.fileInfoList.add(fileInfo);
                    //the Patch depends on the release
                    previousFileInfo = fileInfo;
                }
                //Patch
                if ((softConfig.getDownLoadType() & 2) == 2) {
                    FileInformation fileInfo = softConfig.getPatchFileInformation();
                    if (fileInfo != null) {
                        fileInfo.setServerUrl(this.serverUpdater.getSoftwarePath());
                        fileInfo.setFileName(softConfig.getPatchFileName());
                        fileInfo.setComputerPath(updateSoftPathName);
                        fileInfo.setDownloadStatus(0);
                        fileInfo.setDependencyFileInfo(previousFileInfo);
                        fileInfo.setSoftwareFile(true);
                        fileInfo.setFileInfoType(1);
                        this.fileInfoList.add(fileInfo);
                    }
                }
            }
            /*****************/
            //DATABASE --------------------------------------------------------
            if (loopObj instanceof DataBase){
                DataBase dataBase = (DataBase)loopObj;
                String dataBaseRelease = dataBase.getReleaseName();
                // A database selected directly is queued only if it is not installed already.
                // Local archives are reused the same way as in the Firmware case.
                if (this.computerCheck.getDataBase(dataBaseRelease) == null) {
                    FileInformation fileInfo = dataBase.getReleaseFileInformation();
                    int index = -1;
                    if (!dataBaseFileNameList.isEmpty()) {
                        index = dataBaseFileNameList.indexOf(dataBaseRelease + ".tar.bz2");
                        if (index == -1) {
                            index = dataBaseFileNameList.indexOf(dataBaseRelease + ".zip");
                        }
                    }
                    if (index != -1) {
                        fileInfo = new FileInformation(dataBaseRelease);
                        fileInfo.setServerUrl(this.oldDatabasePath + dataBaseFileNameList.get(index));
                        fileInfo.setFileName(dataBaseFileNameList.get(index));
                        fileInfo.setComputerPath(this.userDbPath + dataBaseRelease + "/");
                        fileInfo.setDownloadStatus(7);
                        fileInfo.setDependencyFileInfo(null);
                        fileInfo.setFileInfoType(3);
                        this.fileInfoList.add(fileInfo);
                    } else {
                        dataBase = this.serverUpdater.getDataBase(dataBaseRelease);
                        if (dataBase != null) {
                            fileInfo = dataBase.getReleaseFileInformation();
                            fileInfo.setServerUrl(this.serverUpdater.getDataBasePath());
                            fileInfo.setFileName(dataBase.getReleaseFileName());
                            fileInfo.setComputerPath(this.userDbPath + dataBase.getReleaseName() + "/");
                            fileInfo.setDownloadStatus(0);
                            fileInfo.setDependencyFileInfo(null);
                            fileInfo.setFileInfoType(3);
                            this.fileInfoList.add(fileInfo);
                        }
                    }
                }
            }
        }
    }
    /* ****************************************************************************************************************
     * Main function to download, and install all selected files
     *
     * Note: If a relase and a patch has to be downloaded, the unzipped content is moved from tmp folder to Repository
     * only after the last file of the chain (the patch) has been unzipped
     *
     * Returns number of file (Release and Patch) install OK
     */
    private int loadAllFiles() {

        String filePath="";
        boolean errstatus=true;

        int step = 50;
        Integer progress = 0;
        Integer progressBarNumber=1;
        Integer finalResult = 0;
        /*****************/
        //Progress Bar initialization
        /*****************/
        if (this.fileInfoList.size() != 0) {
            // Each file advances the bar by two half-steps. Example: 3 files gives 100/3 = 33,
            // then 33/2 = 16, so the bar ends at 96. With more than 50 files, step is 0.
            step = (100 / this.fileInfoList.size()) / 2;
        }
        if (progressBarSignal != null) {
            progressBarSignal.firePropertyChange(ProgressDialog_setProgressVisible, progressBarNumber, true);
            progressBarSignal.firePropertyChange(ProgressDialog_setProgress, progressBarNumber, progress);
            progressBarSignal.firePropertyChange(ProgressDialog_setText, progressBarNumber, Info_FilesLoadOnGoingCte);

            progressBarSignal.firePropertyChange(ProgressDialog_setVisible, false, true); //set visible the Status Dialog
        }

        /* ****************************************************************************************************************
         * load all files
         */
        for (FileInformation fileInfoLoop : this.fileInfoList) {
            // A skipped entry keeps its initial status and is not counted in the result.
            if (fileInfoLoop.getFileName().isEmpty()) {
                //File information may be missing.
                continue;
            }
            String tmpUnzipFolderName = "";
            File tmpUnzipFolder=null;
            errstatus=true;
            // Status 6 remains when no step was attempted, for example when a dependency failed.
            Integer result = 6;
            int currentStatus = fileInfoLoop.getDownloadStatus();
            if (fileInfoLoop.getDependencyFileInfo() != null) {
                //in case of previous Error, Disable following downliad and unzip actions
                if (fileInfoLoop.getDependencyFileInfo().getDownloadStatus() != 1) {
                    errstatus = false;
                }
            }
            /*****************/
            //Initialize download progress bar
            /*****************/
            if ((errstatus) && (currentStatus == 0)) {
                if (progressBarSignal != null) {
                    progressBarSignal.firePropertyChange(ProgressDialog_setCancelButton, false, true);
                }
                //Check path exist
                File computerPathTest = new File(fileInfoLoop.getComputerPath());
                if (computerPathTest != null && !computerPathTest.exists()) {
                    computerPathTest.mkdirs();
                }
            }
            /*****************/
            //Check local file to reuse without download if MD5 ==> no need to download
            /*****************/
            if ((errstatus) && (currentStatus == 0)) {
                FileExtend fileToCheck = new FileExtend(fileInfoLoop.getComputerPathFileName());
                if ((fileToCheck != null) && fileToCheck.exists() && fileToCheck.isFile()) {
                    String expectedMD5 = fileInfoLoop.getMD5();
                    if (!expectedMD5.isEmpty()) {
                        //Check file MD5
                        String computedMd5 = fileToCheck.getMD5();
                        if (computedMd5.equals(expectedMD5)) {
                            // Status 8 reuses the local file without downloading or checking the
                            // MD5 again; the license check and unzip still run on it.
                            currentStatus = 8;
                        }
                    }
                }
            }
            /*****************/
            //Get File from server
            /*****************/
            if ((errstatus) && (currentStatus == 0)) {
                result = 5;
                int downloadStatus = serverAccess.readHttpFile(fileInfoLoop.getServerUrlFileName(), fileInfoLoop.getComputerPathFileName(),
                        fileInfoLoop.getSizeBytes(), this.progressBarSignal);
                // readHttpFile returns 10 on success. Any other code is translated by
                // checkHTTPStatus into the status stored for this file.
                if (downloadStatus != ServerAccessManage.ReadOkCte) {
                    errstatus = false;
                    String sentence = serverAccess.getErrorMessage();
                    result = checkHTTPStatus(downloadStatus);
                }
            }
            progress = progress + step;
            if (progressBarSignal != null) {
                progressBarSignal.firePropertyChange(ProgressDialog_setProgress, progressBarNumber, progress);
                progressBarSignal.firePropertyChange(ProgressDialog_setCancelButton, true, false);
            }
            /*****************/
            //verify MD5 if file has just been downloaded
            /*****************/
            if ((!this.stopDownLoad) && (errstatus) && (currentStatus == 0)) {
                result = 3;
                // Verification is skipped when no MD5 is expected or when server access could not
                // compute a hash.
                if (!fileInfoLoop.getMD5().isEmpty() && serverAccess.getHashPossible()) {
                    errstatus = fileInfoLoop.getMD5().equals(serverAccess.getLastMD5());
                    if (!errstatus) {
                        log.error("Invalid MD5 verification.");
                        //error Md5 ==> erase file
                        File file = new File(fileInfoLoop.getComputerPathFileName());
                        if (file.exists() && file.isFile()) {
                            file.delete();
                        }
                    }
                }
            }
            /*****************/
            //Check License of the file that has been downloaded
            /*****************/
            if ((!this.stopDownLoad) && (errstatus)) {
                result = 20;
                String fileName = fileInfoLoop.getFileName();
                filePath = fileInfoLoop.getComputerPath();
                // An entry with status 1 skips both the license check and the unzip, yet it is
                // still counted as installed.
                if (currentStatus != 1) {
                    //if download mode old Db use zip file to access, else use
                    FileExtend zipFile;
                    if ((currentStatus == 0) || (currentStatus == 8)) {
                        zipFile = new FileExtend(fileInfoLoop.getComputerPathFileName());
                    } else {
                        zipFile = new FileExtend(fileInfoLoop.getServerUrl());
                    }
                    //Send file to Check licence
                    this.licenseAccepted = false; // by default License is not accepted
                    List<Object> licenseToCheck = new ArrayList<>();
                    licenseToCheck.add(fileInfoLoop.getFileInfoType());
                    licenseToCheck.add(zipFile);
                    this.parentSignal.firePropertyChange("LicenseAgreementRequest", licenseToCheck, this);
                    if (!this.licenseAccepted) {
                        errstatus = false;
                    }
                }
            }
            /*****************/
            // unzip the file
            /*****************/
            if ((!this.stopDownLoad) && (errstatus)) {
                result = 2;
                String fileName = fileInfoLoop.getFileName();
                filePath = fileInfoLoop.getComputerPath();
                if (currentStatus != 1) {
                    //if download mode old Db use zip file to access, else use
                    FileExtend zipFile;
                    if ((currentStatus == 0) || (currentStatus == 8)) {
                        zipFile = new FileExtend(fileInfoLoop.getComputerPathFileName());
                    } else {
                        zipFile = new FileExtend(fileInfoLoop.getServerUrl());
                    }
                    tmpUnzipFolderName = fileInfoLoop.getUnzipFolderName();
                    if (!tmpUnzipFolderName.isEmpty()) {
                        tmpUnzipFolder = new File(tmpUnzipFolderName);
                    }
                    // Mode 0 ignores the temporary folder even when one was assigned, but
                    // tmpUnzipFolder is kept so it can still be deleted.
                    if (fileInfoLoop.getDownLoadMode() == 0) {
                        tmpUnzipFolderName = "";
                    }
                    //Without temporary folder, unzip directly in the computer path
                    if (tmpUnzipFolderName.isEmpty()) {
                        errstatus = zipFile.unzip(filePath, progressBarSignal);
                    } else {
                        errstatus = zipFile.unzip(tmpUnzipFolderName, progressBarSignal);
                    }
                }
                if (errstatus) {
                    if (fileInfoLoop.getFileInfoType() == 1) {
                        this.softwareDownLoaded = true;
                    }
                    if (this.updaterType != 1) {
                        //Collect TP pdsc files for validation in case of a pack download
                        if (fileName.endsWith(".pack")) {
                            this.tpPdscFileNameList.add(filePath);
                        }
                    }
                }
                // Only the last file of a chain moves or deletes the temporary folder. Earlier
                // files leave their content there for the next file.
                if (fileInfoLoop.getChildFileInfo() == null) {
                    if (errstatus) {
                        // move tmp location to Repository, in specific folder for DB of Firmware
                        if (!(tmpUnzipFolderName.isEmpty()) && (fileInfoLoop.getDownLoadMode() == 1)) {
                            //Check file (baseFw or DB) exists in tmpFolder: Only one directory should be found.
                            String nameInRepository = fileInfoLoop.getRootFolderName();
                            if ((tmpUnzipFolder != null) && tmpUnzipFolder.exists() && tmpUnzipFolder.isDirectory()) {
                                File[] tmpUnzipFoldersList = tmpUnzipFolder.listFiles(folderFilter);
                                // The move happens only when exactly one top-level folder was
                                // unzipped. Otherwise nothing is moved, and the cleanup at the end
                                // removes the folder.
                                if ((tmpUnzipFoldersList != null) && (tmpUnzipFoldersList.length == 1)) {
                                    //move the new arborescence based on tmpUnzipFoldersList[0] to repository.
                                    errstatus=moveFwPackFolderInRepository(tmpUnzipFoldersList[0], nameInRepository);
                                    if (errstatus){
                                        // After the rename the temporary folder is empty, so a
                                        // plain delete is enough here.
                                        tmpUnzipFolder.delete();
                                    }else{
                                        result=9;
                                    }
                                }
                            }
                        } else if (tmpUnzipFolder != null) {
                            // delete folder in other cases
                            tmpUnzipFolder.delete();
                        }
                    } else if (tmpUnzipFolder != null) {
                        // On failure the partial unzip content is removed. File.delete only
                        // removes empty folders, so the content is cleared first.
                        deleteRecursiveFolder(tmpUnzipFolder);
                        tmpUnzipFolder.delete();
                    }
                }
                if (errstatus) {
                    result = 1;
                    finalResult++;
                }
            }
            /*****************/
            //Set progress bar to step/2 of download
            /*****************/
            progress += step;
            if (progressBarSignal != null) {
                progressBarSignal.firePropertyChange(ProgressDialog_setProgress, progressBarNumber, progress);
            }
            /*****************/
            //SetDownload Status of the related object
            /*****************/
            fileInfoLoop.setDownloadStatus(result);
            if (this.stopDownLoad) {
                break;
            }
        }
        return finalResult;
    }

    private void cleanupTmpDirectories(){
        for (FileInformation fileInfoLoop : this.fileInfoList) {
            String tmpUnzipFolderName = fileInfoLoop.getUnzipFolderName();
            if (!tmpUnzipFolderName.isEmpty()) {
                File tmpUnzipFolder = new File(tmpUnzipFolderName);
                if ((tmpUnzipFolder != null) && tmpUnzipFolder.exists() && tmpUnzipFolder.isDirectory()) {
                    deleteRecursiveFolder(tmpUnzipFolder);
                    tmpUnzipFolder.delete();
                }
            }
        }
    }

    private String generatetFirmwarePackageSubPath(String version){
        String pathRC="";
        String subPath = version;
        int patchIndex = version.indexOf("-RC");
        if (patchIndex == -1) {
            patchIndex = version.indexOf("RC");
        }
        if (patchIndex != -1) {
            pathRC = version.substring(patchIndex);
        } else {
            patchIndex = version.length();
        }
        patchIndex--;
        if (version.charAt(patchIndex) != '0') {
            subPath = version.substring(0, patchIndex) + "0" + pathRC;
        }
        return subPath;
    }

    /* ****************************************************************************************************************
     * move tmp location to Repository, in specific folder for DB of Firmware
     */
    private boolean moveFwPackFolderInRepository(File folder, String nameInRepository){
        boolean retStatus = false;
        if (folder.exists() && folder.isDirectory()){
            String tmpFolderName = repositoryPathName + nameInRepository;
            File tmpFile = new File(tmpFolderName);
            if (! tmpFile.exists()) {
                // The move fails (returns false) if the target already exists or renameTo cannot
                // move the folder; the caller then stores status 9.
                retStatus = folder.renameTo(tmpFile);
            } else {
                log.info("An existing file/foder with this name already exists in Repository.");
            }
        }
        return retStatus;
    }
    
    
    /* ***************************************************************************
     * recursive delete of the folder content
     * ***************************************************************************/
    private void deleteRecursiveFolder(File folderToDelete) {
        // Subfolders are emptied before being deleted, because File.delete removes only empty
        // folders.
        File[] subForlderList = folderToDelete.listFiles(folderFilter);
        if (subForlderList != null) {
            for (File subFolder : subForlderList) {
                deleteRecursiveFolder(subFolder);
                subFolder.delete();
            }
        }
        File[] filesList = folderToDelete.listFiles(fileFilter);
        if (filesList != null) {
            for (File sourceFile : filesList) {
                sourceFile.delete();
            }
        }
    }

    /**
     * A file filter that accepts files ended by .tar.bz2 or .zip
     */
    private FileFilter zippedFileFilter = new FileFilter() {
        @Override
        public boolean accept(File file) {
            // Only regular files ending in .tar.bz2 or .zip are accepted; folders with these names
            // are ignored.
            return (file.isFile()) && (file.getName().endsWith(".tar.bz2") || file.getName().endsWith(".zip"));
        }
    };

    /**
     * A file filter that accepts only directory
     */
    private FileFilter folderFilter = new FileFilter() {
        @Override
        public boolean accept(File dir) {
            return (dir.isDirectory());
        }
    };

    private FileFilter fileFilter = new FileFilter() {
        @Override
        public boolean accept(File file) {
            return (file.isFile());
        }
    };

    /**
     * Converts a server access status into a download status.
     *
     * @param status status returned by the server access
     * @return the related download status
     */
    private static int checkHTTPStatus(int status) {
        /*****************/
        int result;
        switch (status) {
            case 1:
                result = 12;
                break;
            case 2:
                result = 13;
                break;
            case 4:
            case 5:
            case 7:
                result = 11;
                break;
            case 6:
                result = 19;
                break;
            case 8:
            case 15:
            case 16:
                result = 14;
                break;
            case 9:
                result = 10;
                break;
            case 11:
                result = 5;
                break;
            case 12:
                result = 17;
                break;
            case 13:
                result = 15;
                break;
            case 14:
                result = 16;
                break;
            case 17:
                result = 18;
                break;
            default:
                result = 4;
                break;
        }
        /*****************/
        return result;
    }

}
