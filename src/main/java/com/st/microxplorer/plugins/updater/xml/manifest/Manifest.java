package com.st.microxplorer.plugins.updater.xml.manifest;

import com.st.microxplorer.plugins.updater.xml.UpdtXmlConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Element;

/**
 * A manifest of the server definitions: a version naming a set of firmware packages
 * (FW.family.x.y.z) that go together with some databases.
 */
public class Manifest implements UpdtXmlConstants {

	private final String version;
	private final List<String> dataBaseList;
	private final List<String> firmwareList;

	/**
	 * Read a Manifest element: version, dataBases and firmwares (space separated lists)
	 */
	public Manifest(Element element) {
		// A missing attribute gives "", so version is "" and the lists are empty.
		version = element.getAttribute(UpdtAttribute_VersionCte);
		dataBaseList = split(element.getAttribute(UpdtAttribute_DataBasesCte));
		firmwareList = split(element.getAttribute(UpdtAttribute_FirmwaresCte));
	}

	private static List<String> split(String value) {
		// A blank value gives an empty list instead of the single "" that split would return.
		// Non-empty lists are fixed-size, so callers cannot add or remove names.
		return value.trim().isEmpty() ? new ArrayList<String>() : Arrays.asList(value.trim().split("\\s+"));
	}

	public String getVersion() {
		return version;
	}

	public boolean isOnDataBaseList(String dataBase) {
		// Exact, case-sensitive match on one name.
		return dataBaseList.contains(dataBase);
	}

	/** @return the names of the firmware packages of this manifest */
	public List<String> getManifestFirmwares() {
		return firmwareList;
	}
}
