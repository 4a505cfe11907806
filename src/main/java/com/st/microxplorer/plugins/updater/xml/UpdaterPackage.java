package com.st.microxplorer.plugins.updater.xml;

import java.util.Arrays;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * What software, firmware, packs and databases share: a release file, an optional patch file
 * (a patch x.y.z completes its release x.y.0), a status, a label, the install path when the
 * package is on this computer, and the download choice made in the manager windows.
 */
public abstract class UpdaterPackage implements UpdtXmlConstants {

	private FileInformation releaseFileInformation;
	private FileInformation patchFileInformation = null;
	private String status = UpdtStatus_ActiveCte;
	private String label = "";
	private String installPath = "";
	private int downloadType = 0;
	private boolean selectedForUpdate = false;

	/**
	 * An empty patch name means no patch, so patchFileInformation stays null; patchName must not
	 * be null.
	 */
	UpdaterPackage(String releaseName, String patchName) {
		releaseFileInformation = new FileInformation(releaseName);
		if (!patchName.isEmpty()) {
			patchFileInformation = new FileInformation(patchName);
		}
	}

	/**
	 * Read the status, label, Release and Patch of a package element
	 */
	UpdaterPackage(Element element) {
		// Without a status attribute the package keeps the Active default.
		if (element.hasAttribute(UpdtAttribute_StatusCte)) {
			status = element.getAttribute(UpdtAttribute_StatusCte);
		}
		label = element.getAttribute(UpdtAttribute_LabelCte);
		// Only direct children are read; a later Release or Patch replaces an earlier one.
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			// A Patch element with an empty name is skipped, so the package reads as having no
			// patch.
			if (node.getNodeName().equals(UpdtElement_ReleaseCte)) {
				releaseFileInformation = new FileInformation((Element) node);
			} else if (node.getNodeName().equals(UpdtElement_PatchCte)
					&& !((Element) node).getAttribute(UpdtAttribute_NameCte).isEmpty()) {
				patchFileInformation = new FileInformation((Element) node);
			}
		}
		// A package without a Release still gets an empty-named one, so releaseFileInformation is
		// never null after either constructor.
		if (releaseFileInformation == null) {
			releaseFileInformation = new FileInformation("");
		}
	}

	/**
	 * Write the package as an element with its Release and Patch
	 */
	Element addNode(Document document, String elementName) {
		Element element = document.createElement(elementName);
		element.setAttribute(UpdtAttribute_StatusCte, status);
		FileInformation.setOptional(element, UpdtAttribute_LabelCte, label);
		FileInformation.setOptional(element, UpdtAttribute_InstallPathCte, installPath);
		element.appendChild(releaseFileInformation.addNode(document, UpdtElement_ReleaseCte));
		if (patchFileInformation != null) {
			element.appendChild(patchFileInformation.addNode(document, UpdtElement_PatchCte));
		}
		return element;
	}

	/**
	 * @return the version part of a name: from its first all-digit group, e.g. FW.F4.1.2.0 gives 1.2.0
	 */
	static String versionOf(String name) {
		String[] groups = name.split("\\.");
		for (int index = 0; index < groups.length; index++) {
			if (groups[index].matches("\\d+")) {
				return String.join(".", Arrays.copyOfRange(groups, index, groups.length));
			}
		}
		return "";
	}

	/**
	 * @return the release a name belongs to: its last number set to 0, e.g. MX.6.0.1 gives MX.6.0.0
	 */
	static String releaseBase(String name) {
		int dot = name.lastIndexOf('.');
		int end = dot + 1;
		while (end < name.length() && Character.isDigit(name.charAt(end))) {
			end++;
		}
		// With no dot the loop has scanned leading digits, but the name is returned unchanged; so
		// is a name whose last dot is not followed by a digit.
		if (dot == -1 || end == dot + 1) {
			return name;
		}
		return name.substring(0, dot + 1) + "0" + name.substring(end);
	}

	/** @return the patch name when there is a patch, otherwise the release name */
	String getFullName() {
		return (patchFileInformation != null) ? patchFileInformation.getName() : getReleaseName();
	}

	/** @return true when this package is a newer version than the other, or the other is null */
	boolean isNewerThan(UpdaterPackage other) {
		// A null other counts as older, so any package is newer than none.
		return (other == null)
				|| (FileInformation.extractNumber(getFullName()) > FileInformation.extractNumber(other.getFullName()));
	}

	/** Give the release and patch files the base URL when their element names none */
	void setDefaultUrl(String url) {
		// A URL already read from the element is kept.
		if (releaseFileInformation.getServerUrl().isEmpty()) {
			releaseFileInformation.setServerUrl(url);
		}
		if (patchFileInformation != null && patchFileInformation.getServerUrl().isEmpty()) {
			patchFileInformation.setServerUrl(url);
		}
	}

	void setInstallPath(String installPath) {
		this.installPath = installPath;
	}

	/**
	 * @return true when both designate the same version: the patch if any, otherwise the release
	 */
	public boolean isSameReleasePatch(UpdaterPackage other) {
		return (other != null) && getFullName().equals(other.getFullName());
	}

	/**
	 * @return true when both belong to the same release x.y, whatever their patch
	 */
	public boolean isSameRelease(UpdaterPackage other) {
		// Unlike isSameReleasePatch, other must not be null. MX.6.0.1 and MX.6.0.0 match, since
		// both give MX.6.0.0.
		return releaseBase(getFullName()).equals(releaseBase(other.getFullName()));
	}

	public String getReleaseName() {
		return releaseFileInformation.getName();
	}

	public String getPatchName() {
		return (patchFileInformation != null) ? patchFileInformation.getName() : "";
	}

	public String getReleaseVersion() {
		return versionOf(getReleaseName());
	}

	public String getPatchVersion() {
		return versionOf(getPatchName());
	}

	public String getReleaseFileName() {
		return releaseFileInformation.getFileName();
	}

	public String getPatchFileName() {
		return (patchFileInformation != null) ? patchFileInformation.getFileName() : "";
	}

	public FileInformation getReleaseFileInformation() {
		return releaseFileInformation;
	}

	/** @return the patch file, null when there is no patch */
	public FileInformation getPatchFileInformation() {
		return patchFileInformation;
	}

	public long getReleaseSizeBytes() {
		return releaseFileInformation.getSizeBytes();
	}

	public long getPatchSizeBytes() {
		return (patchFileInformation != null) ? patchFileInformation.getSizeBytes() : 0;
	}

	public String getReleaseSize() {
		return FileInformation.sizeString(getReleaseSizeBytes());
	}

	public String getPatchSize() {
		return (patchFileInformation != null) ? FileInformation.sizeString(getPatchSizeBytes()) : "";
	}

	/** @return 1 release, 2 patch, 3 both, 0 nothing to download */
	public int getDownLoadType() {
		return downloadType;
	}

	public void setDownloadType(int downloadType) {
		this.downloadType = downloadType;
	}

	public boolean isSelectedForUpdate() {
		return selectedForUpdate;
	}

	public void setSelectedForUpdate(boolean selectedForUpdate) {
		this.selectedForUpdate = selectedForUpdate;
	}

	/** @return the release and patch notes, null when neither has one */
	public Note getNote() {
		// Without a patch, only the release note decides whether a Note is made.
		String patchNote = (patchFileInformation != null) ? patchFileInformation.getNote() : "";
		if (releaseFileInformation.getNote().isEmpty() && patchNote.isEmpty()) {
			return null;
		}
		return new Note(releaseFileInformation.getNote(), patchNote);
	}

	/** @return the label shown in the manager tables, the displayable name by default */
	public String getPackLabel() {
		return label.isEmpty() ? getDisplayableName() : label;
	}

	public String getDisplayableName() {
		return getFullName();
	}

	/** @return the folder where the package is installed; "" when not on this computer */
	public String getInstallPath() {
		return installPath;
	}

	public String getStatus() {
		return status;
	}

	/** @return true for an Active package, and for a Manual one which is listed once installed */
	public boolean isStatusActive() {
		// Any status other than Active or Manual counts as inactive.
		return status.equals(UpdtStatus_ActiveCte) || status.equals(UpdtStatus_ManualCte);
	}
}
