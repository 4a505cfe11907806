package com.st.microxplorer.plugins.updater.xml;

import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * An MCU firmware package FW.family.x.y.z, with the databases it is current for (dataBases) and
 * the wider list of databases that can use it (supportedDataBases). A firmware supported by
 * DB.4.0.161 is installed the old way: one Repository folder per release, patches unzipped on top.
 */
public class Firmware extends UpdaterPackage {

	/**
	 * Arrays.asList gives fixed-size lists, and so does splitList; adding to one throws.
	 */
	private List<String> dataBaseList = Arrays.asList();
	private List<String> supportedDataBaseList = Arrays.asList();
	private int checkPresence = 0;

	Firmware(Element element) {
		super(element);
		dataBaseList = splitList(element.getAttribute(UpdtAttribute_DataBasesCte));
		supportedDataBaseList = splitList(element.getAttribute(UpdtAttribute_SupportedDataBasesCte));
	}

	static List<String> splitList(String value) {
		// Trim comes first because splitting text with leading whitespace would give an empty
		// first name. Any run of spaces, tabs or newlines separates names, and blank text gives an
		// empty list.
		return value.trim().isEmpty() ? Arrays.<String>asList() : Arrays.asList(value.trim().split("\\s+"));
	}

	@Override
	Element addNode(Document document, String elementName) {
		Element element = super.addNode(document, elementName);
		// The names are joined by single spaces and left out when the list is empty, so splitList
		// reads back the same list.
		FileInformation.setOptional(element, UpdtAttribute_DataBasesCte, String.join(" ", dataBaseList));
		FileInformation.setOptional(element, UpdtAttribute_SupportedDataBasesCte,
				String.join(" ", supportedDataBaseList));
		return element;
	}

	/**
	 * Turn a firmware name given by the host into the name searched in the definitions:
	 * "STM32F4/1.2.0" gives FW.F4.1.2.0, "STM32F4" gives the family key FW.F4 (the newest of the
	 * family is then searched), and a name already starting with FW. is kept.
	 * @param name the host name of the firmware
	 * @return the firmware name
	 */
	public static String getFirmwareName(String name) {
		if (name.startsWith("FW.")) {
			return name;
		}
		if (name.startsWith("STM32")) {
			name = name.substring(5);
		}
		// Every slash becomes a dot, and a name without the STM32 prefix is kept as it is: F4
		// gives FW.F4.
		return "FW." + name.replace('/', '.');
	}

	/** @return the family, e.g. F4 for FW.F4.1.2.0 */
	String getFamily() {
		String[] groups = getReleaseName().split("\\.");
		// The second dot group; "" when the name has no dot.
		return (groups.length > 1) ? groups[1] : "";
	}

	private String getFolderName(String version) {
		return "FW_" + getFamily() + "_V" + version;
	}

	/** @return the folder name of this firmware, e.g. FW_F4_V1.2.1 */
	@Override
	public String getDisplayableName() {
		return getFolderName(versionOf(getFullName()));
	}

	/** @return the readable name of the release a patch needs, e.g. FW_F4_V1.2.0 */
	public String getReleaseFwName() {
		return getFolderName(versionOf(releaseBase(getReleaseName())));
	}

	/**
	 * @param oldMode true for the old download mode
	 * @return the Repository folder: one per release in old mode, one per full version otherwise
	 */
	public String getSubPathFolderName(boolean oldMode) {
		return oldMode ? getReleaseFwName() : getDisplayableName();
	}

	/** @return the database suggested for this firmware: the newest it is current for */
	public String getDataBaseRelease() {
		String dataBase = "";
		for (String name : dataBaseList) {
			// The empty start has number 0, so a name with no numeric group is never picked. A tie
			// keeps the earlier entry, and an empty list gives "".
			if (FileInformation.extractNumber(name) > FileInformation.extractNumber(dataBase)) {
				dataBase = name;
			}
		}
		return dataBase;
	}

	public boolean isOnDataBaseList(String dataBase) {
		return dataBaseList.contains(dataBase);
	}

	public boolean isOnSupportedDataBaseList(String dataBase) {
		return supportedDataBaseList.contains(dataBase);
	}

	/** @return 0 not installed, 1 release installed but not its patch, 2 up to date */
	public int getCheckPresence() {
		return checkPresence;
	}

	void setCheckPresence(int checkPresence) {
		this.checkPresence = checkPresence;
	}

	public String getReleaseMD5() {
		return getReleaseFileInformation().getMD5();
	}

	public String getPatchMD5() {
		// A null patch file information means there is no patch; "" then.
		return (getPatchFileInformation() != null) ? getPatchFileInformation().getMD5() : "";
	}
}
