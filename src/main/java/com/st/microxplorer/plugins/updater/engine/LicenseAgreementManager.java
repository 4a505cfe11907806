package com.st.microxplorer.plugins.updater.engine;

import com.st.components.pdscmanager.xml.PdscPackages;
import com.st.microxplorer.plugins.updater.gui.ILicenseAgreementAcceptance;
import com.st.microxplorer.plugins.updater.util.FileExtend;
import com.st.microxplorer.plugins.updater.util.ParameterSetting;
import com.st.microxplorer.plugins.updater.util.Utils;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.log4j.Logger;

/**
 * This class allow to check within package if a license file exists and is accepted by the user
 */
public class LicenseAgreementManager implements EngineConstants {

	/** Log4J Log */
	private static final Logger LOGGER = Logger.getLogger(LicenseAgreementManager.class.getName());

	private static final String ST_VENDOR_NAME = "STMicroelectronics";
	private static final String ST_SW_CUBEMX_INSTALL_PATH = "intInstall/";

	private String tempDirPathName = null;

	/** listener set from caller within constructor to signal a licence is accepted for this parent */
	private PropertyChangeSupport parentSignal = null;
	/** listener that signal the caller that the process  is completed */
	private PropertyChangeSupport signalCaller = new PropertyChangeSupport(this);

	/** Parent directory of the temporary directories used to extract licence files */
	private Path updatertempPath;
	/** Object allowing caller to check if license agreement is accepted or not */
	private ILicenseAgreementAcceptance licenseAgreementAcceptance;
	/** Package file on which the operation is performed */
	private FileExtend zipPackFile;

	private int updaterType = 0;
	
	public LicenseAgreementManager( Object parent, ParameterSetting iniFileInfo, final int updaterType, final ILicenseAgreementAcceptance licenseAgreementAcceptance ) {
		final String updaterTempDirPathName = iniFileInfo.getProperty("Path", "UpdaterPath") + "temp/";
		File file = new File(updaterTempDirPathName);
		// The updater temp parent must exist before createTempDirectory, which does not create
		// missing parents.
		if ( file != null && ! file.exists() ) {
			file.mkdirs();
		}
		this.updaterType = updaterType;
		updatertempPath = FileSystems.getDefault().getPath(updaterTempDirPathName);
		this.licenseAgreementAcceptance = licenseAgreementAcceptance;
		if ( parent != null ) {
			//Create object that will be notified when license is accepted
			parentSignal = new PropertyChangeSupport(this);
			// The parent must implement PropertyChangeListener; any other object fails here with a
			// ClassCastException.
			parentSignal.addPropertyChangeListener((PropertyChangeListener) parent);
		}
	}

	/**
	 * This function will open zip file and check if a license file is defined. Then it asks user prompt to validate it.
	 * @param fileInfoType Type of package, to know how to on pack package
	 * @param zipFile Package to check
	 * @param listener Listener notified with the result of the check
	 */
	public void licenceAcceptanceCheck( final int fileInfoType, final FileExtend zipFile, PropertyChangeListener listener ) {
		boolean userAcceptedLicense = false;
		//By default, we consider user not accept the license file
		PdscPackages pdscPackage = null;
		String fullPackName = "";
		String licenseName = "";
		File licenseFile = null;

		zipPackFile = zipFile;

		// The temp directory must exist before any deflateEntry call, and is removed at the end of
		// this method on every path that returns normally.
		createTempDirectory();

		//Register caller listener for process completion
		signalCaller.addPropertyChangeListener(listener);

		//First of all : extract PdscPackage associated to zip file
		switch ( fileInfoType ) {
		case 1: //Software Package
			pdscPackage = extractPdscPackageFromSoftwareUpgInstaller();
			if ( pdscPackage != null ) {
				//Try to extract license file for this package
				licenseFile = extractLicenseFile(pdscPackage);
				fullPackName = pdscPackage.getPackVendor() + " " + pdscPackage.getPackName() + " " + pdscPackage.getLatestReleaseVersion();
				// For software packages the accepted license key has no vendor, e.g. "Name.1.2.0",
				// while CMSIS packs use "Vendor.Name.1.2.0".
				licenseName = pdscPackage.getPackName()+ "." + pdscPackage.getLatestReleaseVersion();
			}
			break;
		case 4:	//Cortex Pack
			pdscPackage = extractPdscPackageFromCMSISPack();
			if ( pdscPackage != null ) {
				//Try to extract license file for this package
				licenseFile = extractLicenseFile(pdscPackage);
				fullPackName = pdscPackage.getPackVendor() + " " + pdscPackage.getPackName() + " " + pdscPackage.getLatestReleaseVersion();
				//Generate full package name with vendor
				licenseName = pdscPackage.getPackVendor() + "." + pdscPackage.getPackName() + "." + pdscPackage.getLatestReleaseVersion();
			}	
			break;
		default:
			LOGGER.debug("Unsupported licence acceptance type: " + fileInfoType);
			break;
		}

		// With no license file or no acceptance handler the package is treated as accepted, so a
		// package without a license never blocks the caller.
		if (licenseFile != null && licenseAgreementAcceptance != null) {
			userAcceptedLicense = licenseAgreementAcceptance.isLicenseAgreementAccepted(licenseFile, fullPackName);
			if ( userAcceptedLicense && parentSignal != null ) {
				//Notify parent that this license is now accepted
				parentSignal.firePropertyChange("LicenseAccepted", Integer.valueOf(fileInfoType), licenseName);
			}
		} else {
			userAcceptedLicense = true;
		}

		//Send event to signal caller that the process is done
		signalCaller.firePropertyChange("LicenseAgreementResult", "", Boolean.valueOf(userAcceptedLicense));
		signalCaller.removePropertyChangeListener(listener);

		//Delete temp directory
		removeTemporaryDirectory();
		
		// The zip reference is cleared so the extraction helpers cannot act on a stale package
		// between calls.
		zipPackFile = null;
	}

	/**
	 * Be sure that temporary folder is deleted
	 */
	@Override
	protected void finalize( ) {
		// Cleanup at collection time covers a check that stopped before reaching its own removal
		// step.
		removeTemporaryDirectory();
	}

	/**
	 * Search for pdsc file within zipPackFile software Package installer
	 * @return PdscFile associated to zipPackFile software Package
	 */
	private PdscPackages extractPdscPackageFromSoftwareUpgInstaller(){
		PdscPackages pdscPackage = null;
		//Get software Package name
		if ( zipPackFile != null && ( zipPackFile.exists() ) && zipPackFile.getName().endsWith(".zip")) {
			final String swPackName = Utils.getApplicationSoftwareName(this.updaterType);
			//Package name within zip is intInstall/STMicroelectronics.<SW_NAME>.pdsc
			String pdscFileName = ST_SW_CUBEMX_INSTALL_PATH+ST_VENDOR_NAME + "." + swPackName + ".pdsc";
			//Try to search and extract pdsc file within package
			if ( LOGGER.isDebugEnabled() ) {
				LOGGER.debug("Searching PDSC name : "+pdscFileName);
			}
			File pdscFile = zipPackFile.deflateEntry(pdscFileName, tempDirPathName);
			if ( pdscFile != null && pdscFile.exists() && pdscFile.isFile() ) {
				pdscPackage = new PdscPackages();
				//File has been extracted, convert it into Package file
				if ( pdscPackage.readFile(pdscFile.getAbsolutePath(), 1 )) {
					//readFile extracts all information of package
					if ( LOGGER.isDebugEnabled() ) {
						LOGGER.debug("PDSC PackVendor : "+ pdscPackage.getPackVendor());
						LOGGER.debug("PDSC PackName : "+ pdscPackage.getPackName());
					}
				} else {
					LOGGER.error("Cannot read SW Installer PDSC file");
					// A pdsc that fails to parse yields null, so the caller skips the license step
					// and treats the package as accepted.
					pdscPackage = null;
				}
			} else {
				LOGGER.error("Missing pdsc file within sw installer");
			}
		} else {
			LOGGER.error("Cannot extract pdsc file from sw installer");
		}

		return pdscPackage;
	}

	/**
	 * Search for pdsc file within zipPackFile CMSIS pack
	 * @return PdscFile associated to zipPackFile CMSIS pack
	 */
	private PdscPackages extractPdscPackageFromCMSISPack(){
		PdscPackages pdscPackage = null;
		//Get CMSIS Zip Package name
		if ( zipPackFile != null && ( zipPackFile.exists() ) && zipPackFile.getName().endsWith(".pack")) {
			final String packVendor = zipPackFile.getVendor();
			final String packName = zipPackFile.getPackName();
			// A pack whose vendor or name cannot be derived has no known pdsc entry name, so no
			// extraction is attempted.
			if (packName.isEmpty() || packVendor.isEmpty()) {
				return pdscPackage;
			}
			// A CMSIS pack keeps its pdsc at the archive root as "<vendor>.<name>.pdsc".
			String pdscFileName = packVendor + "." +packName +  ".pdsc";
			//Try to search and extract pdsc within package
			File pdscFile = zipPackFile.deflateEntry(pdscFileName, tempDirPathName);
			if ( pdscFile != null && pdscFile.exists() && pdscFile.isFile() ) {
				pdscPackage = new PdscPackages();
				//File has been extracted, convert it into Package file
				if ( pdscPackage.readFile(pdscFile.getAbsolutePath(), 1) ) {
					//readFile extracts all information of package
					if ( LOGGER.isDebugEnabled() ) {
						LOGGER.debug("PDSC PackVendor : "+ pdscPackage.getPackVendor());
						LOGGER.debug("PDSC PackName : "+ pdscPackage.getPackName());
					}
				} else {
					LOGGER.error("Cannot read CMSIS pack PDSC file");
					pdscPackage = null;
				}
			} else {
				LOGGER.error("Missing pdsc file within cmsis pack : Invalid pack file");
			}
		} else {
			LOGGER.error("Cannot extract pdsc file from cmsis pack : Invalid pack file");
		}
		return pdscPackage;
	}

	/**
	 * Extract the license file declared in the pdsc from zipPackFile
	 * @param pdscPackage Package description giving the license path
	 * @return Extracted license file, or null
	 */
	private File extractLicenseFile(final PdscPackages pdscPackage) {
		File licenseFile = null;
		if ( pdscPackage != null ) {
			String pdscLicensePath = pdscPackage.getPackLicense();
			// The license path comes from the pdsc inside the package, so it is checked against
			// the extraction directory before anything is written.
			if ( isEntryInsideDirectory(pdscLicensePath, tempDirPathName) ) {
				licenseFile = zipPackFile.deflateEntry(pdscLicensePath, tempDirPathName);
			} else {
				LOGGER.error("Invalid license path within pdsc file : " + pdscLicensePath);
			}
		}
		return licenseFile;
	}

	/**
	 * Check that an entry extracted into a directory stays within that directory
	 * @param entryName Name of the entry to extract
	 * @param dirPathName Directory the entry is extracted into
	 * @return true if the extracted entry is located inside the directory
	 */
	private static boolean isEntryInsideDirectory(final String entryName, final String dirPathName) {
		// A null entry means the pdsc declares no license path, which is reported as not inside
		// the directory so nothing is extracted.
		if ( entryName == null ) {
			return false;
		}
		try {
			// Both paths are made absolute and normalized before comparing, so an entry like
			// "../x" or "a/../../x" resolves outside the base and is rejected.
			Path base = Paths.get(dirPathName == null ? "" : dirPathName).toAbsolutePath().normalize();
			Path target = base.resolve(entryName).normalize();
			// The base itself is excluded: an entry of "" or "." would resolve to the extraction
			// directory, not to a file in it.
			return target.startsWith(base) && !target.equals(base);
		} catch ( InvalidPathException e ) {
			return false;
		}
	}

	/**
	 * Create temporary directory for file to be extracted
	 */
	private void createTempDirectory() {
		try {
			// Each check gets its own uniquely named directory under the updater temp path, so
			// extracted files from different calls never overlap.
			Path tmpDir = Files.createTempDirectory(updatertempPath, "TMPLIC_");
			// The trailing slash is kept because the name is passed to deflateEntry as a directory
			// prefix. If creation fails the name stays null and later steps find no pdsc.
			tempDirPathName = tmpDir.toString()+"/";
		} catch( IOException e ) {
			LOGGER.error("Fail to create temp directory");
		}
	}

	/**
	 * Remove temporary directory
	 */
	private void removeTemporaryDirectory() {
		// Guards against removing twice: after the first removal the name is null, so finalize
		// after a completed check does nothing.
		if ( tempDirPathName != null && ( tempDirPathName.isEmpty() == false ) ) {
			File folderToDelete = new File(tempDirPathName);
			if ( folderToDelete != null && folderToDelete.exists() && folderToDelete.isDirectory() ) {
				//Delete directory file recursively
				deleteRecursiveFolder(folderToDelete);
				// The directory itself can only be deleted once its content is gone, hence this
				// call comes after the recursive pass.
				folderToDelete.delete();
			}
		}
		tempDirPathName = null;
	}

	/**
	 * Deleting folder and all file recursivly
	 * @param folderToDelete Folder whose content is deleted
	 */
	private static void deleteRecursiveFolder(File folderToDelete) {
		// Subfolders are emptied first and then deleted, since File.delete fails on a non-empty
		// directory.
		File[] subForlderList = folderToDelete.listFiles(FOLDER_FILTER);
		if(subForlderList != null) {
			for(File subFolder : subForlderList) {
				deleteRecursiveFolder(subFolder);
				subFolder.delete();
			}
		}

		File[] filesList = folderToDelete.listFiles(FILE_FILTER);
		if(filesList != null) {
			for(File sourceFile : filesList) {
				sourceFile.delete();
			}
		}
	}

	/**
	 * Filter : Accept only directory file
	 */
	private static FileFilter FOLDER_FILTER = new FileFilter() {
		@Override
		public boolean accept(File dir) {
			return dir.isDirectory();
		}
	};

	/**
	 * Filter : Accept only file
	 */
	private static FileFilter FILE_FILTER = new FileFilter() {
		@Override
		public boolean accept(File file) {
			return file.isFile();
		}
	};
}
