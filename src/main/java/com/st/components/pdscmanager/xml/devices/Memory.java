package com.st.components.pdscmanager.xml.devices;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * One "memory" element of a device description, kept as the attribute strings read from or written
 * to XML.
 */
public class Memory implements PdscXmlConstants {
	private String m_sIndex = "";
	private String m_sStartAddress = "";
	private String m_sSize = "";
	private String m_sPName = "";
	private boolean m_bDefault = false;
	private boolean m_bInit = false;
	private boolean m_bStartup = false;
	private boolean m_bCompliant = true;

	public Memory(String sIndex, String sStartAddres, String sSize) {
		this.m_sIndex = sIndex;
		this.m_sStartAddress = sStartAddres;
		this.m_sSize = sSize;
	}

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
		if (clNode.getNodeName().equals("memory")) {
			NamedNodeMap clNodeMap = clNode.getAttributes();
			if (clNodeMap.getNamedItem("id") != null) {
				this.m_sIndex = clNodeMap.getNamedItem("id").getNodeValue();
			}
			if (clNodeMap.getNamedItem("start") != null) {
				this.m_sStartAddress = clNodeMap.getNamedItem("start").getNodeValue();
			}
			if (clNodeMap.getNamedItem("size") != null) {
				this.m_sSize = clNodeMap.getNamedItem("size").getNodeValue();
			}
			// The id, start and size attributes are required; if any is absent or empty the object
			// is marked non-compliant and the optional attributes are not read at all.
			if (this.m_sIndex.isEmpty() || this.m_sStartAddress.isEmpty() || this.m_sSize.isEmpty()) {
				this.m_bCompliant = false;
			} else {
				if (clNodeMap.getNamedItem("Pname") != null) {
					this.m_sPName = clNodeMap.getNamedItem("Pname").getNodeValue();
				}
				if (clNodeMap.getNamedItem("default") != null) {
					// Only the exact text "1" sets a flag; "true", "0" or any other value leaves
					// it false.
					if (clNodeMap.getNamedItem("default").getNodeValue().equals("1")) {
						this.m_bDefault = true;
					}
				}
				if (clNodeMap.getNamedItem("init") != null) {
					if (clNodeMap.getNamedItem("init").getNodeValue().equals("1")) {
						this.m_bInit = true;
					}
				}
				if (clNodeMap.getNamedItem("startup") != null) {
					if (clNodeMap.getNamedItem("startup").getNodeValue().equals("1")) {
						this.m_bStartup = true;
					}
				}
			}
		} else {
			this.m_bCompliant = false;
		}
	}

	public boolean isCompliant() {
		return this.m_bCompliant;
	}

	/**
	 * Writes id, start and size always, even when empty, and the optional attributes only when
	 * set; flags appear only as "1" when true.
	 */
	public Node addNode(Document clDocument) {
		Element clNodeElement = clDocument.createElement("memory");
		clNodeElement.setAttribute("id", this.m_sIndex);
		clNodeElement.setAttribute("start", this.m_sStartAddress);
		clNodeElement.setAttribute("size", this.m_sSize);
		if (!this.m_sPName.isEmpty()) {
			clNodeElement.setAttribute("Pname", this.m_sPName);
		}
		if (this.m_bDefault) {
			clNodeElement.setAttribute("default", "1");
		}
		if (this.m_bInit) {
			clNodeElement.setAttribute("init", "1");
		}
		if (this.m_bStartup) {
			clNodeElement.setAttribute("startup", "1");
		}
		// The element is returned unattached, so a caller building a tree appends it under its
		// own parent.
		Node clNode = clNodeElement;
		return clNode;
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
