package com.st.microxplorer.plugins.updater.xml;

import com.st.components.pdscmanager.xml.PdscPackages;
import com.st.components.pdscmanager.xml.XmlFileManage;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * What is installed on this computer: the running software, the firmware folders of the
 * Repository (each holds a package.xml descriptor in the STMupdaters.xml Firmware format), the
 * third-party packs of Repository/Packs/Vendor/Name/Version/ with their .pdsc, and the databases
 * (the default one shipped with the application, named in its version.txt, and the user ones
 * DB.x.y.z/db/). It can be written to STMcheckcomputer.xml and compared with the server definitions.
 */
public class ComputerFile implements UpdtXmlConstants {

	static final Logger log = Logger.getLogger(ComputerFile.class.getName());

	private Software software = null;
	private List<Firmware> firmwareList = new ArrayList<Firmware>();
	private List<PackComponent> thirdPartyList = new ArrayList<PackComponent>();
	private List<DataBase> dataBaseList = new ArrayList<DataBase>();
	private String defaultDataBaseRelease = "";
	private String currentDataBaseName = "";

	public Software getSoftware() {
		return software;
	}

	public void setSoftware(Software software) {
		this.software = software;
	}

	/**
	 * A null or empty path, a missing folder or a read error gives an empty array, so the scans
	 * find nothing.
	 */
	private static File[] listFolders(String path) {
		File[] folders = (path == null || path.isEmpty()) ? null : new File(path).listFiles(File::isDirectory);
		return (folders != null) ? folders : new File[0];
	}

	/**
	 * Install paths use '/' on every platform.
	 */
	private static String pathOf(File folder) {
		return folder.getAbsolutePath().replace("\\", "/");
	}

	/**
	 * Scan the Repository folders that hold a firmware descriptor; Packs, temporary (TMPUPD_) and
	 * renamed (.tmpN) folders are skipped
	 * @param repositoryPath the Repository folder
	 */
	public void checkFirmwareVersions(String repositoryPath) {
		// Each scan replaces the list, so folders removed since the last scan disappear.
		firmwareList = new ArrayList<Firmware>();
		for (File folder : listFolders(repositoryPath)) {
			String name = folder.getName();
			File descriptor = new File(folder, UpdtFile_FirmwareDescriptorCte);
			// The pattern matches names ending in .tmp and digits, such as abc.tmp2. A folder
			// without a descriptor file is skipped too.
			if (name.equals("Packs") || name.startsWith("TMPUPD_") || name.matches(".*\\.tmp\\d+")
					|| !descriptor.isFile()) {
				continue;
			}
			XmlFileManage xmlFile = new XmlFileManage();
			if (xmlFile.openXml(descriptor.getPath())) {
				Element root = xmlFile.getRoot();
				// Only a Firmware root counts; any other root is closed and skipped without a
				// warning.
				if (root != null && root.getNodeName().equals(UpdtElement_FirmwareCte)) {
					Firmware firmware = new Firmware(root);
					firmware.setInstallPath(pathOf(folder));
					firmwareList.add(firmware);
				}
				xmlFile.closeXml();
			} else {
				log.warn("Invalid firmware descriptor: " + descriptor.getPath());
			}
		}
	}

	/**
	 * Scan the third-party packs Vendor/Name/Version/ holding one .pdsc of that vendor and name;
	 * the special (.Web...) and renamed (.tmpN) folders are skipped
	 * @param packsPath the Repository Packs folder
	 */
	public void checkThirdPartyVersions(String packsPath) {
		thirdPartyList = new ArrayList<PackComponent>();
		for (File vendor : listFolders(packsPath)) {
			for (File name : listFolders(vendor.getPath())) {
				for (File version : listFolders(name.getPath())) {
					// listFiles returns null on a read error.
					File[] pdscFiles = version.listFiles((folder, fileName) -> fileName.endsWith(".pdsc"));
					// A folder is skipped on a read error, with no .pdsc, or with several of them.
					if (vendor.getName().startsWith(".") || version.getName().matches(".*\\.tmp\\d+")
							|| pdscFiles == null || pdscFiles.length != 1) {
						continue;
					}
					PdscPackages pdsc = new PdscPackages();
					// The vendor and name inside the .pdsc must equal the folder names exactly,
					// case included.
					if (!pdsc.readFile(pdscFiles[0].getPath(), 2) || !pdsc.getPackVendor().equals(vendor.getName())
							|| !pdsc.getPackName().equals(name.getName())) {
						log.warn("Invalid pack description: " + pdscFiles[0].getPath());
						continue;
					}
					// The version comes from the folder name, not from the .pdsc.
					PackComponent pack = new PackComponent(vendor.getName(), name.getName(), version.getName());
					pack.setInstallPath(pathOf(version));
					thirdPartyList.add(pack);
				}
			}
		}
	}

	/**
	 * Read the default database release from the application database folder, and list it with
	 * the user databases DB.x.y.z holding a db folder
	 * @param dataBasePath the application database folder
	 * @param userDbPath the user databases folder
	 */
	public void checkDataBaseVersions(String dataBasePath, String userDbPath) {
		dataBaseList = new ArrayList<DataBase>();
		// Reset first, so a failed read leaves no default release.
		defaultDataBaseRelease = "";
		try {
			File versionFile = new File(dataBasePath, UpdtFile_DefaultDataBaseCte);
			// Trimmed, so a file holding DB.6.0.0 and a line end gives DB.6.0.0.
			defaultDataBaseRelease = new String(Files.readAllBytes(versionFile.toPath()), StandardCharsets.UTF_8).trim();
		} catch (IOException ex) {
			log.error("Cannot read default database release in " + dataBasePath);
		}
		if (!defaultDataBaseRelease.isEmpty()) {
			DataBase dataBase = new DataBase(defaultDataBaseRelease);
			// The default database keeps the path as given; it is not passed through pathOf.
			dataBase.setInstallPath(dataBasePath);
			dataBaseList.add(dataBase);
		}
		for (File folder : listFolders(userDbPath)) {
			// A user folder named like the default release is not listed twice; the default entry,
			// added first, wins.
			if (folder.getName().startsWith("DB.") && new File(folder, "db").isDirectory()
					&& getDataBase(folder.getName()) == null) {
				DataBase dataBase = new DataBase(folder.getName());
				dataBase.setInstallPath(pathOf(folder));
				dataBaseList.add(dataBase);
			}
		}
	}

	/**
	 * Write what is installed to a file, in the STMupdaters.xml element format
	 * @return false when the file cannot be written
	 */
	public boolean createFile(String filePathName) {
		XmlFileManage xmlFile = new XmlFileManage();
		boolean retStatus = xmlFile.createXml(filePathName, "1.0");
		if (retStatus) {
			Document document = xmlFile.getDocument();
			// Elements are written in this order: software, databases, firmware, then packs.
			Element root = xmlFile.setRoot(UpdtRoot_ComputerCte, "");
			if (software != null) {
				root.appendChild(software.addNode(document, UpdtElement_SoftwareCte));
			}
			for (DataBase dataBase : dataBaseList) {
				root.appendChild(dataBase.addNode(document, UpdtElement_DataBaseCte));
			}
			for (Firmware firmware : firmwareList) {
				root.appendChild(firmware.addNode(document, UpdtElement_FirmwareCte));
			}
			for (PackComponent pack : thirdPartyList) {
				root.appendChild(pack.addNode(document, UpdtElement_PackComponentCte));
			}
			xmlFile.saveRoot();
			// The result is that of closeXml, once the root is saved.
			retStatus = xmlFile.closeXml();
		}
		return retStatus;
	}

	/**
	 * Compare with the server definitions. For each area the low bit tells a newer release is
	 * available, the high bit that only a newer patch of the installed release is.
	 * @return software 0x01/0x10, firmware 0x04/0x20, packs 0x08/0x40; 0 when all is current
	 */
	public int checkUpdate(UpdaterFile updaterFile) {
		// For example, a newer software release and a newer patch of an installed pack give 0x01 |
		// 0x40 = 0x41.
		int result = 0;
		if (software != null) {
			result |= updateBits(software, updaterFile.getFirstSoftware(software.getSoftwareName()), 0x01, 0x10);
		}
		for (Firmware firmware : firmwareList) {
			// Only the firmware that findFirmware picks for the family key is compared, so each
			// family is counted once.
			if (firmware == findFirmware("FW." + firmware.getFamily())) {
				result |= updateBits(firmware, updaterFile.getFirmware("FW." + firmware.getFamily()), 0x04, 0x20);
			}
		}
		for (PackComponent pack : thirdPartyList) {
			// Only the newest installed version of a vendor and name is compared.
			if (getNewestThirdParty(pack) == pack) {
				PackComponent newest = null;
				for (PackComponent serverPack : updaterFile.getThirdPartyListByName(pack.getPackVendor(), pack.getPackName())) {
					// Inactive and denied server packs are never offered; the newest of the others
					// is kept.
					if (serverPack.isStatusActive() && !serverPack.isFlagDefined(UpdtFlag_DeniedCte)
							&& serverPack.isNewerThan(newest)) {
						newest = serverPack;
					}
				}
				result |= updateBits(pack, newest, 0x08, 0x40);
			}
		}
		return result;
	}

	private static int updateBits(UpdaterPackage installed, UpdaterPackage server, int releaseBit, int patchBit) {
		int bits = 0;
		if (server != null && server.isNewerThan(installed)) {
			// The patch bit is set when the newer server package is of the installed release, else
			// the release bit.
			bits = server.isSameRelease(installed) ? patchBit : releaseBit;
		}
		return bits;
	}

	private PackComponent getNewestThirdParty(PackComponent pack) {
		PackComponent newest = null;
		for (PackComponent installed : thirdPartyList) {
			if (installed.getPackVendor().equals(pack.getPackVendor())
					&& installed.getPackName().equals(pack.getPackName()) && installed.isNewerThan(newest)) {
				newest = installed;
			}
		}
		return newest;
	}

	private Firmware findFirmware(String name) {
		return UpdaterFile.findFirmware(firmwareList, name);
	}

	/**
	 * @param versionName a firmware release or patch name, or a family key FW.family (installed when
	 *        a firmware of the family is, as getFirmware finds it)
	 * @param oldMode true when the firmware uses the old download mode (one folder per release)
	 * @return 0 not installed, 1 installed, 2 in old mode the release folder holds a newer patch
	 */
	public int checkFirmwareRelease(String versionName, boolean oldMode) {
		int retValue = 0;
		for (Firmware firmware : firmwareList) {
			// A family key counts as installed as soon as any firmware of that family is
			// installed.
			if (firmware.getFullName().equals(versionName) || versionName.equals("FW." + firmware.getFamily())) {
				return 1;
			}
			// An exact match later in the list still returns 1, overriding this.
			if (oldMode && UpdaterPackage.releaseBase(firmware.getFullName()).equals(UpdaterPackage.releaseBase(versionName))
					&& FileInformation.extractNumber(firmware.getFullName()) > FileInformation.extractNumber(versionName)) {
				retValue = 2;
			}
		}
		return retValue;
	}

	/**
	 * @return true when the release a patch completes is installed; always true for a release
	 */
	public boolean checkFirmwarePrereqRelease(String versionName) {
		String release = UpdaterPackage.releaseBase(versionName);
		// A name that is its own release base is a release and needs no prerequisite.
		return release.equals(versionName) || getFirmwareLegacy(release) != null;
	}

	/** @return 1 when the pack version is installed, otherwise 0 */
	public int checkThirdPartyRelease(String vendor, String name, String version) {
		for (PackComponent pack : thirdPartyList) {
			// Installed packs are matched in the form Vendor.Name.Version.
			if (pack.getReleaseName().equals(vendor + "." + name + "." + version)) {
				return 1;
			}
		}
		return 0;
	}

	/**
	 * @param releaseName a release or patch name, or a family key FW.family
	 * @return the installed firmware of that release or patch, or the newest of the family
	 */
	public Firmware getFirmware(String releaseName) {
		return findFirmware(releaseName);
	}

	/** @return the installed firmware of the same full version as a server firmware, or null */
	public Firmware getFirmware(Firmware serverFirmware) {
		for (Firmware firmware : firmwareList) {
			if (firmware.isSameReleasePatch(serverFirmware)) {
				return firmware;
			}
		}
		return null;
	}

	/** @return the installed firmware of that release, whatever its patch, or null */
	public Firmware getFirmwareLegacy(String releaseName) {
		for (Firmware firmware : firmwareList) {
			if (UpdaterPackage.releaseBase(firmware.getFullName()).equals(UpdaterPackage.releaseBase(releaseName))) {
				return firmware;
			}
		}
		return null;
	}

	/** @return the installed version of a server pack: its patch version, else its release one */
	public PackComponent getThirdParty(PackComponent serverPack) {
		PackComponent retPack = null;
		for (PackComponent pack : thirdPartyList) {
			// A patch match returns at once; among release matches, the last one found is kept.
			if (pack.getReleaseName().equals(serverPack.getPatchName())) {
				return pack;
			}
			if (pack.getReleaseName().equals(serverPack.getReleaseName())) {
				retPack = pack;
			}
		}
		return retPack;
	}

	/** @return the installed packs Vendor.Name.Version */
	public List<String> getThirdPartyNameList() {
		List<String> list = new ArrayList<String>();
		for (PackComponent pack : thirdPartyList) {
			list.add(pack.getReleaseName());
		}
		return list;
	}

	/** @return the installed database of that release, null when none */
	public DataBase getDataBase(String release) {
		for (DataBase dataBase : dataBaseList) {
			if (dataBase.getReleaseName().equals(release)) {
				return dataBase;
			}
		}
		return null;
	}

	public int sizeOfDataBaseList() {
		return dataBaseList.size();
	}

	/** @return the database shipped with the application, e.g. DB.6.0.0 */
	public String getDefaultDataBaseRelease() {
		return defaultDataBaseRelease;
	}

	/** @return the database in use, the default one until another is set */
	public String getCurrentDataBaseName() {
		// An empty current name falls back to the default release.
		return currentDataBaseName.isEmpty() ? defaultDataBaseRelease : currentDataBaseName;
	}

	public void setCurrentDataBaseName(String currentDataBaseName) {
		this.currentDataBaseName = currentDataBaseName;
	}
}
