package com.st.microxplorer.plugins.updater.xml.packcontrol;

import com.st.components.pdscmanager.xml.XmlFileManage;
import com.st.microxplorer.plugins.updater.xml.PackComponent;
import com.st.microxplorer.plugins.updater.xml.UpdaterFile;
import com.st.microxplorer.plugins.updater.xml.UpdtXmlConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The pack control flags (PacksControlFlags.xml): flags such as Denied or Made4STM32, with an
 * optional value, set per vendor, pack name and version. A Pack entry whose version is "*" or
 * empty applies to every version of the pack.
 */
public class PackControlFlags implements UpdtXmlConstants {

	static final Logger log = Logger.getLogger(PackControlFlags.class.getName());

	/** One Pack entry: vendor, name, version and its flags */
	private static class PackFlags {
		private String vendor;
		private String name;
		private String version;
		private Map<String, String> flags = new HashMap<String, String>();

		/**
		 * Vendor and name must match exactly; an empty or "*" version matches any packVersion.
		 */
		private boolean matches(String packVendor, String packName, String packVersion) {
			return vendor.equals(packVendor) && name.equals(packName)
					&& (version.isEmpty() || version.equals("*") || version.equals(packVersion));
		}
	}

	/**
	 * Kept in file order, which decides which entry wins in getFlags.
	 */
	private List<PackFlags> packFlagsList = new ArrayList<PackFlags>();

	/**
	 * Read the flags; what an earlier read left is cleared first
	 * @return false when the file is missing or cannot be parsed
	 */
	public boolean readFile(String filePathName) {
		// Cleared before opening, so a failed read leaves no flags rather than the earlier ones.
		packFlagsList = new ArrayList<PackFlags>();
		XmlFileManage xmlFile = new XmlFileManage();
		boolean retStatus = xmlFile.openXml(filePathName);
		if (retStatus) {
			Element root = xmlFile.getRoot();
			// A file with another root is treated as unreadable, and its list stays empty.
			retStatus = (root != null) && root.getNodeName().equals(UpdtRoot_PacksControlFlagsCte);
			if (retStatus) {
				for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
					if (node.getNodeName().equals(UpdtElement_PackCte)) {
						packFlagsList.add(readPack((Element) node));
					}
				}
			}
			// Closed only after a successful open.
			xmlFile.closeXml();
		}
		if (!retStatus) {
			log.warn("Cannot read pack control flags: " + filePathName);
		}
		return retStatus;
	}

	private static PackFlags readPack(Element element) {
		PackFlags packFlags = new PackFlags();
		packFlags.vendor = element.getAttribute(UpdtAttribute_VendorCte);
		packFlags.name = element.getAttribute(UpdtAttribute_NameCte);
		packFlags.version = element.getAttribute(UpdtAttribute_VersionCte);
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeName().equals(UpdtElement_FlagCte)) {
				// A Flag name repeated in one Pack keeps its last value; a missing value attribute
				// gives "".
				packFlags.flags.put(((Element) node).getAttribute(UpdtAttribute_NameCte),
						((Element) node).getAttribute(UpdtAttribute_ValueCte));
			}
		}
		return packFlags;
	}

	private Map<String, String> getFlags(String vendor, String name, String version) {
		Map<String, String> flags = new HashMap<String, String>();
		for (PackFlags packFlags : packFlagsList) {
			if (packFlags.matches(vendor, name, version)) {
				for (Map.Entry<String, String> flag : packFlags.flags.entrySet()) {
					// Across Pack entries the first match wins: a "*" entry listed before a 1.2.0
					// entry sets any flag both define.
					if (!flags.containsKey(flag.getKey())) {
						flags.put(flag.getKey(), flag.getValue());
					}
				}
			}
		}
		return flags;
	}

	public boolean isFlagDefined(String vendor, String name, String version, String flag) {
		// A flag defined with an empty value still counts as defined.
		return getFlags(vendor, name, version).containsKey(flag);
	}

	/** @return the value of the flag, "" when it has none or is not defined */
	public String getFlagValue(String vendor, String name, String version, String flag) {
		String value = getFlags(vendor, name, version).get(flag);
		return (value != null) ? value : "";
	}

	/**
	 * Set on each pack of the server definitions the flags of its newest version (patch if any)
	 */
	public void applyFlags(UpdaterFile updaterFile) {
		for (String vendor : updaterFile.getThirdPartyVendorList()) {
			for (String name : updaterFile.getThirdPartyPackNameList(vendor)) {
				for (PackComponent pack : updaterFile.getThirdPartyListByName(vendor, name)) {
					// With release 1.2.0 and patch 1.2.1, the flags of version 1.2.1 are looked
					// up.
					String version = pack.getPatchName().isEmpty() ? pack.getReleaseVersion() : pack.getPatchVersion();
					pack.setFlags(getFlags(vendor, name, version));
				}
			}
		}
	}
}
