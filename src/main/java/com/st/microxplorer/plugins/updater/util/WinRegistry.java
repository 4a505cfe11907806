package com.st.microxplorer.plugins.updater.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/** Windows registry access through the reg tool; does nothing on other systems **/
public class WinRegistry
{
	/** Log4J logger management **/
	static final Logger log = Logger.getLogger(WinRegistry.class.getName());

	private static final String UNINSTALL_REGISTRY_KEY = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\";
	private static final String UNINSTALL_VERSION_NAME = "DisplayVersion";

	/**
	 * Read a string value of the registry.
	 * @param fullKey the key, starting with its root key (HKEY_LOCAL_MACHINE\...)
	 * @param valueName the name of the value
	 * @return the value, null when absent or not on Windows
	 */
	public static String readValue(String fullKey, String valueName) throws IOException, InterruptedException
	{
		String value = null;
		if (Utils.getOSType() == 1) {
			// Arguments are passed separately with no shell, so a key with spaces needs no
			// quoting. Errors are merged into the stream read below, so the tool cannot block on a
			// full error pipe.
			final Process process = new ProcessBuilder("reg", "query", fullKey, "/v", valueName)
					.redirectErrorStream(true).start();
			// Output line: "    <name>    REG_SZ    <value>"
			final Pattern valueLine = Pattern.compile("^\\s+" + Pattern.quote(valueName) + "\\s+REG_\\w+\\s+(.*)$");
			final BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					final Matcher matcher = valueLine.matcher(line);
					if (matcher.matches())
						value = matcher.group(1).trim();
				}
			} finally {
				reader.close();
			}
			// reg exits non-zero when the key or value is absent, and any matched line is then
			// dropped.
			if (process.waitFor() != 0)
				value = null;
		}
		return value;
	}

	/**
	 * Set the version shown for the uninstall of the application.
	 * @param version the installed version
	 */
	public static void setMXVersion(String version) throws IOException, InterruptedException
	{
		if (Utils.getOSType() == 1) {
			// Type 0 falls to the default name of getApplicationSoftwareName.
			final String key = UNINSTALL_REGISTRY_KEY + Utils.getApplicationSoftwareName(0);
			// /f overwrites without asking, and the tool's output goes to this process's console.
			// A failure is only logged.
			final Process process = new ProcessBuilder("reg", "add", key, "/v", UNINSTALL_VERSION_NAME,
					"/t", "REG_SZ", "/d", version, "/f").inheritIO().start();
			if (process.waitFor() != 0)
				log.error("Cannot set the version in the registry key " + key);
		}
	}
}
