package com.st.microxplorer.plugins.updater.xml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * One downloadable file (a release or a patch): its name, archive, md5, size, server URL and note,
 * plus the state of its download (target path, status, dependency, unzip and install folders).
 */
public class FileInformation implements UpdtXmlConstants {

	private String name = "";
	private String fileName = "";
	private String md5 = "";
	private long sizeBytes = 0;
	private String serverUrl = "";
	private String note = "";

	/**
	 * The fields from here down are never read from the element nor written by addNode; they hold
	 * only the state of a download in memory.
	 */
	private String computerPath = "";
	private int downloadStatus = 0;
	private int fileInfoType = 0;
	private int downloadMode = 0;
	private boolean softwareFile = false;
	private String unzipFolderName = "";
	private String rootFolderName = "";
	private FileInformation dependencyFileInfo = null;
	private FileInformation childFileInfo = null;

	/**
	 * Create a file information
	 * @param name the release or patch name, e.g. DB.6.0.0
	 */
	public FileInformation(String name) {
		this.name = name;
	}

	/**
	 * Create a file information from a Release or Patch element
	 * @param element the element to read
	 */
	FileInformation(Element element) {
		name = element.getAttribute(UpdtAttribute_NameCte);
		fileName = element.getAttribute(UpdtAttribute_FileNameCte);
		// Lowercased so a hash written in upper case in the file still matches a lowercase one.
		md5 = element.getAttribute(UpdtAttribute_Md5Cte).toLowerCase();
		serverUrl = element.getAttribute(UpdtAttribute_UrlCte);
		note = element.getAttribute(UpdtAttribute_NoteCte);
		try {
			// An absent attribute reads as "", which fails to parse like any non-numeric or
			// overflowing value; each gives 0. Trim lets spaces around the number pass.
			sizeBytes = Long.parseLong(element.getAttribute(UpdtAttribute_SizeCte).trim());
		} catch (NumberFormatException ex) {
			sizeBytes = 0;
		}
	}

	/**
	 * Write this file as a Release or Patch element
	 * @param document the document that creates the element
	 * @param elementName Release or Patch
	 * @return the element, to be appended by the caller
	 */
	Element addNode(Document document, String elementName) {
		Element element = document.createElement(elementName);
		// The name is always written, even when empty; every other attribute is omitted when empty
		// or 0.
		element.setAttribute(UpdtAttribute_NameCte, name);
		setOptional(element, UpdtAttribute_FileNameCte, fileName);
		setOptional(element, UpdtAttribute_Md5Cte, md5);
		// A size of 0 is left out, so a size read as absent or invalid stays absent when written
		// back.
		if (sizeBytes != 0) {
			element.setAttribute(UpdtAttribute_SizeCte, String.valueOf(sizeBytes));
		}
		setOptional(element, UpdtAttribute_NoteCte, note);
		return element;
	}

	/**
	 * An empty value leaves the attribute out; reading it back gives "" again, so a read and write
	 * round trip keeps the value.
	 */
	static void setOptional(Element element, String attribute, String value) {
		if (!value.isEmpty()) {
			element.setAttribute(attribute, value);
		}
	}

	/**
	 * Turn a release name into a number that orders versions: each numeric group is folded as
	 * n*1000+group, so DB.4.0.161 gives 4000161 and DB.5.0.10 gives 5000010. Groups that do not
	 * start with a digit (DB, MX, F4) are skipped; a suffix such as -RC1 is ignored.
	 * @param release the release name
	 * @return the number, 0 when the name has no numeric group
	 */
	public static long extractNumber(String release) {
		long number = 0;
		// The order holds only while each group stays below 1000: DB.1.2000 folds to 3000, the
		// same as DB.3.0. Seven or more groups overflow the long.
		for (String group : release.split("\\.")) {
			int end = 0;
			// Only the leading digits of a group count, so 0-RC1 gives 0 and still adds a group.
			while (end < group.length() && Character.isDigit(group.charAt(end))) {
				end++;
			}
			if (end > 0) {
				number = number * 1000 + Long.parseLong(group.substring(0, end));
			}
		}
		return number;
	}

	/**
	 * Format a byte count with decimal units and two decimals, e.g. 1234567 gives 1.23 MB
	 */
	static String sizeString(float value) {
		String unit = " B";
		float divider = 1;
		if (value >= 1000000) {
			unit = " MB";
			divider = 1000000;
		} else if (value >= 1000) {
			unit = " KB";
			divider = 1000;
		}
		// The float prints as it is, with no padding: 1000 gives 1.0 KB. 999999 rounds up to
		// 1000.0 KB, because the MB unit starts only at 1000000.
		return (Math.round(value * 100 / divider) / 100f) + unit;
	}

	private static String join(String path, String file) {
		// A separator is added only when the path is neither empty nor already ends with one.
		// "dir" and "a.zip" give dir/a.zip, and an empty path gives a.zip.
		if (!path.isEmpty() && !path.endsWith("/") && !path.endsWith("\\")) {
			path = path + "/";
		}
		return path + file;
	}

	public String getName() {
		return name;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getMD5() {
		return md5;
	}

	public long getSizeBytes() {
		return sizeBytes;
	}

	String getNote() {
		return note;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	/** @return the server URL followed by the file name */
	public String getServerUrlFileName() {
		return join(serverUrl, fileName);
	}

	public String getComputerPath() {
		return computerPath;
	}

	public void setComputerPath(String computerPath) {
		this.computerPath = computerPath;
	}

	/** @return the computer path followed by the file name */
	public String getComputerPathFileName() {
		return join(computerPath, fileName);
	}

	public int getDownloadStatus() {
		return downloadStatus;
	}

	public void setDownloadStatus(int downloadStatus) {
		this.downloadStatus = downloadStatus;
	}

	public int getFileInfoType() {
		return fileInfoType;
	}

	public void setFileInfoType(int fileInfoType) {
		this.fileInfoType = fileInfoType;
	}

	public int getDownLoadMode() {
		return downloadMode;
	}

	public void setDownloadMode(int downloadMode) {
		this.downloadMode = downloadMode;
	}

	public void setSoftwareFile(boolean softwareFile) {
		this.softwareFile = softwareFile;
	}

	public String getUnzipFolderName() {
		return unzipFolderName;
	}

	public void setUnzipFolderName(String unzipFolderName) {
		this.unzipFolderName = unzipFolderName;
	}

	public String getRootFolderName() {
		return rootFolderName;
	}

	public void setRootFolderName(String rootFolderName) {
		this.rootFolderName = rootFolderName;
	}

	public FileInformation getDependencyFileInfo() {
		return dependencyFileInfo;
	}

	public void setDependencyFileInfo(FileInformation dependencyFileInfo) {
		this.dependencyFileInfo = dependencyFileInfo;
	}

	public FileInformation getChildFileInfo() {
		return childFileInfo;
	}

	public void setChildFileInfo(FileInformation childFileInfo) {
		this.childFileInfo = childFileInfo;
	}
}
