/*
 * Holds a processor description as attribute text, parsed from an XML element or built from core
 * and core version strings. The node constructor reads the core version first because compliance
 * depends on it, then reads the remaining attributes only for an accepted element. addNode writes
 * back only non-empty attributes, so no attribute is ever emitted empty. The copy constructor
 * copies every field, so a copy and its source can then be changed separately.
 */
package com.st.components.pdscmanager.xml.devices;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class Processor implements PdscXmlConstants {
	private String m_sDCore = "";
	private String m_sDCoreVersion = "";
	private String m_sDFpu = "";
	private String m_sDMpu = "";
	private String m_sDVendor = "";
	private String m_sDEndian = "";
	private String m_sDClock = "";
	private String m_sPName = "";
	/**
	 * Only the node constructor sets this false, so objects made with the string constructor
	 * report compliant whatever their values.
	 */
	private boolean m_bCompliant = true;

	public Processor(String sDCore, String sDCoreVersion) {
		this.m_sDCore = sDCore;
		this.m_sDCoreVersion = sDCoreVersion;
	}

	public Processor(Processor clProcessor) {
		this.m_sDCore = clProcessor.m_sDCore;
		this.m_sDCoreVersion = clProcessor.m_sDCoreVersion;
		this.m_sDFpu = clProcessor.m_sDFpu;
		this.m_sDMpu = clProcessor.m_sDMpu;
		this.m_sDVendor = clProcessor.m_sDVendor;
		this.m_sDEndian = clProcessor.m_sDEndian;
		this.m_sDClock = clProcessor.m_sDClock;
		this.m_sPName = clProcessor.m_sPName;
		this.m_bCompliant = clProcessor.m_bCompliant;
	}

	/**
	 * bFamily selects the stricter check: when true the element must carry a non-empty core
	 * version, and when false any element with the processor name is accepted.
	 */
	public Processor(Node clNode, boolean bFamily) {
		if (clNode.getNodeName().equals(Element_ProcessorCte)) {
			NamedNodeMap clNodeMap = clNode.getAttributes();
			if (clNodeMap.getNamedItem(Attribute_DCoreVersionCte) != null) {
				this.m_sDCoreVersion = clNodeMap.getNamedItem(Attribute_DCoreVersionCte).getNodeValue();
			}
			// The condition reduces to bFamily together with an empty core version; for example,
			// bFamily true with no version attribute gives a non-compliant object, while bFamily
			// false with the same element goes on to read the other attributes.
			if (bFamily && (!bFamily || this.m_sDCoreVersion.isEmpty())) {
				this.m_bCompliant = false;
			} else {
				// These attributes are all optional; absent ones keep the empty default and are
				// later skipped by addNode.
				if (clNodeMap.getNamedItem(Attribute_PNameCte) != null) {
					this.m_sPName = clNodeMap.getNamedItem(Attribute_PNameCte).getNodeValue();
				}
				if (clNodeMap.getNamedItem(Attribute_DVendorCte) != null) {
					this.m_sDVendor = clNodeMap.getNamedItem(Attribute_DVendorCte).getNodeValue();
				}
				if (clNodeMap.getNamedItem(Attribute_DCoreCte) != null) {
					this.m_sDCore = clNodeMap.getNamedItem(Attribute_DCoreCte).getNodeValue();
				}
				if (clNodeMap.getNamedItem(Attribute_DFpuCte) != null) {
					this.m_sDFpu = clNodeMap.getNamedItem(Attribute_DFpuCte).getNodeValue();
				}
				if (clNodeMap.getNamedItem(Attribute_DMpuCte) != null) {
					this.m_sDMpu = clNodeMap.getNamedItem(Attribute_DMpuCte).getNodeValue();
				}
				if (clNodeMap.getNamedItem(Attribute_DEndianCte) != null) {
					this.m_sDEndian = clNodeMap.getNamedItem(Attribute_DEndianCte).getNodeValue();
				}
				if (clNodeMap.getNamedItem(Attribute_DClockCte) != null) {
					this.m_sDClock = clNodeMap.getNamedItem(Attribute_DClockCte).getNodeValue();
				}
			}
		} else {
			// Any other element name leaves all fields empty and the object non-compliant.
			this.m_bCompliant = false;
		}
	}

	public boolean isCompliant() {
		return this.m_bCompliant;
	}

	public Node addNode(Document clDocument) {
		Element clNodeElement = clDocument.createElement(Element_ProcessorCte);
		// The core version follows the same rule as the optional attributes, so a processor built
		// with an empty core version produces an element without it.
		if (!this.m_sDCoreVersion.isEmpty()) {
			clNodeElement.setAttribute(Attribute_DCoreVersionCte, this.m_sDCoreVersion);
		}
		if (!this.m_sPName.isEmpty()) {
			clNodeElement.setAttribute(Attribute_PNameCte, this.m_sPName);
		}
		if (!this.m_sDVendor.isEmpty()) {
			clNodeElement.setAttribute(Attribute_DVendorCte, this.m_sDVendor);
		}
		if (!this.m_sDCore.isEmpty()) {
			clNodeElement.setAttribute(Attribute_DCoreCte, this.m_sDCore);
		}
		if (!this.m_sDFpu.isEmpty()) {
			clNodeElement.setAttribute(Attribute_DFpuCte, this.m_sDFpu);
		}
		if (!this.m_sDMpu.isEmpty()) {
			clNodeElement.setAttribute(Attribute_DMpuCte, this.m_sDMpu);
		}
		if (!this.m_sDEndian.isEmpty()) {
			clNodeElement.setAttribute(Attribute_DEndianCte, this.m_sDEndian);
		}
		if (!this.m_sDClock.isEmpty()) {
			clNodeElement.setAttribute(Attribute_DClockCte, this.m_sDClock);
		}
		return clNodeElement;
	}

	public String getCodeVersion() {
		return this.m_sDCoreVersion;
	}

	public void setCodeVersion(String sCoreVersion) {
		this.m_sDCoreVersion = sCoreVersion;
	}

	public String getName() {
		return this.m_sPName;
	}

	public void setName(String sName) {
		this.m_sPName = sName;
	}

	public String getVendor() {
		return this.m_sDVendor;
	}

	public void setVendor(String sVendor) {
		this.m_sDVendor = sVendor;
	}

	public String getCore() {
		return this.m_sDCore;
	}

	public void setCore(String sCore) {
		this.m_sDCore = sCore;
	}

	public String getFpu() {
		return this.m_sDFpu;
	}

	public void setFpu(String sFpu) {
		this.m_sDFpu = sFpu;
	}

	public String getMpu() {
		return this.m_sDMpu;
	}

	public void setMpu(String sMpu) {
		this.m_sDMpu = sMpu;
	}

	public String getEndian() {
		return this.m_sDEndian;
	}

	public void setEndian(String sEndian) {
		this.m_sDEndian = sEndian;
	}
}
