/*
 * Holds the names that FileInformation, UpdaterPackage, its subclasses and Manifest pass to
 * getAttribute, setAttribute and createElement, unqualified because they implement this interface.
 * Changing a value changes the XML these classes read and write.
 */
package com.st.microxplorer.plugins.updater.xml;

/**
 * Names of the updater XML files, elements and attributes. The same element format is used by the
 * server definitions (STMupdaters.xml), the computer check (STMcheckcomputer.xml), the firmware
 * descriptor (package.xml) and the pack control flags (PacksControlFlags.xml).
 */
public interface UpdtXmlConstants {
	// Files
	String UpdtFile_UpdatersCte = "STMupdaters.xml";
	String UpdtFile_FirmwareDescriptorCte = "package.xml";
	String UpdtFile_DefaultDataBaseCte = "version.txt";

	// Roots
	String UpdtRoot_UpdatersCte = "STMupdaters";
	String UpdtRoot_ComputerCte = "STMcheckcomputer";
	String UpdtRoot_PacksControlFlagsCte = "PacksControlFlags";

	// Elements
	String UpdtElement_PathsCte = "Paths";
	String UpdtElement_ThirdPartiesCte = "ThirdParties";
	String UpdtElement_SoftwareCte = "Software";
	String UpdtElement_FirmwareCte = "Firmware";
	String UpdtElement_PackComponentCte = "PackComponent";
	String UpdtElement_DataBaseCte = "DataBase";
	String UpdtElement_ManifestCte = "Manifest";
	/**
	 * UpdaterPackage matches child nodes by exact name; with no Release child, the release file
	 * gets an empty name.
	 */
	String UpdtElement_ReleaseCte = "Release";
	/**
	 * A Patch child is read only when its name attribute is non-empty; otherwise the package has
	 * no patch.
	 */
	String UpdtElement_PatchCte = "Patch";
	String UpdtElement_PackCte = "Pack";
	String UpdtElement_FlagCte = "Flag";

	// Attributes
	String UpdtAttribute_NameCte = "name";
	String UpdtAttribute_FileNameCte = "fileName";
	/**
	 * Lower-cased on read, so comparisons see one case.
	 */
	String UpdtAttribute_Md5Cte = "md5";
	/**
	 * Trimmed and parsed as a long; a missing or non-numeric value gives 0, and a size of 0 is not
	 * written back.
	 */
	String UpdtAttribute_SizeCte = "size";
	String UpdtAttribute_UrlCte = "url";
	String UpdtAttribute_NoteCte = "note";
	String UpdtAttribute_StatusCte = "status";
	String UpdtAttribute_LabelCte = "label";
	String UpdtAttribute_InstallPathCte = "installPath";
	String UpdtAttribute_DataBaseMaxVersionCte = "dataBaseMaxVersion";
	/**
	 * Read as a whitespace-separated list and written back joined with single spaces.
	 */
	String UpdtAttribute_DataBasesCte = "dataBases";
	String UpdtAttribute_SupportedDataBasesCte = "supportedDataBases";
	String UpdtAttribute_PackageTypeCte = "packageType";
	String UpdtAttribute_SoftwarePathCte = "software";
	String UpdtAttribute_FirmwarePathCte = "firmware";
	String UpdtAttribute_DataBasePathCte = "dataBase";
	String UpdtAttribute_SnippetPathCte = "snippet";
	String UpdtAttribute_ControlFileCte = "controlFile";
	String UpdtAttribute_IndexFilesCte = "indexFiles";
	String UpdtAttribute_VersionCte = "version";
	String UpdtAttribute_FirmwaresCte = "firmwares";
	String UpdtAttribute_VendorCte = "vendor";
	String UpdtAttribute_ValueCte = "value";

	// Keywords
	String UpdtStatus_ActiveCte = "Active";
	/**
	 * isStatusActive treats Manual like Active, which is also the default when an element has no
	 * status.
	 */
	String UpdtStatus_ManualCte = "Manual";
	String UpdtPackageType_ThirdPartyCte = "TP";
	String UpdtFlag_DeniedCte = "Denied";
}
