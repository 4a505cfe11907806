package com.st.microxplorer.plugins.updater.engine;

import com.st.components.pdscmanager.xml.PdscPackages;
import com.st.components.pdscmanager.xml.PdscXmlConstants;
import com.st.components.pdscmanager.xml.XmlFileManage;
import com.st.microxplorer.plugins.updater.gui.GuiConstants;
import com.st.microxplorer.plugins.updater.util.ParameterSetting;
import com.st.microxplorer.plugins.updater.xml.UpdtXmlConstants;

import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

/**
 * User defined third-party packs: checks the URL of a pack description (.pdsc) given by the user,
 * keeps the accepted URLs and writes the user packs file into the updater folder, in the format of
 * STMupdaters.xml (UpdaterFile reads it): for each kept URL a PackComponent (TP pack, latest
 * release, with the pack url of the .pdsc as its own download url).
 *
 * The kept URLs are stored in the user preferences of this package (key UserTpUrls, one URL a
 * line), because the user defined packs window that lists and removes them has no settings file.
 *
 * Event answered on the result signal after a check, property "UserTp_Result":
 * old value = the checked URL, new value = "" when the pack is accepted (and kept), else the
 * message to show to the user.
 */
public class ThirdPartiesManager implements UpdtXmlConstants {

	static final Logger log = Logger.getLogger(ThirdPartiesManager.class.getName());

	/** User packs file written into the updater folder */
	public static final String UserPacksFileNameCte = "userThirdParties.xml";
	/** Preferences key of the kept URLs */
	private static final String UserUrlsKeyCte = "UserTpUrls";

	private ParameterSetting iniFileInfo;
	private PropertyChangeSupport progressSignal;

	/**
	 * The parent is not kept.
	 */
	public ThirdPartiesManager(Object parent, ParameterSetting iniFile, PropertyChangeSupport progressSignal) {
		this.iniFileInfo = iniFile;
		this.progressSignal = progressSignal;
	}

	/**
	 * Check a user defined pack URL and answer "UserTp_Result" on the result signal
	 * @param url the URL of the pack description (.pdsc)
	 * @param resultSignal where the result is answered
	 * @param keepUrl true to keep an accepted URL and write its pack into the user packs file
	 */
	public void checkUserThirdPartyUrl(String url, PropertyChangeSupport resultSignal, boolean keepUrl) {
		String result = GuiConstants.USERTP_INVALID_URL_ENTRY;
		// Trimmed before both the check and the storage, so a URL with spaces matches the kept
		// one.
		url = url.trim();
		if (readUserPack(url) != null) {
			result = "";
			if (keepUrl) {
				List<String> urlList = getUserThirdPartyUrlList();
				// A duplicate is not added again, but the file is still rewritten.
				if (!urlList.contains(url)) {
					urlList.add(url);
					setUserThirdPartyUrlList(urlList);
				}
				// Downloads every kept URL again, one description per URL.
				updateUserThirdParties();
			}
		}
		log.debug("User pack " + url + " checked: " + (result.isEmpty() ? "accepted" : result));
		resultSignal.firePropertyChange(GuiConstants.USERTP_CHECK_RESULT, url, result);
	}

	/**
	 * Write the user packs file with the latest release of each kept URL; a URL that does not
	 * answer a pack now stays kept but is left out of the file.
	 * @return false when the file cannot be written
	 */
	public boolean updateUserThirdParties() {
		XmlFileManage packsFile = new XmlFileManage();
		// UpdaterPath is joined as is and must end with a separator.
		packsFile.createXml(iniFileInfo.getProperty("Path", "UpdaterPath") + UserPacksFileNameCte, "1.0");
		Element root = packsFile.setRoot(UpdtRoot_UpdatersCte, null);
		for (String url : getUserThirdPartyUrlList()) {
			PdscPackages pdsc = readUserPack(url);
			if (pdsc != null) {
				// E.g. vendor "Vendor", name "Name", release "1.2.0" give "Vendor.Name.1.2.0" and
				// the file "Vendor.Name.1.2.0.pack".
				String packName = pdsc.getPackVendor() + "." + pdsc.getPackName() + "." + pdsc.getLatestReleaseVersion();
				String packUrl = pdsc.getPackUrl();
				Element packComponent = packsFile.getDocument().createElement(UpdtElement_PackComponentCte);
				packComponent.setAttribute(UpdtAttribute_StatusCte, UpdtStatus_ActiveCte);
				packComponent.setAttribute(UpdtAttribute_PackageTypeCte, UpdtPackageType_ThirdPartyCte);
				Element release = packsFile.getDocument().createElement(UpdtElement_ReleaseCte);
				release.setAttribute(UpdtAttribute_NameCte, packName);
				release.setAttribute(UpdtAttribute_FileNameCte, packName + ".pack");
				// Ends with "/" so that the file name can be appended to it.
				release.setAttribute(UpdtAttribute_UrlCte, packUrl.endsWith("/") ? packUrl : packUrl + "/");
				packComponent.appendChild(release);
				root.appendChild(packComponent);
			}
		}
		// Written also with no kept URL, leaving an empty root.
		packsFile.saveRoot();
		return packsFile.closeXml();
	}

	/** @return the kept user pack URLs */
	public static List<String> getUserThirdPartyUrlList() {
		List<String> urlList = new ArrayList<String>();
		// Splitting "" gives one empty entry, dropped by the test below.
		for (String url : getPreferences().get(UserUrlsKeyCte, "").split("\n")) {
			if (!url.isEmpty()) {
				urlList.add(url);
			}
		}
		return urlList;
	}

	/** Replace the kept user pack URLs */
	public static void setUserThirdPartyUrlList(List<String> urlList) {
		if (urlList.isEmpty()) {
			// Removed rather than stored as "", which reads back as an empty list anyway.
			getPreferences().remove(UserUrlsKeyCte);
		} else {
			getPreferences().put(UserUrlsKeyCte, String.join("\n", urlList));
		}
	}

	private static Preferences getPreferences() {
		// One node for the whole package, shared with any class of it that uses the same node.
		return Preferences.userNodeForPackage(ThirdPartiesManager.class);
	}

	/**
	 * Download a pack description into the updater temp folder and read it
	 * @return the description, null when the URL gives no pack (vendor, name, release and url)
	 */
	private PdscPackages readUserPack(String url) {
		PdscPackages pdsc = null;
		File tempFile = null;
		try {
			File tempFolder = new File(iniFileInfo.getProperty("Path", "UpdaterPath") + "temp/");
			tempFolder.mkdirs();
			// A unique name per check, so concurrent checks do not share a file; it is deleted in
			// finally.
			tempFile = File.createTempFile("usertp", ".pdsc", tempFolder);
			// A fresh object each time, so a stop sent to another ServerAccessManage does not
			// affect this read.
			ServerAccessManage serverAccess = new ServerAccessManage(iniFileInfo);
			if (serverAccess.readHttpFile(url, tempFile.getPath(), 0, progressSignal) == ServerAccessManage.ReadOkCte) {
				PdscPackages readPdsc = new PdscPackages();
				// All four values are needed; a missing one makes the URL invalid.
				if (readPdsc.readFile(tempFile.getPath(), PdscXmlConstants.TypePdscRead_FileInfoCte)
						&& !readPdsc.getPackVendor().isEmpty() && !readPdsc.getPackName().isEmpty()
						&& !readPdsc.getLatestReleaseVersion().isEmpty() && !readPdsc.getPackUrl().isEmpty()) {
					pdsc = readPdsc;
				}
			}
		} catch (IOException ex) {
			log.error("Cannot check user pack " + url + ": " + ex.getMessage());
		} finally {
			if (tempFile != null) {
				tempFile.delete();
			}
		}
		return pdsc;
	}
}
