package com.st.microxplorer.plugins.updater.xml;

import com.st.components.pdscmanager.xml.XmlFileManage;
import com.st.microxplorer.plugins.updater.xml.manifest.Manifest;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The server definitions (STMupdaters.xml): where software, firmware, databases and packs are
 * downloaded from, the third-party control and index files, and the software, firmware, pack,
 * database and manifest entries the server offers.
 */
public class UpdaterFile implements UpdtXmlConstants {

	static final Logger log = Logger.getLogger(UpdaterFile.class.getName());

	private String softwarePath = "";
	private String firmwarePath = "";
	private String dataBasePath = "";
	private String snippetPath = "";
	private String thirdPartyControlFileName = "";
	private List<String> thirdPartyIndexFileNameList = new ArrayList<String>();
	private List<Software> softwareList = new ArrayList<Software>();
	private List<Firmware> firmwareList = new ArrayList<Firmware>();
	private List<PackComponent> packComponentList = new ArrayList<PackComponent>();
	private List<DataBase> dataBaseList = new ArrayList<DataBase>();
	private List<Manifest> manifestList = new ArrayList<Manifest>();

	/**
	 * Read the definitions; what an earlier read left is cleared first
	 * @param filePathName the STMupdaters.xml path
	 * @return false when the file is missing, cannot be parsed or is no updater definition
	 */
	public boolean readFile(String filePathName) {
		// Everything is reset before reading, so a failed read leaves empty definitions and never
		// mixes two files. New lists are made rather than cleared, so lists handed out earlier
		// keep their old content.
		softwarePath = "";
		firmwarePath = "";
		dataBasePath = "";
		snippetPath = "";
		thirdPartyControlFileName = "";
		thirdPartyIndexFileNameList = new ArrayList<String>();
		softwareList = new ArrayList<Software>();
		firmwareList = new ArrayList<Firmware>();
		packComponentList = new ArrayList<PackComponent>();
		dataBaseList = new ArrayList<DataBase>();
		manifestList = new ArrayList<Manifest>();

		XmlFileManage xmlFile = new XmlFileManage();
		boolean retStatus = xmlFile.openXml(filePathName);
		if (retStatus) {
			Element root = xmlFile.getRoot();
			// Any other root element makes the whole file count as unreadable, and nothing is read
			// from it.
			retStatus = (root != null) && root.getNodeName().equals(UpdtRoot_UpdatersCte);
			if (retStatus) {
				// Only elements are read, in file order; text and comments between them are
				// skipped.
				for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
					if (node instanceof Element) {
						readElement((Element) node);
					}
				}
			}
			xmlFile.closeXml();
		}
		if (!retStatus) {
			log.warn("Cannot read updater definitions: " + filePathName);
		}
		// This runs after the whole file is read, so a Paths element placed after the entries
		// still gives them their base URL.
		for (Software software : softwareList) {
			software.setDefaultUrl(softwarePath);
		}
		for (Firmware firmware : firmwareList) {
			firmware.setDefaultUrl(firmwarePath);
		}
		for (PackComponent packComponent : packComponentList) {
			packComponent.setDefaultUrl(snippetPath);
		}
		for (DataBase dataBase : dataBaseList) {
			dataBase.setDefaultUrl(dataBasePath);
		}
		return retStatus;
	}

	/**
	 * Add the packs of another file of this format (the user defined packs) to those read, except
	 * the versions already listed
	 * @param filePathName the file path; nothing is added when it does not exist
	 */
	public void addThirdParties(String filePathName) {
		UpdaterFile packsFile = new UpdaterFile();
		// The isFile test comes first, so an absent user file is skipped without the warning that
		// readFile logs. The added packs keep the snippet path of their own file.
		if (new File(filePathName).isFile() && packsFile.readFile(filePathName)) {
			for (PackComponent pack : packsFile.packComponentList) {
				// The list grows inside this loop, so a version repeated in the user file is added
				// only once. A version that matches an existing patch is also skipped.
				if (getThirdParty(pack.getPackVendor(), pack.getPackName(), pack.getReleaseVersion()) == null) {
					packComponentList.add(pack);
				}
			}
		}
	}

	private void readElement(Element element) {
		switch (element.getNodeName()) {
		case UpdtElement_PathsCte:
			// A later Paths element overrides an earlier one. An absent attribute gives "".
			softwarePath = element.getAttribute(UpdtAttribute_SoftwarePathCte);
			firmwarePath = element.getAttribute(UpdtAttribute_FirmwarePathCte);
			dataBasePath = element.getAttribute(UpdtAttribute_DataBasePathCte);
			snippetPath = element.getAttribute(UpdtAttribute_SnippetPathCte);
			break;
		case UpdtElement_ThirdPartiesCte:
			thirdPartyControlFileName = element.getAttribute(UpdtAttribute_ControlFileCte);
			thirdPartyIndexFileNameList = Firmware.splitList(element.getAttribute(UpdtAttribute_IndexFilesCte));
			break;
		case UpdtElement_SoftwareCte:
			softwareList.add(new Software(element));
			break;
		case UpdtElement_FirmwareCte:
			firmwareList.add(new Firmware(element));
			break;
		case UpdtElement_PackComponentCte:
			packComponentList.add(new PackComponent(element));
			break;
		case UpdtElement_DataBaseCte:
			dataBaseList.add(new DataBase(element));
			break;
		case UpdtElement_ManifestCte:
			manifestList.add(new Manifest(element));
			break;
		// Elements this code does not know are only logged at debug level and otherwise ignored.
		default:
			log.debug("Unknown updater element: " + element.getNodeName());
			break;
		}
	}

	public String getSoftwarePath() {
		return softwarePath;
	}

	public String getFirmwarePath() {
		return firmwarePath;
	}

	public String getDataBasePath() {
		return dataBasePath;
	}

	/** @return the base URL of the packs */
	public String getSnippetPath() {
		return snippetPath;
	}

	/** @return the pack control flags file name, "" when none */
	public String getThirdPartyControlFileName() {
		return thirdPartyControlFileName;
	}

	/** @return the name of third-party index file i, "" when there is none */
	public String getThirdPartyIndexFileName(int index) {
		// An out-of-range index gives "", never an exception.
		return (index >= 0 && index < thirdPartyIndexFileNameList.size()) ? thirdPartyIndexFileNameList.get(index) : "";
	}

	/** @return the software whose release or patch has this name, null when none */
	public Software getSoftware(String name) {
		for (Software software : softwareList) {
			// The first match in file order wins. The name may match either the release or the
			// patch.
			if (software.getReleaseName().equals(name) || software.getPatchName().equals(name)) {
				return software;
			}
		}
		return null;
	}

	/** @return the newest active software of that name (MX, UP...), null when none */
	public Software getFirstSoftware(String softwareName) {
		Software newest = null;
		for (Software software : softwareList) {
			// Only active entries compete, and inactive ones are never returned.
			if (software.isStatusActive() && software.getSoftwareName().equals(softwareName)
					&& software.isNewerThan(newest)) {
				newest = software;
			}
		}
		return newest;
	}

	/** @return the database of that release, null when none */
	public DataBase getDataBase(String release) {
		for (DataBase dataBase : dataBaseList) {
			if (dataBase.getReleaseName().equals(release)) {
				return dataBase;
			}
		}
		return null;
	}

	/**
	 * @param name a release or patch name, or a family key FW.family (see Firmware.getFirmwareName)
	 * @return the firmware of that release or patch, or the newest active one of the family; null
	 *         when none
	 */
	public Firmware getFirmware(String name) {
		return findFirmware(firmwareList, name);
	}

	static Firmware findFirmware(List<Firmware> list, String name) {
		Firmware newest = null;
		for (Firmware firmware : list) {
			// An exact release or patch match returns at once, even when it is inactive. The
			// family search only applies when no entry matches exactly.
			if (firmware.getReleaseName().equals(name) || firmware.getPatchName().equals(name)) {
				return firmware;
			}
			if (name.equals("FW." + firmware.getFamily()) && firmware.isStatusActive()
					&& firmware.isNewerThan(newest)) {
				newest = firmware;
			}
		}
		return newest;
	}

	public Firmware getFirmware(int index) {
		// An out-of-range index throws.
		return firmwareList.get(index);
	}

	public List<Firmware> getFirmwareList() {
		// This is the live list: changes by the caller alter the definitions until the next
		// readFile.
		return firmwareList;
	}

	/** @return the firmware of a family, e.g. F4 */
	public List<Firmware> getFirmwareList(String family) {
		List<Firmware> list = new ArrayList<Firmware>();
		for (Firmware firmware : firmwareList) {
			if (firmware.getFamily().equals(family)) {
				list.add(firmware);
			}
		}
		return list;
	}

	/** @return the firmware families, e.g. F4, in file order */
	public List<String> getFirmwareFamilyList() {
		List<String> list = new ArrayList<String>();
		for (Firmware firmware : firmwareList) {
			if (!list.contains(firmware.getFamily())) {
				list.add(firmware.getFamily());
			}
		}
		return list;
	}

	/**
	 * @param family the family, e.g. F4 or STM32F4
	 * @param computerFile what this computer holds
	 * @param onlyCurrentDb true to keep the firmware current for the database in use
	 * @return the names (patch if any, otherwise release) of the active firmware of the family
	 */
	public List<String> getFirmwareNameList(String family, ComputerFile computerFile, boolean onlyCurrentDb) {
		List<String> list = new ArrayList<String>();
		String dataBase = computerFile.getCurrentDataBaseName();
		// The STM32 prefix is dropped, so STM32F4 and F4 give the same list.
		for (Firmware firmware : getFirmwareList(family.startsWith("STM32") ? family.substring(5) : family)) {
			// With onlyCurrentDb false, every active firmware of the family is listed.
			if (firmware.isStatusActive() && (!onlyCurrentDb || firmware.isOnDataBaseList(dataBase))) {
				list.add(firmware.getFullName());
			}
		}
		return list;
	}

	/**
	 * Set on each firmware whether it is on this computer (see Firmware.getCheckPresence)
	 */
	public void checkPresence(ComputerFile computerFile) {
		for (Firmware firmware : firmwareList) {
			// Firmware that DB.4.0.161 supports uses the old layout, with one Repository folder
			// per release.
			boolean oldMode = firmware.isOnSupportedDataBaseList("DB.4.0.161");
			int presence = 0;
			// A nonzero result means the full version is present. Presence 1 is possible only in
			// old mode, when the release folder exists without its patch.
			if (computerFile.checkFirmwareRelease(firmware.getFullName(), oldMode) != 0) {
				presence = 2;
			} else if (oldMode && (computerFile.getFirmwareLegacy(firmware.getReleaseName()) != null)) {
				presence = 1;
			}
			firmware.setCheckPresence(presence);
		}
	}

	/** @return the pack whose release or patch has that version, null when none */
	public PackComponent getThirdParty(String vendor, String name, String version) {
		for (PackComponent pack : packComponentList) {
			// Vendor and name must both match. The version may match either the release or the
			// patch.
			if (pack.getPackVendor().equals(vendor) && pack.getPackName().equals(name)
					&& (pack.getReleaseVersion().equals(version) || pack.getPatchVersion().equals(version))) {
				return pack;
			}
		}
		return null;
	}

	/**
	 * @param allVersions true for the release and patch versions, false for the newest only
	 * @return the pack names Vendor.Name.Version
	 */
	public List<String> getThirdPartyNameList(boolean allVersions) {
		List<String> list = new ArrayList<String>();
		for (PackComponent pack : packComponentList) {
			// Newest only means the patch name when there is one, otherwise the release name.
			if (allVersions || pack.getPatchName().isEmpty()) {
				list.add(pack.getReleaseName());
			}
			if (!pack.getPatchName().isEmpty()) {
				list.add(pack.getPatchName());
			}
		}
		return list;
	}

	/** @return the pack vendors, in file order */
	public List<String> getThirdPartyVendorList() {
		List<String> list = new ArrayList<String>();
		for (PackComponent pack : packComponentList) {
			if (!list.contains(pack.getPackVendor())) {
				list.add(pack.getPackVendor());
			}
		}
		return list;
	}

	/** @return the pack names of a vendor, in file order */
	public List<String> getThirdPartyPackNameList(String vendor) {
		List<String> list = new ArrayList<String>();
		for (PackComponent pack : getThirdPartyListByVendor(vendor)) {
			if (!list.contains(pack.getPackName())) {
				list.add(pack.getPackName());
			}
		}
		return list;
	}

	private List<PackComponent> getThirdPartyListByVendor(String vendor) {
		List<PackComponent> list = new ArrayList<PackComponent>();
		for (PackComponent pack : packComponentList) {
			if (pack.getPackVendor().equals(vendor)) {
				list.add(pack);
			}
		}
		return list;
	}

	/** @return all the entries of a pack */
	public List<PackComponent> getThirdPartyListByName(String vendor, String packName) {
		List<PackComponent> list = new ArrayList<PackComponent>();
		for (PackComponent pack : getThirdPartyListByVendor(vendor)) {
			if (pack.getPackName().equals(packName)) {
				list.add(pack);
			}
		}
		return list;
	}

	/** @return the manifest of that version, null when none */
	public Manifest getManifest(String version) {
		for (Manifest manifest : manifestList) {
			if (manifest.getVersion().equals(version)) {
				return manifest;
			}
		}
		return null;
	}

	/**
	 * @param useDefaultDb true for the default database, false for the one in use
	 * @return the version of the manifest holding the family for that database, "" when none
	 */
	public String getManifestVersion(String family, ComputerFile computerFile, boolean useDefaultDb) {
		return getManifestVersion(family,
				useDefaultDb ? computerFile.getDefaultDataBaseRelease() : computerFile.getCurrentDataBaseName());
	}

	/**
	 * @param family the family, e.g. F4 or STM32F4
	 * @param dbVersion the database, e.g. DB.6.0.0
	 * @return the version of the manifest holding the family for that database, "" when none
	 */
	public String getManifestVersion(String family, String dbVersion) {
		// The trailing dot keeps family F4 from matching a firmware of a family such as F41. The
		// first manifest in file order that matches wins.
		String key = Firmware.getFirmwareName(family) + ".";
		for (Manifest manifest : manifestList) {
			if (manifest.isOnDataBaseList(dbVersion)) {
				for (String firmwareName : manifest.getManifestFirmwares()) {
					if (firmwareName.startsWith(key)) {
						return manifest.getVersion();
					}
				}
			}
		}
		return "";
	}
}
