/*
 * Serves 2 MiB of seeded random bytes as pack.zip from a stub on a free port, then checks
 * ServerAccessManage on a size query, a full download with its MD5, a missing file and a download
 * stopped from a progress listener. The server property is set before ServerAccessManage is built
 * and is cleared after each test.
 */
package com.st.microxplorer.plugins.updater.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.st.microxplorer.plugins.updater.util.ParameterSetting;
import com.st.microxplorer.stubs.UpdateServerStub;

import java.beans.PropertyChangeSupport;
import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ServerAccessManageTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private UpdateServerStub server;
	private ServerAccessManage access;
	private byte[] data = new byte[2 * 1024 * 1024];

	@Before
	public void startServer() throws Exception {
		// Seed 5 makes the content identical in every run.
		new Random(5).nextBytes(data);
		Files.write(tmp.newFolder("server").toPath().resolve("pack.zip"), data);
		server = new UpdateServerStub(0, new File(tmp.getRoot(), "server"));
		server.start();
		System.setProperty("updater.server", "http://127.0.0.1:" + server.getPort());
		access = new ServerAccessManage(new ParameterSetting());
	}

	@After
	public void stopServer() {
		System.clearProperty("updater.server");
		server.stop();
	}

	@Test
	public void fileIsDownloadedWithSizeAndMD5() throws Exception {
		File local = new File(tmp.getRoot(), "dl/pack.zip");
		assertEquals(data.length, access.getHttpFileSize("https://vendor.example/pack.zip"));
		// Answers 10 for the completed download. The null last argument passes no progress signal.
		assertEquals(10, access.readHttpFile("https://vendor.example/pack.zip", local.getPath(), 0L, null));
		assertEquals(data.length, local.length());
		// %032x zero-pads the hex form, which BigInteger would otherwise print without leading
		// zeros.
		String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
		assertTrue(access.getHashPossible());
		assertEquals(md5, access.getLastMD5());
	}

	@Test
	public void missingFileGivesFileNotFoundCode() {
		assertEquals(11, access.readHttpFile("https://vendor.example/none.zip", tmp.getRoot() + "/none.zip", 0L, null));
		assertFalse(access.getErrorMessage().isEmpty());
		assertEquals(-1L, access.getHttpFileSize("https://vendor.example/none.zip"));
	}

	@Test
	public void downloadStopsOnStopRequest() {
		PropertyChangeSupport signal = new PropertyChangeSupport(this);
		// Stops the transfer as soon as a progress value above zero arrives. The call then answers
		// 17 and leaves no partial file.
		signal.addPropertyChangeListener("Dialog_SetProgress", event -> {
			if ((Integer) event.getNewValue() > 0)
				access.stopReadHttpFile();
		});
		File local = new File(tmp.getRoot(), "pack.zip");
		assertEquals(17, access.readHttpFile("https://vendor.example/pack.zip", local.getPath(), 0L, signal));
		assertFalse(local.exists());
	}
}
