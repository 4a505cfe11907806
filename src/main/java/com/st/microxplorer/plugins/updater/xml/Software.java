package com.st.microxplorer.plugins.updater.xml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * An application software release (MX.x.y.z, UP.x.y.z...), with the newest database it supports.
 */
public class Software extends UpdaterPackage {

	private String dataBaseMaxVersion = "";

	/**
	 * Create the software running on this computer
	 * @param releaseName e.g. MX.6.0.0
	 * @param patchName "" when none
	 */
	public Software(String releaseName, String patchName) {
		super(releaseName, patchName);
	}

	Software(Element element) {
		super(element);
		// "" when the attribute is absent.
		dataBaseMaxVersion = element.getAttribute(UpdtAttribute_DataBaseMaxVersionCte);
	}

	@Override
	Element addNode(Document document, String elementName) {
		Element element = super.addNode(document, elementName);
		// Left out when empty, so reading it back still gives "".
		FileInformation.setOptional(element, UpdtAttribute_DataBaseMaxVersionCte, dataBaseMaxVersion);
		return element;
	}

	/** @return the software name: the release name up to its first dot, e.g. MX */
	public String getSoftwareName() {
		// A name without a dot is returned whole.
		return getReleaseName().split("\\.")[0];
	}

	/** @return the newest database this software supports, e.g. DB.6.0.0; "" when unknown */
	public String getDataBaseMaxVersion() {
		return dataBaseMaxVersion;
	}
}
