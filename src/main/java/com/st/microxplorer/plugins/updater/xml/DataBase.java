package com.st.microxplorer.plugins.updater.xml;

import org.w3c.dom.Element;

/**
 * A database release DB.x.y.z: its archive on the server, or its folder on this computer.
 */
public class DataBase extends UpdaterPackage {

	DataBase(String releaseName) {
		// Built with an empty patch name, so a database entry made here has its release only.
		super(releaseName, "");
	}

	DataBase(Element element) {
		super(element);
	}
}
