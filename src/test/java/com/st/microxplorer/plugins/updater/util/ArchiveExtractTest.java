/*
 * Checks the archive helpers: ZipFileManager refusing an entry that climbs out of the target,
 * ZipFileManager extracting a single entry under its bare name, and Untar unpacking a
 * bzip2-compressed tar with its folders.
 */
package com.st.microxplorer.plugins.updater.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ArchiveExtractTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String zip(String... names) throws Exception {
		// newFile fails if the file already exists, so zip() can be called only once per test.
		File zip = tmp.newFile("a.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			for (String name : names) {
				out.putNextEntry(new ZipEntry(name));
				// Each entry holds its own name, so reading a file shows which entry it came from.
				out.write(name.getBytes(StandardCharsets.UTF_8));
			}
		}
		return zip.getPath();
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void zipEntryClimbingOutOfTargetIsRefused() throws Exception {
		File target = tmp.newFolder("out");
		ZipFileManager manager = new ZipFileManager(zip("ok.txt", "../evil.txt"));
		// The whole extraction throws, and nothing is written beside the target.
		assertThrows(Exception.class, () -> manager.deflateZip(target.getPath(), null));
		assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
	}

	@Test
	public void zipEntryIsExtractedUnderItsBareName() throws Exception {
		File target = tmp.newFolder("out");
		ZipFileManager manager = new ZipFileManager(zip("intInstall/V.SW.pdsc"));
		// deflateEntry drops the entry's folder and answers 0 when the entry is found, 1 when it
		// is absent.
		assertEquals(0, manager.deflateEntry(target.getPath(), "intInstall/V.SW.pdsc", null));
		assertEquals("intInstall/V.SW.pdsc", read(new File(target, "V.SW.pdsc")));
		assertEquals(1, manager.deflateEntry(target.getPath(), "missing.pdsc", null));
	}

	@Test
	public void tarBz2IsExtracted() throws Exception {
		File archive = tmp.newFile("db.tar.bz2");
		byte[] data = "db".getBytes(StandardCharsets.UTF_8);
		// The tar stream wraps the bzip2 stream, so closing the outer one flushes and closes both.
		try (TarArchiveOutputStream out = new TarArchiveOutputStream(new BZip2CompressorOutputStream(new FileOutputStream(archive)))) {
			TarArchiveEntry entry = new TarArchiveEntry("db/mcu/file.xml");
			// Tar needs the entry size before the entry's data is written.
			entry.setSize(data.length);
			out.putArchiveEntry(entry);
			out.write(data);
			out.closeArchiveEntry();
		}
		File target = tmp.newFolder("out");
		new Untar(archive.getPath(), target).untar();
		// Unlike deflateEntry, Untar keeps the entry's folders.
		assertEquals("db", read(new File(target, "db/mcu/file.xml")));
	}
}
