/*
 * Holds one memory region's attributes, read from or written to an XML element, keeping every
 * value as the text it came in. The node constructor parses an element and sets the compliance
 * flag, which callers check before using the result. The copy constructor duplicates all fields,
 * and addNode turns the current fields into a new element. Index, start and size are always
 * written, while the name and the three flags appear only when set, so a compliant element read
 * and written again keeps its required attributes and any flag that was true.
 */
package com.st.components.pdscmanager.xml.devices;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class Memory implements PdscXmlConstants {
	/**
	 * Text fields start as empty strings rather than null, so the isEmpty checks in the node
	 * constructor and addNode never see null on a parsed object.
	 */
	private String m_sIndex = "";
	private String m_sStartAddress = "";
	private String m_sSize = "";
	private String m_sPName = "";
	private boolean m_bDefault = false;
	private boolean m_bInit = false;
	private boolean m_bStartup = false;
	/**
	 * Starts true, and only the node constructor clears it, so an object built from strings counts
	 * as compliant even with empty values.
	 */
	private boolean m_bCompliant = true;

	public Memory(String sIndex, String sStartAddres, String sSize) {
		this.m_sIndex = sIndex;
		this.m_sStartAddress = sStartAddres;
		this.m_sSize = sSize;
	}

	/**
	 * Every field is a String or a boolean, so assigning them gives a copy that later setter calls
	 * on either object cannot affect.
	 */
	public Memory(Memory clMemory) {
		this.m_sIndex = clMemory.m_sIndex;
		this.m_sStartAddress = clMemory.m_sStartAddress;
		this.m_sSize = clMemory.m_sSize;
		this.m_sPName = clMemory.m_sPName;
		this.m_bDefault = clMemory.m_bDefault;
		this.m_bInit = clMemory.m_bInit;
		this.m_bStartup = clMemory.m_bStartup;
		this.m_bCompliant = clMemory.m_bCompliant;
	}

	public Memory(Node clNode) {
		if (clNode.getNodeName().equals(Element_MemoryCte)) {
			NamedNodeMap clNodeMap = clNode.getAttributes();
			if (clNodeMap.getNamedItem(Attribute_IndexCte) != null) {
				this.m_sIndex = clNodeMap.getNamedItem(Attribute_IndexCte).getNodeValue();
			}
			if (clNodeMap.getNamedItem(Attribute_StartCte) != null) {
				this.m_sStartAddress = clNodeMap.getNamedItem(Attribute_StartCte).getNodeValue();
			}
			if (clNodeMap.getNamedItem(Attribute_SizeCte) != null) {
				this.m_sSize = clNodeMap.getNamedItem(Attribute_SizeCte).getNodeValue();
			}
			// A missing or empty required attribute marks the object non-compliant and skips the
			// optional attributes, so the name and flags stay at their defaults.
			if (this.m_sIndex.isEmpty() || this.m_sStartAddress.isEmpty() || this.m_sSize.isEmpty()) {
				this.m_bCompliant = false;
			} else {
				if (clNodeMap.getNamedItem(Attribute_PNameCte) != null) {
					this.m_sPName = clNodeMap.getNamedItem(Attribute_PNameCte).getNodeValue();
				}
				if (clNodeMap.getNamedItem(Attribute_DefaultCte) != null) {
					// Only an exact match with the true constant sets the flag; any other text,
					// including a different letter case, leaves it false.
					if (clNodeMap.getNamedItem(Attribute_DefaultCte).getNodeValue().equals(PdscBoolean_TrueCte)) {
						this.m_bDefault = true;
					}
				}
				if (clNodeMap.getNamedItem(Attribute_InitCte) != null) {
					if (clNodeMap.getNamedItem(Attribute_InitCte).getNodeValue().equals(PdscBoolean_TrueCte)) {
						this.m_bInit = true;
					}
				}
				if (clNodeMap.getNamedItem(Attribute_StartupCte) != null) {
					if (clNodeMap.getNamedItem(Attribute_StartupCte).getNodeValue().equals(PdscBoolean_TrueCte)) {
						this.m_bStartup = true;
					}
				}
			}
		} else {
			// A node with another element name gives an object with every default value and
			// compliance false.
			this.m_bCompliant = false;
		}
	}

	public boolean isCompliant() {
		return this.m_bCompliant;
	}

	public Node addNode(Document clDocument) {
		Element clNodeElement = clDocument.createElement(Element_MemoryCte);
		clNodeElement.setAttribute(Attribute_IndexCte, this.m_sIndex);
		clNodeElement.setAttribute(Attribute_StartCte, this.m_sStartAddress);
		clNodeElement.setAttribute(Attribute_SizeCte, this.m_sSize);
		// False flags and an empty name are left out rather than written, so the optional
		// attributes appear only when they differ from the defaults.
		if (!this.m_sPName.isEmpty()) {
			clNodeElement.setAttribute(Attribute_PNameCte, this.m_sPName);
		}
		if (this.m_bDefault) {
			clNodeElement.setAttribute(Attribute_DefaultCte, PdscBoolean_TrueCte);
		}
		if (this.m_bInit) {
			clNodeElement.setAttribute(Attribute_InitCte, PdscBoolean_TrueCte);
		}
		if (this.m_bStartup) {
			clNodeElement.setAttribute(Attribute_StartupCte, PdscBoolean_TrueCte);
		}
		// The element is returned unattached, so a caller building a tree appends it under its
		// own parent.
		return clNodeElement;
	}

	public String getIndex() {
		return this.m_sIndex;
	}

	public void setIndex(String sIndex) {
		this.m_sIndex = sIndex;
	}

	public String getStartAddress() {
		return this.m_sStartAddress;
	}

	public void setStartAddress(String sStartAddress) {
		this.m_sStartAddress = sStartAddress;
	}

	public String getSize() {
		return this.m_sSize;
	}

	public void setSize(String sSize) {
		this.m_sSize = sSize;
	}

	public String getName() {
		return this.m_sPName;
	}

	public void setName(String sName) {
		this.m_sPName = sName;
	}

	public boolean isDefault() {
		return this.m_bDefault;
	}

	public void setDefault(boolean bDefault) {
		this.m_bDefault = bDefault;
	}

	public boolean isInit() {
		return this.m_bInit;
	}

	public void setInit(boolean bInit) {
		this.m_bInit = bInit;
	}

	public boolean isStartup() {
		return this.m_bStartup;
	}

	public void setStartup(boolean bStartup) {
		this.m_bStartup = bStartup;
	}
}
