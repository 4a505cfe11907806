package com.st.microxplorer.plugins.updater.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Settings of the updater kept in an ini file ([Section] then key=value lines).
 * Session properties live in memory only; crypted properties are stored encoded in the file.
 */
public class ParameterSetting
{
	/** Log4J logger management **/
	static final Logger log = Logger.getLogger(ParameterSetting.class.getName());

	private String iniFilePathName = null;
	private boolean fileExist = false;
	/** Properties of the file, by section then key */
	private Map<String, Map<String, String>> properties = new LinkedHashMap<>();
	/** Properties of this session, never saved */
	private Map<String, Map<String, String>> sessionProperties = new LinkedHashMap<>();

	public ParameterSetting() {
	}

	/** Read the ini file; the path is kept even when the file does not exist yet. */
	public synchronized void load(String pathName) throws IOException {
		// The path is kept before the check so that save can create the file later. Clearing first
		// drops keys that a reload no longer finds.
		iniFilePathName = pathName;
		properties.clear();
		File iniFile = new File(pathName);
		fileExist = iniFile.isFile();
		if (!fileExist)
			return;
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(iniFile), StandardCharsets.UTF_8))) {
			String section = "";
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				// Keys before any section header go to the section "". Lines without '=', or
				// starting with it, are skipped.
				int equal = line.indexOf('=');
				// The header test comes first, so [a=b] is read as a section. The value is
				// everything after the first '=': a=b=c gives key a and value b=c. A repeated key
				// keeps its first place and takes the last value.
				if (line.startsWith("[") && line.endsWith("]"))
					section = line.substring(1, line.length() - 1).trim();
				else if (equal > 0)
					put(properties, section, line.substring(0, equal).trim(), line.substring(equal + 1).trim());
			}
		}
	}

	/** Read again the same file, the session properties are kept. */
	public synchronized void reload() throws IOException {
		// load must have been called first, since new File(null) throws NullPointerException.
		load(iniFilePathName);
	}

	public synchronized boolean isFileExist() {
		return fileExist;
	}

	/** Write the ini file, creating its folders if needed. */
	public synchronized void save() {
		if (iniFilePathName == null) {
			log.error("No ini file to save");
			return;
		}
		File iniFile = new File(iniFilePathName);
		File folder = iniFile.getAbsoluteFile().getParentFile();
		if (folder != null && !folder.exists())
			folder.mkdirs();
		try (PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(iniFile), StandardCharsets.UTF_8))) {
			// Sections and keys are written in insertion order. The "" section is written as [],
			// which load reads back as "". Session properties are never written.
			for (Map.Entry<String, Map<String, String>> section : properties.entrySet()) {
				writer.println("[" + section.getKey() + "]");
				for (Map.Entry<String, String> key : section.getValue().entrySet())
					writer.println(key.getKey() + "=" + key.getValue());
				writer.println();
			}
			// Set only once the file could be opened for writing.
			fileExist = true;
		}
		catch (IOException exception) {
			log.error("Cannot save ini file " + iniFilePathName + " : " + exception.getMessage());
		}
	}

	/** Return the value, or "" when the key is missing */
	public synchronized String getProperty(String section, String key) {
		return getProperty(section, key, "");
	}

	public synchronized String getProperty(String section, String key, String defaultValue) {
		String value = get(properties, section, key);
		return (value == null) ? defaultValue : value;
	}

	/** Return the value as an integer, or the default when missing or not a number */
	public synchronized Integer getProperty(String section, String key, Integer defaultValue) {
		return toInteger(get(properties, section, key), defaultValue);
	}

	/** Return the value as a long, or the default when missing or not a number */
	public synchronized Long getProperty(String section, String key, Long defaultValue) {
		try {
			// Surrounding spaces are allowed. A missing key throws NullPointerException here,
			// which is turned into the default.
			return Long.valueOf(get(properties, section, key).trim());
		}
		catch (NullPointerException | NumberFormatException exception) {
			return defaultValue;
		}
	}

	public synchronized void setProperty(String section, String key, String value) {
		put(properties, section, key, value);
	}

	/** Return the session value, or "" when unset */
	public synchronized String getSessionProperty(String section, String key) {
		String value = get(sessionProperties, section, key);
		return (value == null) ? "" : value;
	}

	public synchronized Integer getSessionProperty(String section, String key, Integer defaultValue) {
		return toInteger(get(sessionProperties, section, key), defaultValue);
	}

	public synchronized void setSessionProperty(String section, String key, String value) {
		put(sessionProperties, section, key, value);
	}

	/** Return the decoded value, or "" when missing, empty or not encoded */
	public synchronized String getCryptedProperty(String section, String key) {
		String value = getProperty(section, key);
		try {
			// The stored value is Base64 of the UTF-8 bytes. Anything that is not valid Base64 is
			// logged and read as "".
			return new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
		}
		catch (IllegalArgumentException exception) {
			log.error("Invalid crypted value for " + section + "/" + key);
			return "";
		}
	}

	/** Store the value encoded */
	public synchronized void setCryptedProperty(String section, String key, String value) {
		// value must not be null.
		setProperty(section, key, Base64.getEncoder().encodeToString(value.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * Trims before parsing, so " 12 " gives 12. null or "12a" gives the default.
	 */
	private static Integer toInteger(String value, Integer defaultValue) {
		try {
			return Integer.valueOf(value.trim());
		}
		catch (NullPointerException | NumberFormatException exception) {
			return defaultValue;
		}
	}

	private static String get(Map<String, Map<String, String>> map, String section, String key) {
		Map<String, String> keys = map.get(section);
		return (keys == null) ? null : keys.get(key);
	}

	private static void put(Map<String, Map<String, String>> map, String section, String key, String value) {
		// A null value is stored as "", so a set key never reads back as null.
		map.computeIfAbsent(section, name -> new LinkedHashMap<>()).put(key, (value == null) ? "" : value);
	}
}
