package com.st.microxplorer.plugins.updater.xml;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A software pack named Vendor.Name.Version. A TP (third-party) pack is a CMSIS pack installed in
 * Packs/Vendor/Name/Version/; its patch is a newer full pack. Other packs unzip in the Repository.
 * The pack control flags (Denied, Made4STM32...) are set on it from PacksControlFlags.xml.
 */
public class PackComponent extends UpdaterPackage {

	private String packageType = "";
	private Map<String, String> flags = new HashMap<String, String>();

	/** Create an installed third-party pack */
	PackComponent(String vendor, String name, String version) {
		// The parts are joined with dots, so a vendor or name holding a dot would be split
		// differently by getPackVendor and getPackName.
		super(vendor + "." + name + "." + version, "");
		packageType = UpdtPackageType_ThirdPartyCte;
	}

	PackComponent(Element element) {
		super(element);
		packageType = element.getAttribute(UpdtAttribute_PackageTypeCte);
	}

	@Override
	Element addNode(Document document, String elementName) {
		Element element = super.addNode(document, elementName);
		// Always written, even when empty, unlike the optional attributes.
		element.setAttribute(UpdtAttribute_PackageTypeCte, packageType);
		return element;
	}

	/** @return TP for a third-party CMSIS pack */
	public String getPackageType() {
		return packageType;
	}

	public String getPackVendor() {
		return getReleaseName().split("\\.")[0];
	}

	public String getPackName() {
		String[] groups = getReleaseName().split("\\.");
		return (groups.length > 1) ? groups[1] : "";
	}

	public boolean isFlagDefined(String flag) {
		return flags.containsKey(flag);
	}

	/** @return the flag value, "" when the flag has none or is not defined */
	public String getFlagValue(String flag) {
		// The containsKey test makes an undefined flag read as "" rather than null.
		return flags.containsKey(flag) ? flags.get(flag) : "";
	}

	/**
	 * Replace the control flags of this pack
	 * @param flags flag name to value
	 */
	public void setFlags(Map<String, String> flags) {
		// A copy is kept, so later changes to the caller's map never reach this pack. A null map
		// throws.
		this.flags = new HashMap<String, String>(flags);
	}
}
