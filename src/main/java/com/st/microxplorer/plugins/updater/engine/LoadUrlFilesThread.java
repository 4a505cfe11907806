package com.st.microxplorer.plugins.updater.engine;

import com.st.microxplorer.plugins.updater.gui.GuiConstants;
import com.st.microxplorer.plugins.updater.util.FileExtend;
import com.st.microxplorer.plugins.updater.util.ParameterSetting;
import com.st.microxplorer.plugins.updater.xml.UpdaterFile;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Load URL files thread: downloads the files of a list into a target folder, unzips them when asked
 * and gives one download status per file (the DownLoadSentenceListCte index, 1 when the file is OK).
 * Each file is a list of strings: its URL, then optionally the MD5 the downloaded file must have.
 * The file keeps the last name of its URL. The overwrite mode tells what to do with a file already
 * at the target: 0 replace it, 1 keep it (not downloaded, reported OK), 2 keep it and report the
 * file as failed (status 9).
 */
public class LoadUrlFilesThread extends Thread implements GuiConstants, EngineConstants {

    static final Logger log = Logger.getLogger(LoadUrlFilesThread.class.getName());

    /** Download status of each readHttpFile result, as LoadServerPackagesThread converts it */
    private static final int[] HTTP_STATUS_LIST = { 4, 12, 13, 4, 11, 11, 19, 11, 14, 10, 1, 5, 17, 15, 16, 14, 14, 18 };

    private ServerAccessManage serverAccess;                //!< ServerAccessManage object pointer
    private PropertyChangeSupport progressBarSignal;        //!< signal to the progress dialog, null without dialog
    private PropertyChangeSupport parentSignal;             //!< PropertyChangeSupport to send signals to the parent window
    private List<List<String>> listUrlFile;                 //!< files to load: URL and optional MD5
    private String targetPathName;                          //!< folder receiving the files
    private boolean needUnzip;                              //!< unzip the files in the target folder
    private int overwriteMode;                              //!< behaviour for a file already in the target folder
    private List<Integer> resultList = new ArrayList<Integer>();  //!< download status of each file
    private volatile boolean stopDownLoad = false;          //!< To Stop the download

    /**
     * Default constructor
     *
     * @param parent the window pointer passed as a property change listener.
     * @param iniFile ini file ParameterSetting object
     * @param serverPackages server updater XML file (the URLs are complete, it is not read)
     * @param listUrlFile files to load, each a list: URL, then optionally the MD5
     * @param pathName target folder
     * @param needUnzip true to unzip the files in the target folder
     * @param overwriteMode 0 replace an existing file, 1 keep it as loaded, 2 keep it as failed
     * @param signal signal to communicate with the progress dialog, null without dialog
     */
    public LoadUrlFilesThread(Object parent, ParameterSetting iniFile, UpdaterFile serverPackages,
            List<List<String>> listUrlFile, String pathName, boolean needUnzip, int overwriteMode,
            PropertyChangeSupport signal) {
        this.serverAccess = new ServerAccessManage(iniFile);
        this.listUrlFile = listUrlFile;
        // File names are appended straight to this folder, so the "/" is always added; a path that
        // already ends with "/" gets a double one.
        this.targetPathName = pathName + "/";
        this.needUnzip = needUnzip;
        this.overwriteMode = overwriteMode;
        this.progressBarSignal = signal;
        this.parentSignal = new PropertyChangeSupport(this);
        // The parent must implement PropertyChangeListener, otherwise this cast throws
        // ClassCastException in the constructor.
        parentSignal.addPropertyChangeListener((PropertyChangeListener) parent);
    }

    public void stopLoad() {
        log.debug("stop url files download requested.");
        this.stopDownLoad = true;
        // The stop on serverAccess is never reset, so this thread object cannot download again
        // afterwards; files not yet started get status 0.
        this.serverAccess.stopReadHttpFile();
    }

    /** @return the download status of each file, in the order of the list */
    public List<Integer> getResultList() {
        return resultList;
    }

    /**
     * Load the files and report the result to the parent, also after a failure
     */
    @Override
    public void run() {
        int result = 0;
        try {
            result = runNoThread();
        } catch (Exception ex) {
            log.error("Unexpected exception LoadUrlFiles Thread: " + ex.getMessage());
        }
        // Sent even when runNoThread threw: result is then 0 and resultList holds only the files
        // handled before the exception. Old and new values are never equal, so the event always
        // fires.
        parentSignal.firePropertyChange("LoadUrlFilesState", Integer.valueOf(result), resultList);
        log.info("End of LoadUrlFiles Thread");
    }

    /**
     * Load the files in the caller thread
     *
     * @return 1 when all the files are loaded, 0 otherwise
     */
    public int runNoThread() {
        int finalResult = 1;
        Integer progressBarNumber = 1;
        Integer progress = 0;
        // Integer division, e.g. 3 files give a step of 33 and the bar ends at 99; over 100 files
        // give 0. The max avoids a division by zero on an empty list, which then returns 1 with an
        // empty resultList.
        int step = 100 / Math.max(listUrlFile.size(), 1);
        String sentence = "";

        // Cleared so that a second call does not append to the statuses of the first.
        resultList.clear();
        if (progressBarSignal != null) {
            progressBarSignal.firePropertyChange(ProgressDialog_setProgressVisible, progressBarNumber, true);
            progressBarSignal.firePropertyChange(ProgressDialog_setProgress, progressBarNumber, progress);
            progressBarSignal.firePropertyChange(ProgressDialog_setText, progressBarNumber, Info_FilesLoadOnGoingCte);
            progressBarSignal.firePropertyChange(ProgressDialog_setVisible, false, true);
        }
        for (List<String> urlFile : listUrlFile) {
            // An empty entry gives the URL "", which loadUrlFile reports as status 12.
            String url = urlFile.isEmpty() ? "" : urlFile.get(0);
            // Files left after a stop keep the status 0 (not processed)
            int result = stopDownLoad ? 0 : loadUrlFile(url, (urlFile.size() > 1) ? urlFile.get(1) : "");
            resultList.add(result);
            if (result != 1) {
                finalResult = 0;
                // DownLoadSentenceListCte is indexed by status, so it needs an entry for every
                // value HTTP_STATUS_LIST and loadUrlFile can give (up to 19).
                sentence = sentence + url + DownLoadSentenceListCte[result] + "\n";
            }
            progress = progress + step;
            if (progressBarSignal != null) {
                progressBarSignal.firePropertyChange(ProgressDialog_setProgress, progressBarNumber, progress);
            }
        }
        if (progressBarSignal != null) {
            if (finalResult == 1) {
                progressBarSignal.firePropertyChange(ProgressDialog_setText, progressBarNumber, Info_FilesLoadOkCte);
            } else if (!stopDownLoad) {
                progressBarSignal.firePropertyChange(ProgressDialog_setErrorText, progressBarNumber, Error_FilesLoadFail2Cte);
                progressBarSignal.firePropertyChange(ProgressDialog_setErrorDialog, Error_FilesLoadFail2Cte,
                        Error_FilesLoadFail1Cte + sentence);
            }
        }
        return finalResult;
    }

    /**
     * Load one file in the target folder and unzip it if needed
     *
     * @return the download status of the file
     */
    private int loadUrlFile(String url, String md5) {
        // Without a '/', lastIndexOf gives -1 and the whole URL is the name; a URL ending with '/'
        // gives an empty name.
        String fileName = url.substring(url.lastIndexOf('/') + 1);
        if (fileName.isEmpty()) {
            return 12; // invalid URL
        }
        FileExtend file = new FileExtend(targetPathName + fileName);
        // Any overwriteMode other than 1 or 2 replaces the existing file, as 0 does.
        if (file.exists() && (overwriteMode == 1)) {
            return 1;
        }
        if (file.exists() && (overwriteMode == 2)) {
            return 9;
        }
        if (progressBarSignal != null) {
            // Cancel is enabled only while the network read runs.
            progressBarSignal.firePropertyChange(ProgressDialog_setCancelButton, false, true);
        }
        int downloadStatus = serverAccess.readHttpFile(url, file.getPath(), 0L, progressBarSignal);
        if (progressBarSignal != null) {
            progressBarSignal.firePropertyChange(ProgressDialog_setCancelButton, true, false);
        }
        if (downloadStatus != ServerAccessManage.ReadOkCte) {
            log.error("Cannot download " + url + " : " + serverAccess.getErrorMessage());
            // The download code is the index, e.g. 11 (not found) gives 5, 17 (user cancel) gives
            // 18; a code outside the table gives 4.
            return (downloadStatus < HTTP_STATUS_LIST.length) ? HTTP_STATUS_LIST[downloadStatus] : 4;
        }
        // Exact string compare with the lower case hex of getLastMD5, so the expected MD5 must be
        // lower case. The check is skipped when no MD5 was given or none was computed.
        if (!md5.isEmpty() && serverAccess.getHashPossible() && !md5.equals(serverAccess.getLastMD5())) {
            log.error("Invalid MD5 verification.");
            // Deleted so that modes 1 and 2 do not later take this file as already present.
            file.delete();
            return 3;
        }
        if (needUnzip && !file.unzip(targetPathName, progressBarSignal)) {
            return 2;
        }
        return 1;
    }
}
