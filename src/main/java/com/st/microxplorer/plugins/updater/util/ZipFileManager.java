package com.st.microxplorer.plugins.updater.util;

import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.log4j.Logger;

/** Extraction of a zip archive (.zip or .pack), whole or one entry. */
public class ZipFileManager
{
	/** Log4J logger management **/
	static final Logger log = Logger.getLogger(ZipFileManager.class.getName());

	private String zipFilePathName;

	public ZipFileManager(String archiveAbsPath) {
		zipFilePathName = archiveAbsPath;
	}

	/**
	 * Extract all the entries in the given folder, sending "Unzip_ReadProgress" (old value = percent)
	 * on the signal; an entry that would land outside the folder stops the extraction.
	 * @return 0 when all entries are extracted
	 */
	public int deflateZip(String outputPathName, PropertyChangeSupport progressSignal) throws IOException {
		// Normalized so that the startsWith test below compares like with like.
		Path base = new File(outputPathName).toPath().toAbsolutePath().normalize();
		try (ZipFile zipFile = new ZipFile(zipFilePathName)) {
			int total = zipFile.size();
			int count = 0;
			int previousPercent = -1;
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				// An entry such as ../x normalizes outside base and stops the extraction with an
				// IOException. Entries already written stay.
				Path target = base.resolve(entry.getName()).normalize();
				if (!target.startsWith(base))
					throw new IOException("Invalid entry " + entry.getName() + " outside of " + outputPathName);
				if (entry.isDirectory())
					Files.createDirectories(target);
				else {
					// Archives may omit directory entries, so the parents are created for each
					// file.
					Files.createDirectories(target.getParent());
					try (InputStream input = zipFile.getInputStream(entry)) {
						Files.copy(input, target, StandardCopyOption.REPLACE_EXISTING);
					}
				}
				// This is a percent of entries, not bytes: with 8 entries, the third gives 37.
				// total is at least 1 inside the loop. It is sent only when it changes, so there
				// are at most 100 events, and the null new value lets each one through.
				int percent = (++count * 100) / total;
				if (progressSignal != null && percent != previousPercent) {
					progressSignal.firePropertyChange("Unzip_ReadProgress", Integer.valueOf(percent), null);
					previousPercent = percent;
				}
			}
		}
		return 0;
	}

	/**
	 * Extract one entry (its path in the archive, "\" or "/") under its bare name (File.getName of the given name) in the folder.
	 * @return 0 when extracted, 1 when the entry is not found, 2 when the extraction failed
	 */
	public int deflateEntry(String outputPathName, String entryName, PropertyChangeSupport progressSignal) throws IOException {
		// Separators are compared as '/', so a\b.h finds the entry a/b.h.
		String searchedName = entryName.replace('\\', '/');
		try (ZipFile zipFile = new ZipFile(zipFilePathName)) {
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				if (!entry.getName().replace('\\', '/').equals(searchedName))
					continue;
				// The file lands directly in the folder with no subfolders created, so the folder
				// must already exist.
				File target = new File(outputPathName, new File(entryName).getName());
				try (InputStream input = zipFile.getInputStream(entry)) {
					Files.copy(input, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
					// Only the first matching entry is extracted.
					return 0;
				}
				catch (IOException exception) {
					// Only copy failures give 2; a failure to open the archive is thrown instead.
					log.error("Cannot extract " + entryName + " : " + exception.getMessage());
					return 2;
				}
			}
		}
		return 1;
	}
}
