/*
 * Extracts a bzip2-compressed tar archive into a folder. Each entry name is resolved against the
 * normalized absolute output folder. Directory entries become folders; regular files are copied
 * with their parent folders created, replacing existing files, and other entry types are skipped.
 */
package com.st.microxplorer.plugins.updater.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

/** Extraction of a .tar.bz2 archive in a folder. */
public class Untar
{
	private String tarFilePathName;
	private File outputFolder;

	public Untar(String archiveAbsPath, File outDir) {
		tarFilePathName = archiveAbsPath;
		outputFolder = outDir;
	}

	/** Extract the folders and files; an entry that would land outside the folder stops it. */
	public void untar() throws Exception {
		Path base = outputFolder.toPath().toAbsolutePath().normalize();
		try (TarArchiveInputStream tarInput = new TarArchiveInputStream(new BZip2CompressorInputStream(
				new BufferedInputStream(new FileInputStream(tarFilePathName))))) {
			TarArchiveEntry entry;
			while ((entry = tarInput.getNextEntry()) != null) {
				Path target = base.resolve(entry.getName()).normalize();
				// normalize collapses "..". With base /out, the entry "../x" becomes /x, which
				// fails this test and throws, leaving earlier entries on disk.
				if (!target.startsWith(base))
					throw new IOException("Invalid entry " + entry.getName() + " outside of " + outputFolder);
				if (entry.isDirectory())
					Files.createDirectories(target);
				else if (entry.isFile()) {
					Files.createDirectories(target.getParent());
					// The copy reads from the tar stream, which yields only the current entry's
					// data.
					Files.copy(tarInput, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}
}
