/*
 * Installs a user-selected local archive into the repository on a background thread, and the
 * file's suffix picks one of two paths. A non-.pack archive is fingerprinted by MD5, matched
 * against the server firmware list, checked against installed releases and prerequisites, then
 * unzipped straight into the repository root. A .pack file goes through a state machine: parse
 * vendor/name/version, check deny flags and existing installs, ask the parent for license
 * approval, unzip to a temporary folder, validate its PDSC, then rename that folder into
 * Packs/vendor/name/version. Progress goes to the supplied progress channel; the license request
 * and the final status list go to the parent. stopLoad and propertyChange affect the thread only
 * through stopDownLoad and licenseAccepted.
 */
package com.st.microxplorer.plugins.updater.engine;

import com.st.components.pdscmanager.xml.PdscPackages;
import com.st.components.pdscmanager.xml.PdscXmlConstants;
import com.st.components.pdscmanager.xml.common.Release;
import com.st.microxplorer.plugins.updater.gui.GuiConstants;
import com.st.microxplorer.plugins.updater.util.FileExtend;
import com.st.microxplorer.plugins.updater.util.ParameterSetting;
import com.st.microxplorer.plugins.updater.xml.ComputerFile;
import com.st.microxplorer.plugins.updater.xml.Firmware;
import com.st.microxplorer.plugins.updater.xml.UpdaterFile;
import com.st.microxplorer.plugins.updater.xml.UpdtXmlConstants;
import com.st.microxplorer.plugins.updater.xml.packcontrol.PackControlFlags;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Load Local Files In STM32CubeMX.
 * 
 */
public class LoadLocalFilesThread extends Thread implements GuiConstants, EngineConstants, UpdtXmlConstants,
                                                            PdscXmlConstants, PropertyChangeListener
{	
    /**
     * Shared log4j logger; run caches isDebugEnabled once, while the file-handling helpers check
     * isTraceEnabled before printing stack traces.
     */
    final static Logger log = Logger.getLogger(LoadLocalFilesThread.class.getName());
    
    /**
     * isDBGLocal looks this name up first as an environment variable and then as a system
     * property; when it parses as true, the MD5 and repository checks for non-pack archives are
     * skipped.
     */
    private static final String UPDATER_DEBUG_LOCAL = "DBGLOCALFILE";
    
    /**
     * Placed before each dependency name added to the missing-dependency message in run;
     * DLG_CONFIRM_DASH follows it, giving "\n\r - name".
     */
    private static final String DLG_CONFIRM_NEW_LINE = "\n\r";
    private static final String DLG_CONFIRM_DASH     = " - ";

    /**
     * Settings source, read only in the constructor for the Path/RepositoryPath property that
     * roots every install path.
     */
    private  ParameterSetting   iniFileInfo;
    /**
     * Channel for progress dialog events; it may be null, so every use is guarded and the work
     * then runs without UI feedback.
     */
    private  PropertyChangeSupport progressBarSignal; 
    /**
     * Owned by this thread with the parent as its only registered listener; it carries the license
     * request and the final LoadFilesState or ManualLoadFilesState event.
     */
    private  PropertyChangeSupport parentSignal;
    /**
     * Firmware catalogue scanned in list order by searchMD5 to match the computed checksum.
     */
    private  UpdaterFile        serverUpdater;
    /**
     * Queried for whether a firmware release, its prerequisites or a third-party pack is already
     * installed.
     */
    private  ComputerFile       computerCheck;
    /**
     * Deny flags for packs; when null, isCmsisPackDenied treats every pack as allowed.
     */
    private  PackControlFlags   packControlFlags;
    /**
     * Set by searchMD5 to the matching firmware and read by verifyRepository and by the
     * missing-dependency message; it stays null on the debug path.
     */
    private  Firmware           selectedFirmware;
    /**
     * True when the MD5 matched a firmware's patch rather than its release, which makes
     * verifyRepository check the patch name.
     */
    private  boolean            patchSelected = false;
    /**
     * A fresh digest is created on each computeFileMD5 call; it is only used inside that method.
     */
    private  MessageDigest      messageMD5;
    /**
     * Always ends with "/" because the constructor appends it, so derived paths concatenate
     * without adding a separator.
     */
    private  String             repositoryPathName = ""; // Name of repository
    /**
     * Built as the repository root plus "Packs/"; the .LocalPack temporary root and the installed
     * pack folders both live under it.
     */
    private  String     repositoryTpPathName = ""; // Name of repository for third parties VEND/NAME/VERSION
    /**
     * Written by stopLoad from another thread and polled by the MD5 loop and the final steps of
     * run; volatile so the change is seen without locking.
     */
    private  volatile Boolean   stopDownLoad = false;
    /**
     * An empty value makes run skip all work, send no event to the parent and only log its end.
     */
    private  String             selectedFilePath;
    /**
     * Lowercase hex form of the digest, two characters per byte, built by computeFileMD5 and
     * compared with firmware MD5 strings.
     */
    private  String             selectedMD5;
    /**
     * Wraps the selected file; it supplies the vendor/name/version parsing for packs and the unzip
     * routine used on both paths.
     */
    private  FileExtend         zipFile = null; // Selected zip file
    // CMSIS Pack info
    private String packVendor;
    /**
     * Filled by parseCmsisPack together with packVendor and packVersion; the three must match the
     * PDSC contents and they form the install path.
     */
    private String packName;
    private String packVersion;
    // Application process state
    private boolean licenseAccepted = false;
    /**
     * Holds the install paths of packs moved into the repository; run inserts the status string at
     * index 0 before sending it, so a size above one means a pack was installed.
     */
    private List<String> tpPdscFileNameList = new ArrayList<String>();

    /*
     * Constructor 
     */
    public LoadLocalFilesThread(Object parent, ParameterSetting iniFile, ComputerFile computerCheck, UpdaterFile serverUpdater,
            PackControlFlags packControlFlag, String selectedFilePath, PropertyChangeSupport progressBarSignal)
    {
        iniFileInfo                = iniFile;
        this.computerCheck         = computerCheck;
        this.packControlFlags      = packControlFlag;
        this.serverUpdater         = serverUpdater;
        this.selectedFilePath      = selectedFilePath;
        this.progressBarSignal     = progressBarSignal;
        
        // For example, a RepositoryPath of R gives R/ and R/Packs/.
        repositoryPathName  = iniFileInfo.getProperty(
                "Path","RepositoryPath")+"/";
        repositoryTpPathName = repositoryPathName+"Packs"+"/";
        zipFile = null;
        packVendor = "";
        packName = "";
        packVersion = "";
        
        parentSignal = new PropertyChangeSupport( this );
        // The cast throws ClassCastException unless parent implements PropertyChangeListener;
        // registering it here is how run and performLicenseApproval reach the parent.
        parentSignal.addPropertyChangeListener((PropertyChangeListener) parent);
    }

    /**
    * Stop current processing.
    * 
    */
    public void stopLoad()
    {
        // Only raises the flag; work stops at the next point that polls stopDownLoad, and run then
        // reports failure without showing a success text or an error dialog.
        log.debug("stop local install requested.");
        stopDownLoad = true; 
    }

   @Override 
   public void propertyChange(final PropertyChangeEvent pce)    
   {
       // Receives the parent's reply to LicenseAgreementRequest; performLicenseApproval reads
       // licenseAccepted right after its fire call, so only a reply delivered during that
       // synchronous call counts.
       String propName = pce.getPropertyName();
       
       switch(propName)
       {
       case "LicenseAgreementResult":
            // A non-Boolean value, including null, counts as a refusal.
            if (pce.getNewValue() instanceof Boolean)
            {
                log.debug("License agreement status : "+pce.getNewValue());
                licenseAccepted = (Boolean)pce.getNewValue();
            } else {
                licenseAccepted = false;
            }
            break;
       // Other property names are ignored apart from a trace line.
       default:
           log.trace("Unexpected event received "+propName);
           break;
       }
   }
   
    /*
     * Process assigned to the thread.
     * (non-Javadoc)
     * @see java.lang.Thread#run()
    */
    @Override 
    public void run()
    {
        // State numbers for the pack state machine; each step either moves to the next state or
        // clears thingToDo with an error message. UNZIP_CMSISPACK is also passed to
        // performLicenseApproval as its file type.
        final int PARSE_CMSISPACK_NAME            = 0;
        final int VERIFY_CMSISPACK_DENIED         = 1;
        final int VERIFY_CMSISPACK_REPOSITORY_STATE = 2;
        final int PERFORMLICENSE_ACCEPTANCE       = 3;
        final int UNZIP_CMSISPACK                 = 4;
        final int VERIFY_CMSISPACK_CONTENT        = 5;
        final int MOVE_CMSISPACK_REPOSITORY       = 6;
        
        String   tmpPath = "";
        String   errorMessage = "";
        // Used as the old value of most progress events; PropertyChangeSupport does not deliver an
        // event whose old and new values are equal and non-null.
        Integer progressBarNumber = 1;
        // Despite its name, true means success; it starts false and each passing check sets it
        // true.
        boolean errStatus = false; // Assume failure
        boolean isACmsisPack = false; // Assume not a CMSIS pack
        boolean logDebug = log.isDebugEnabled();
        
        if (!selectedFilePath.isEmpty()) // File name must be given
        {
            if (progressBarSignal != null)
            {
                // Shows progress bar 1 at zero with the ongoing-load text, opens the dialog and
                // fires the cancel-button event, then switches the text to the MD5 step.
                progressBarSignal.firePropertyChange(ProgressDialog_setProgressVisible,progressBarNumber,true);
                progressBarSignal.firePropertyChange(ProgressDialog_setProgress,progressBarNumber,Integer.valueOf(0));
                progressBarSignal.firePropertyChange(ProgressDialog_setText,progressBarNumber,Info_LocalLoadOnGoingCte);
                progressBarSignal.firePropertyChange(ProgressDialog_setVisible,false,true);  
                progressBarSignal.firePropertyChange(ProgressDialog_setCancelButton,true,false);  
                progressBarSignal.firePropertyChange(ProgressDialog_setText,0,Info_LocalLoadVerifyMD5OkCte);
            }
            zipFile = new FileExtend(selectedFilePath);
            // The suffix test is case-sensitive and looks at the file name only: "lib.pack" takes
            // the pack path, while "lib.PACK" or "lib.zip" take the firmware path. For packs,
            // errStatus is preset to true so the state machine starts from success.
            if (zipFile.getAbsoluteFile().getName().endsWith(".pack"))
            {
                isACmsisPack = true;
                errStatus = true;
                if (logDebug) log.debug("File is a cmsis pack");
            } else {
                if (logDebug) log.debug("File is not a cmsis pack");
            }
            
            if ((isACmsisPack == false))
            {
                // With the debug switch set, no MD5, catalogue or repository check runs; errStatus
                // stays true, the archive is unzipped into the repository below, and
                // selectedFirmware stays null.
                if(isDBGLocal())
                {
                    errStatus = true; // Nothing to check in case of manual installation
                } else {
                
                    // Each step runs only if the previous one succeeded and no stop was requested.
                    // A failing computeFileMD5 leaves errorMessage empty, so no error dialog is
                    // shown later.
                    errStatus = computeFileMD5();
                    if ((errStatus == true) && (!stopDownLoad)) // Glue zip file to database MD5
                    {
                        errStatus = searchMD5();
                        if (errStatus == false)
                        {
                            errorMessage = Error_LocalLoadNotManagedCte;
                        }
                    }
                    if ((errStatus == true) && (stopDownLoad == false))
                    {
                        if (progressBarSignal != null)
                        {
                            progressBarSignal.firePropertyChange(ProgressDialog_setText,0,Info_LocalLoadVerifyRepositoryOkCte);
                        }
                        // Codes come from verifyRepository: 0 allows installation, 3 means a
                        // missing prerequisite, and 1, 2 or any other code is reported as already
                        // installed.
                        int retStatus = verifyRepository();
                        switch(retStatus)
                        {
                        case 0:
                            errStatus = true;
                           break;
                        case 1:
                        case 2:
                            errStatus = false;
                            errorMessage = Error_LocalLoadAlreadyAvailableCte;
                            break;
                        case 3:
                        {
                            errStatus = false;
                            errorMessage = Error_LocalLoadMissingDepCte;
                            // This local packName shadows the pack field; the field is not touched
                            // on this path.
                            String packName;
                            if (selectedFirmware != null)
                            {
                                packName = selectedFirmware.getPatchName();
                            } else {
                                packName ="";
                            }
                            // The base release name is appended only when a patch was matched,
                            // giving message + "\n\r - " + release firmware name; a matched
                            // release adds nothing.
                            if (!packName.isEmpty()) // Patch selected
                            {
                                packName = selectedFirmware.getReleaseFwName();
                                if (!packName.isEmpty())
                                {
                                    errorMessage += DLG_CONFIRM_NEW_LINE+DLG_CONFIRM_DASH+packName;
                                }
                            }                           
                            }
                           break;
                        default:
                            errStatus = false;
                            errorMessage = Error_LocalLoadAlreadyAvailableCte;
                            break;
                        }
                    }
                }
            } else {
                boolean thingToDo = true;
                // The loop runs until a step fails or the move step ends it. stopDownLoad is not
                // read inside the loop, so a stop request only affects the final report.
                int state = PARSE_CMSISPACK_NAME;
                while(thingToDo)
                {
                    switch(state)
                    {
                    case PARSE_CMSISPACK_NAME: // parse pack name
                        if (progressBarSignal != null) progressBarSignal.firePropertyChange(ProgressDialog_setText,0,Info_LocalLoadVerifyCMSISPackCte);
                        // Fails when any of vendor, name or version could not be parsed from the
                        // file name.
                        errStatus = parseCmsisPack();
                        if (errStatus)
                        {
                            state = VERIFY_CMSISPACK_DENIED;
                        } else {
                            errorMessage = Error_LocalInvalidNameCte;
                            thingToDo = false;
                            if (logDebug) log.debug("Invalid Cmsis pack name");
                        }
                        break;
                    case VERIFY_CMSISPACK_DENIED: // check is denied
                        if (progressBarSignal != null) progressBarSignal.firePropertyChange(ProgressDialog_setProgress,progressBarNumber,Integer.valueOf(10));
                        // Negated so that errStatus keeps meaning success: a denied pack gives
                        // false and ends the loop.
                        errStatus = !isCmsisPackDenied();
                        if (errStatus)
                        {
                            state = VERIFY_CMSISPACK_REPOSITORY_STATE;
                        } else {
                            errorMessage = Error_LocalPackDeniedCte;
                            thingToDo = false;
                            if (logDebug) log.debug("Cmsis pack is denied");
                        }
                        break;
                    case VERIFY_CMSISPACK_REPOSITORY_STATE: // check if pack is already in repository
                        if (progressBarSignal != null) progressBarSignal.firePropertyChange(ProgressDialog_setProgress,progressBarNumber,Integer.valueOf(20));
                        // True means this vendor/name/version is not yet installed.
                        errStatus = verifyCmsisPackRepository();
                        if (errStatus)
                        {
                            state = PERFORMLICENSE_ACCEPTANCE;
                            if (logDebug) log.debug("Cmsis pack is not in repository");
                        } else {
                            errorMessage = Error_LocalDirectoryAlreadyAvailableCte;
                            thingToDo = false;
                            if (logDebug) log.debug("Cmsis pack is already in repository");
                        }
                        break;
                    case PERFORMLICENSE_ACCEPTANCE: // check if pack license is accepted
                        if (progressBarSignal != null)
                        {
                            progressBarSignal.firePropertyChange("Dialog_SetText",0,"Verify Pack license.");
                            progressBarSignal.firePropertyChange("Dialog_SetProgress",progressBarNumber,Integer.valueOf(30));
                        }
                        // Blocks until the parent's listener returns; a refusal or no reply ends
                        // the loop before anything is unpacked.
                        errStatus = performLicenseApproval(UNZIP_CMSISPACK);
                        if (errStatus)
                        {
                            state = UNZIP_CMSISPACK;
                            if (logDebug) log.debug("Cmsis pack license accepted");
                        } else {
                            errorMessage = "License agreement not accepted.";
                            thingToDo = false;
                            if (logDebug) log.debug("Cmsis pack license not accepted");
                        }
                        break;
                    case UNZIP_CMSISPACK: // unzip Cmsis pack
                        if (progressBarSignal != null)
                        {
                            progressBarSignal.firePropertyChange(ProgressDialog_setText,0,Info_LocalLoadUnzipPackCte);
                            progressBarSignal.firePropertyChange(ProgressDialog_setProgress,progressBarNumber,Integer.valueOf(40));
                        }
                        // An empty result means the temporary folder could not be created or unzip
                        // failed; in both cases unzipCmsisPack has already removed what it
                        // created.
                        tmpPath = unzipCmsisPack();
                        if (!tmpPath.isEmpty())
                        {
                            state = VERIFY_CMSISPACK_CONTENT;
                            if (logDebug) log.debug("Cmsis pack unzip successfull");
                        } else {
                            errorMessage = Error_LocalLoadUnzipFailCte;
                            errStatus = false;
                            thingToDo = false;
                            if (logDebug) log.debug("Failure while unzip CMSIS pack.");
                        }
                        break;
                    case VERIFY_CMSISPACK_CONTENT: // verify Cmsis pack content
                    {
                        if (progressBarSignal != null)
                        {
                            progressBarSignal.firePropertyChange(ProgressDialog_setText,0,Info_LocalLoadVerifyPackIntegrityCte);
                            // Reading the PDSC has no measurable progress, so the bar is switched
                            // to indeterminate mode.
                            progressBarSignal.firePropertyChange(ProgressDialog_setIndeterminate,0,true);
                            progressBarSignal.firePropertyChange(ProgressDialog_setProgress,progressBarNumber,Integer.valueOf(80));
                        }
                        // tmpPath stays set on failure, so the cleanup after the loop removes the
                        // unzipped files.
                        boolean packOK = verifyCmsisPackIntegrity(tmpPath);
                        if (packOK)
                        {
                            state = MOVE_CMSISPACK_REPOSITORY;
                            if (logDebug) log.debug("Cmsis pack has valid contents");
                        } else {
                            errorMessage = Error_LocalInvalidPackContainsCte;
                            errStatus = false;
                            thingToDo = false;
                            if (logDebug) log.debug("Cmsis pack has invalid contents");
                        }
                        break;
                    }
                    case MOVE_CMSISPACK_REPOSITORY: // Move Cmsis pack to repository
                        if (progressBarSignal != null)
                        {
                            progressBarSignal.firePropertyChange(ProgressDialog_setText,0,Info_LocalLoadVerifyPackInstallCte);
                            progressBarSignal.firePropertyChange(ProgressDialog_setProgress,progressBarNumber,Integer.valueOf(90));
                        }
                        // On success the temporary folder has been renamed to the returned path,
                        // e.g. R/Packs//Vendor/Name/1.0.0, so the later cleanup finds nothing left
                        // to delete.
                        String installPath = moveCmsisPackRepository(tmpPath);
                        if (!installPath.isEmpty())
                        {
                            tpPdscFileNameList.add(installPath);
                            if (logDebug) log.debug("Cmsis pack successfully installed into "+installPath);
                        } else {
                            errStatus = false;
                            errorMessage = Error_LocalRenamePackCte;
                            if (logDebug) log.error("Cmsis pack install failed (cannot move installdir)");
                        }
                        // The move is the last state, so the loop ends whatever its result.
                        thingToDo = false;
                        break;
                    default:
                        // Reached only if state holds a value outside the defined constants.
                        log.error("Unexpected install phase: "+state);
                        errStatus = false;
                        thingToDo = false;
                        break;
                    }
                }
                // Final pack processing (end of CMSIS Pack processing)
            }
            
			if (progressBarSignal != null)
			{
				// Sent on both paths once the checks are done, with the same values as the event
				// fired at start.
				progressBarSignal.firePropertyChange(ProgressDialog_setCancelButton,true,false);
			}
        	// Only the firmware path unzips here, straight into the repository root; packs were
        	// already unpacked and moved by the state machine.
        	if ((errStatus == true) && (stopDownLoad == false) && !isACmsisPack)
			{
				if (progressBarSignal != null)
				{
					progressBarSignal.firePropertyChange(ProgressDialog_setProgress,progressBarNumber,Integer.valueOf(50));
				}
				errStatus = zipFile.unzip(repositoryPathName, progressBarSignal);
				if (!errStatus)
					errorMessage = Error_LocalLoadUnzipFailCte;
			}
            // A failure with an empty errorMessage, such as an MD5 read error, shows neither the
            // success text nor an error dialog.
            if (stopDownLoad == false)
            {
            	if (progressBarSignal != null)
            	{
            		if (errStatus == true)
            		{
            			progressBarSignal.firePropertyChange(ProgressDialog_setProgress,progressBarNumber,Integer.valueOf(100));
            			progressBarSignal.firePropertyChange(ProgressDialog_setText,progressBarNumber,Info_LocalLoadOkCte);
            		} else if (!errorMessage.isEmpty()) {
            			progressBarSignal.firePropertyChange(ProgressDialog_setErrorText,progressBarNumber,Error_LocalLoadFailCte);              
            			progressBarSignal.firePropertyChange(ProgressDialog_setErrorDialog,Error_LocalLoadFailCte,errorMessage);              
            		} 
            	}
            } else {
            	// A stop request forces failure even if every step had passed.
            	errStatus = false;
            }
            // Cleanup unzip temporary folder if any
            if (!tmpPath.isEmpty()) 
            {
                // tmpPath is non-empty only when the pack unzip succeeded; the called method also
                // refuses any path outside the temporary root.
                deleteTemporaryUnzipPackPath(tmpPath);
            }
            // Send conclusion event
            tpPdscFileNameList.add(0,String.valueOf(errStatus));
            // The list holds the status first and install paths after it. ["true", path] after a
            // pack install gives ManualLoadFilesState; ["false"] or any firmware-path result gives
            // LoadFilesState. A pack installed just before a stop request yields ["false", path].
            if (tpPdscFileNameList.size() > 1)  // Installed pack paths follow the status entry
            {
                // The list as old value and false as new value always differ, so the event is
                // always delivered.
                parentSignal.firePropertyChange("ManualLoadFilesState", tpPdscFileNameList, false);
            } else {
                parentSignal.firePropertyChange("LoadFilesState", tpPdscFileNameList, false);
            }
        }
        log.info("End of Local Load Thread");
    }

    /**
     * Computing MD5 checksum on selected zip file.
     * 
     * @return true if operation is all right, false if error occurs.
     */
    private boolean computeFileMD5()
    {
        // Reads the file in 2048-byte chunks. Progress events here use 0 as their old value,
        // unlike run, which uses 1.
        byte[]   byteBuffer     = new byte[2048];
        Integer progressBarNumber = 0;
        boolean retStatus = false; // default return status FALSE
        int count = 0;
        int percent = 0;
        int previousPercent = 0;
        float fTotalSize;
        float fTotalCount = 0;

        if (progressBarSignal != null)
        {
        	progressBarSignal.firePropertyChange(ProgressDialog_setProgress,progressBarNumber,Integer.valueOf(percent));
        }
        try
        {
            messageMD5 = MessageDigest.getInstance("MD5");
            File clFile = new File(selectedFilePath);
            if (clFile.exists())
            {
            	// Float sizes give the percentage: after 2048 of 4096 bytes, 2048*100/4096 = 50;
            	// an event fires only when the integer percent changes.
            	fTotalSize = Float.valueOf(clFile.length());
                try(BufferedInputStream bufferRead = new BufferedInputStream(new FileInputStream(clFile)))
                {
                    // The loop stops at end of file or as soon as stopDownLoad is seen between
                    // chunks.
                    do
                    {
                        count = bufferRead.read(byteBuffer);
                        if(count != -1) 
                        {
                            messageMD5.update(byteBuffer,0,count);
                            if (progressBarSignal != null)
                            {
                                fTotalCount += count;
                                percent = (int)((fTotalCount*100)/fTotalSize);
                                if (percent != previousPercent)
                                {
                                	progressBarSignal.firePropertyChange(ProgressDialog_setProgress,progressBarNumber,Integer.valueOf(percent));
                                	previousPercent = percent;
                                }
                            }
                        }
                    } while ((count != -1) && (!stopDownLoad));
                } 
            }
            // A stop during reading leaves retStatus false and selectedMD5 unchanged.
            if (!stopDownLoad)
            {
                retStatus = true;
                byte[] byteHashCode = messageMD5.digest();
                selectedMD5 = "";
                for(count = 0; count < byteHashCode.length; count++)
                {
                    // Integer.toHexString sign-extends bytes: 0x0A gives "a", padded to "0a"; 0xFF
                    // (-1) gives "ffffffff", trimmed to its last two characters "ff"; 0x7F gives
                    // "7f". Each byte therefore becomes exactly two lowercase digits, 32
                    // characters in all.
                    String hexa = Integer.toHexString(byteHashCode[count]);
                    if(hexa.length() == 1)
                    {
                        selectedMD5 = selectedMD5 + "0" + hexa;
                    } else {
                        selectedMD5 = selectedMD5 + hexa.substring(hexa.length() - 2 );
                    }
                }
                if (progressBarSignal != null)
                {
                	progressBarSignal.firePropertyChange(ProgressDialog_setProgress,progressBarNumber,Integer.valueOf(100));
                }
            }
        } catch(NoSuchAlgorithmException clException) 
        {
            // A missing algorithm, or any I/O or other error caught below, is logged and makes the
            // method return false.
            log.error("MD5 Calculation is not possible.");
        } catch(Exception clException) 
        {
            log.error("Error during verification of File " + selectedFilePath + "."); 
        }
        return retStatus;
    }
    
    /**
     * Search if zip file is managed by current release of the update tool.
     * Update the following variable:
     *  selectedFirmware
     *  patchSelected
     * 
     * @return true if zip file is find in database, false if not.
     */
    private boolean searchMD5()
    {
        boolean found = false;
        int index = 0;
        Firmware firmware;
        String patchMD5;
        String releaseMD5;

        // Reset so an earlier result does not carry over; selectedFirmware changes only on a
        // match.
        patchSelected = false;
        // Stops at the first firmware in list order that matches.
        while((found == false) && (index < serverUpdater.getFirmwareList().size()))
        {
            firmware = serverUpdater.getFirmware(index++);
            patchMD5 = firmware.getPatchMD5();
            // For each firmware the patch MD5 is checked first, so a patch match wins over a
            // release match on the same entry.
            if(selectedMD5.equals(patchMD5))
            {
                patchSelected = true;
                selectedFirmware = firmware;
                found = true;
            } else {
            	releaseMD5 = firmware.getReleaseMD5();
                if(selectedMD5.equals(releaseMD5))
                {
                	// A release match is accepted only for firmware on the named database list or
                	// with an empty patch MD5; otherwise the scan moves on to later entries.
                	boolean oldDownloadMode = firmware.isOnSupportedDataBaseList("DB.4.0.161");               	
                	if (oldDownloadMode == true || patchMD5.isEmpty())
                	{
                		patchSelected = false;
                		selectedFirmware = firmware;
                		found = true;
                	}
                }
            }
        }
        return found;
    }

    /**
     * Parse the name of the pack to retrieve information (vendor, pack and version).
     * @return true if parse was successfull
     */
    private boolean parseCmsisPack()
    {
        // All three parts must be non-empty. With zipFile null the fields keep the constructor's
        // empty strings, so the result is false.
        boolean status = true;
        if (zipFile != null)
        {
            packVendor = zipFile.getVendor();
            packName = zipFile.getPackName();
            packVersion = zipFile.getVersion(); 
        }
        if (packVendor.isEmpty() || packName.isEmpty() || packVersion.isEmpty())
        {
            status = false;
        }
        return status;
    }

    /**
     * Verify if a pack is denied.
     * 
     * @return true if a pack was flagged as denied, false otherwize.
     */
    private boolean isCmsisPackDenied()
    {
        boolean status = false;
        if (packControlFlags != null)
        {
            // Looks up the denied flag for the exact vendor/name/version triple.
            status = packControlFlags.isFlagDefined(packVendor, packName, packVersion, UpdtFlag_DeniedCte);
        }
        return status;
    }
    
    /**
     * Returns true only when checkThirdPartyRelease gives 0 for the triple; any non-zero code
     * counts as already installed.
     */
    private boolean verifyCmsisPackRepository()
    {    
        boolean notFound = true;
        if (computerCheck.checkThirdPartyRelease(packVendor, packName, packVersion) != 0)
        {
            notFound = false; // pack was already found.
        }
        return notFound; // return verified status 
    }

    /**
     * Perform approval on download.
     * 
     * @param fileType
     * @return true if operation is all right, false if error occurs.
     */
    private boolean performLicenseApproval(int fileType)
    {
        boolean licenseApproved = true;
        
        // Cleared first so that a reply to an earlier request cannot approve this one.
        licenseAccepted = false;
        
        // The request payload is [fileType, zipFile]; this thread is sent as the new value so the
        // parent can reply through propertyChange.
        List<Object> licenseToCheck = new ArrayList<Object>();
        licenseToCheck.add(fileType);
        licenseToCheck.add(zipFile);
        parentSignal.firePropertyChange("LicenseAgreementRequest", licenseToCheck, this);
        if (!licenseAccepted)
        {
            licenseApproved = false; // Abort installation
        } 
        return licenseApproved;
    }
    
    /**
     * Unzip a Cmsis pack into a temporary location.
     * @return the temporary directory path, or empty string in case of problem.
     */
    private String unzipCmsisPack()
    {
        String tmpDirName = "";
        // Temporary folders go under R/Packs/.LocalPack; an empty root means it could not be
        // created or is not a directory.
        String tempRootTpPathName = getTemporaryTPRoot();
        boolean success = !tempRootTpPathName.isEmpty();
        
        if (success)
        {
            /* creating tmpfile name */
            // Get the file system.
            Path baseRepositoryPath = FileSystems.getDefault().getPath(tempRootTpPathName);
            try {
                // createTempDirectory picks a unique name starting with TMPUPD_, so leftover
                // folders do not collide; "/" is appended to match the repository path style.
                Path tmpDir = Files.createTempDirectory(baseRepositoryPath,"TMPUPD_");
                tmpDirName = tmpDir.toString()+"/";
            } catch (IOException e) {
                log.error("Fail to create temp directory : "+e.getMessage());
                if (log.isTraceEnabled()) e.printStackTrace();
                success = false;
            }
        }
        
        if (success)
        {
            if (zipFile.unzip(tmpDirName, progressBarSignal))
            {
                log.debug("Successfull unzip");
            } else {
                log.error("Fail to unzip pack file");
                success = false;
                // Removes the partly filled folder, so a path is left for run to clean up only
                // after a successful unzip.
                deleteTemporaryUnzipPackPath(tmpDirName);
            }
        }
        if (!success)
        {
            tmpDirName = ""; // clear path if any problem
        }
        return tmpDirName;
    }
    
    /**
     * Verify integrity of unpacked pack
     * @param cmsisPackPath
     * @return true if pack is correctly define
     */
    private boolean verifyCmsisPackIntegrity(String cmsisPackPath)
    {
        boolean packOK = false;
        try {
            File thirdPartyTempRepository = new File(cmsisPackPath);
            if ((thirdPartyTempRepository.exists()) && (thirdPartyTempRepository.isDirectory()))
            {
                // Only top-level .pdsc files count; zero or more than one fails the check.
                File[] fileList = thirdPartyTempRepository.listFiles(PDSC_FILTER);
                if (fileList != null)
                {
                    if (fileList.length == 1)
                    {
                        PdscPackages pdscPack = new PdscPackages();
                        if (pdscPack.readFile(fileList[0].getAbsolutePath(), TypePdscRead_PackageCte)) // Open default PDSC file must be only one per pack.
                        {
                            // verify that vendor name and pack name are valid.
                            if ((packVendor.contentEquals(pdscPack.getPackVendor())) &&
                                (packName.contentEquals(pdscPack.getPackName())))
                            {
                                // verify that current release is in PDSC file (could not be the original zip file).
                                Release currRelease = pdscPack.getLatestRelease();
                                // The parsed version must equal the latest release listed in the
                                // PDSC: a pack parsed as 1.2.0 whose PDSC lists 1.3.0 as latest is
                                // rejected.
                                packOK = packVersion.contentEquals(currRelease.getVersion());
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any exception while reading or comparing is logged and treated as an invalid pack.
            log.error("Fail to check pack integrity: "+ex.getMessage());
            if (log.isTraceEnabled()) ex.printStackTrace();
        }
        return packOK;
    }

    /**
     * Move pack from temporary place to repository location (rename previous version if any).
     * @param tmpPath
     * @return the install path, or empty string in case of problem.
     */
    private String moveCmsisPackRepository(String tmpPath)
    {
        boolean success = true;
        // repositoryTpPathName already ends with "/", so the string has a doubled separator, e.g.
        // R/Packs//Vendor/Name, and the same form is returned to run.
        String targetPath = repositoryTpPathName+"/"+packVendor+"/"+packName;
        try {
            // Check vendor/pack directory exist in repository
            File targetDir = new File(targetPath);
            if (!targetDir.exists())
            {
                // Create pack directory if unknown
                success = targetDir.mkdirs();
                // A mkdirs failure sets success to false, but the version check below still runs;
                // only the final move is skipped.
                if (!success)
                {
                    log.error("Unable to create pack directory.");
                }
            }
            // Check installation target does not already exists
            targetPath = targetPath+"/"+packVersion;
            targetDir = new File(targetPath);
            // An existing version folder is not deleted but renamed aside by renameFileToTemp; if
            // no free name is found, the install fails.
            if (targetDir.exists()) // Version exists
            {
                log.warn("Unexpected pack directory found in repository "+targetPath);
                String renamedPath = renameFileToTemp(targetDir);
                if (renamedPath.isEmpty()) // Rename is impossible
                {
                    success = false;
                } else {
                    log.warn("renamed into : "+renamedPath);
                }
            }
            
            if (success)
            {
                // Rename temporary directory to install repository
                File tmpDir = new File(tmpPath);
                // renameTo moves the temporary folder into place, and both folders sit under the
                // Packs root. It returns false instead of throwing when the move fails.
                if (tmpDir.exists() && tmpDir.isDirectory()) // Temporary directory exists
                {
                    success = tmpDir.renameTo(targetDir);
                    if (!success)
                    {
                        log.error("Failed to rename temporaty pack directory");
                    }
                } else {
                    success = false;
                    log.error("Temporary pack directory does not exist : "+tmpPath);
                }
            }
                
        } catch (Exception ex) {
            log.error("Unable to rename pack directory."+ex.getMessage());
            success = false;
            if (log.isTraceEnabled()) ex.printStackTrace();
        }
        if (!success)
        {
            // An empty string is the failure signal that run checks.
            targetPath = ""; // clear pack target path in case of problem during installation.
        }
        return targetPath;
    }

    /**
     * Check that the selected firmware is not installed and that its dependencies are available.
     * @return 0 if the firmware can be installed, 3 if a dependency is missing, other value if already installed
     */
    private int verifyRepository()
    {
        String  versionName = "";
        boolean isOk = false;
        int retStatus;
        
        // Needs selectedFirmware to be non-null, which run ensures by calling this only after
        // searchMD5 succeeds. The patch or release name is chosen from patchSelected.
        if (patchSelected == true)
            versionName = selectedFirmware.getPatchName();
        else
            versionName = selectedFirmware.getReleaseName();

        // Old download mode for firmware listed on DB.4.0.161
        boolean oldDownloadMode = selectedFirmware.isOnSupportedDataBaseList("DB.4.0.161");               	
        // Only a 0 result goes on to the further checks; any other code is returned unchanged, and
        // run reports it as already installed.
        retStatus = computerCheck.checkFirmwareRelease(versionName, oldDownloadMode);
        if (retStatus == 0)
        {
            // In the newer mode a matched patch always yields 3 here, so run names the base
            // release as the missing dependency.
            if ((patchSelected == true) && (oldDownloadMode == false))
            {
                retStatus = 3;
            } else {
                // Look for dependency
                isOk = computerCheck.checkFirmwarePrereqRelease(versionName);
                if (isOk == false)
                {
                    retStatus = 3;
                }
            }
        }
        return retStatus;
    }

    /**
     * Delete content of a temporary unzip pack.
     * @param tmpCmsisPackPath
     */
    private void deleteTemporaryUnzipPackPath(String tmpCmsisPackPath)
    {
        try {
            log.debug("Deleting temporary directory : "+tmpCmsisPackPath);

            // Calling getTemporaryTPRoot creates the root folder again if it was missing.
            String tmpRootPathName = getTemporaryTPRoot();
            Path tmpRootPath = Paths.get(tmpRootPathName);
            Path tmpCmsisPath = Paths.get(tmpCmsisPackPath);
            // Path.startsWith compares whole name elements, so only folders inside .LocalPack
            // qualify: R/Packs/.LocalPack/TMPUPD_x/ is accepted, while R/Packs/Vendor is not.
            if (!tmpRootPathName.isEmpty() && !tmpCmsisPackPath.isEmpty() && 
                 tmpCmsisPath.startsWith(tmpRootPath))
            {
                File tempThirdPartyPack = new File(tmpCmsisPackPath);
                if (tempThirdPartyPack.exists() && (tempThirdPartyPack.isDirectory()))
                {
                    // deleteRecursiveFolder keeps the folder itself, so it is deleted separately
                    // afterwards; delete results are not checked.
                    deleteRecursiveFolder(tempThirdPartyPack);
                    tempThirdPartyPack.delete(); // delete pack temporary directory
                }
            }
        } catch (Exception ex) {
            log.error("Failed to cleanup temporary files from repository "+ex.getMessage());
            if (log.isTraceEnabled()) ex.printStackTrace();
        }

    }
    
    // Construct temporary path
    private String getTemporaryTPRoot()
    {
        boolean success = true;
        // Gives e.g. R/Packs/.LocalPack with no separator added, since repositoryTpPathName ends
        // with "/". The folder is created when missing; a plain file at that path or a failed
        // mkdirs yields "".
        String tempRootTpPathName = repositoryTpPathName+".LocalPack";
        try {
            File tmpRootPackDir = new File(tempRootTpPathName);
            if (!tmpRootPackDir.exists())
            {
                if (!tmpRootPackDir.mkdirs())
                {
                    log.error("Fail to create temp directory ");
                    success = false;
                }
            }  else 
            {
                if (!tmpRootPackDir.isDirectory())
                {
                    log.error("Temporary directory is not a directory. ");
                    success = false;
                }
            }
        } catch(Exception ex)
        {
            log.error("Fail to create temp directory : "+ex.getMessage());
            if (log.isTraceEnabled()) ex.printStackTrace();
            success = false;
        }

        if (!success)
        {
            tempRootTpPathName = ""; // clear path if any problem
        }

        return tempRootTpPathName;
    }
    
    /**
     * Rename a file or folder
     * @param fileToRename
     * @return the new name of the file in renamed case or empty string in case of problem.
     */
    private String renameFileToTemp(File fileToRename)
    {
        String  tmpFileName = "";
        boolean statusOK    = false;
        int i = 0;
        try {
            if ((fileToRename != null) && fileToRename.exists()) // File exist
            {
                // Tries up to 20 sibling names: for .../1.0.0 it tries 1.0.0.tmp1, then 1.0.0.tmp2
                // if that name exists or the rename fails, and so on; the first successful rename
                // wins.
                while ((i < 20) && (!statusOK))
                {
                    i++;
                    tmpFileName = fileToRename.getAbsolutePath();
                    tmpFileName = tmpFileName+".tmp"+i;
                    File tmpFile = new File(tmpFileName);
                    if (!tmpFile.exists())
                    {
                        statusOK = fileToRename.renameTo(tmpFile);
                    }                  
                }
            }
        } catch(Exception ex) {
            log.error("Rename exception : "+ex.getMessage());
            if (log.isTraceEnabled()) ex.printStackTrace();
        }
        // After 20 failed attempts, a null argument or a missing file, the result is "".
        if (!statusOK) 
        {
            log.error("Cannot rename : "+fileToRename);
            tmpFileName = "";
        }
        return tmpFileName;
    }
    
   /**
    * Delete all directories and files from a directory list recursively
    * @param folderToDelete the directory containing all elements to delete (the directory itself is kept)
    **/
    private static void deleteRecursiveFolder(File folderToDelete)
    {

        // Works depth first: each subfolder is emptied and then removed before this folder's files
        // are removed. Entries that are neither files nor directories stay, and failed deletes are
        // ignored, so a folder that still holds something remains.
        if ((folderToDelete != null) && (folderToDelete.exists()) && folderToDelete.isDirectory())
        {
            File[]    fileList = folderToDelete.listFiles(FOLDER_FILTER);
            if (fileList != null)
            {
                for(File subFolder : fileList)
                {
                    deleteRecursiveFolder(subFolder); // Recursive delete on a subfolder
                    subFolder.delete(); // then delete the subfolder (after all internal files has been deleted)
                }
            }

            fileList = folderToDelete.listFiles(FILE_FILTER);
            if (fileList != null)
            {
                for(File sourceFile : fileList)
                {
                    sourceFile.delete(); // delete the current file 
                }
            }
        }
    }

    /**
     * Verify if debug local install is activated.
     * @return true if debug local install
     */
    private static boolean isDBGLocal()
    {
        boolean debugOn = false;
        // A set environment variable wins over the system property even when its value is not
        // "true"; parseBoolean accepts "true" in any letter case, and everything else is false.
        String value = System.getenv(UPDATER_DEBUG_LOCAL);
        if (value == null)
        {
            value = System.getProperty(UPDATER_DEBUG_LOCAL);
        }
        if (value != null)
        {
            debugOn = Boolean.parseBoolean(value);
        }
        return debugOn;
    }

    /**
     * FilenameFilter to select only PDSC File
     */
    private static final FilenameFilter PDSC_FILTER = new FilenameFilter()
    {

        @Override
        public boolean accept(File dir, String name)
        {
            // Case-sensitive, so "x.PDSC" is not matched and would make the integrity check fail.
            return name.endsWith(".pdsc");
        }
    };

    /**
     * FileFilter to select only folder
     */
    private static final FileFilter FOLDER_FILTER = new FileFilter()
    {
        public boolean accept(File dir)
        {
            // Used for the subfolder pass of deleteRecursiveFolder.
            return dir.isDirectory();
        }
    };
    
    /**
     * FileFilter to select only files
     */
    private static final FileFilter FILE_FILTER = new FileFilter()
    {
        public boolean accept(File file)
        {
            // Used for the file pass of deleteRecursiveFolder, after all subfolders are gone.
            return file.isFile();
        }
    };

}
