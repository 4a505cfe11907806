/*
 * Represents one data patch entry, an address and value plus optional type, port, mask and info
 * settings, stored as attribute text and converted to int on demand. The node constructor parses
 * an element and flags it non-compliant when address or value is missing, and addNode writes the
 * fields back as a new element. Address, value and mask setters store the unsigned decimal form,
 * and their getters decode through long and keep the low 32 bits, so any int survives a set
 * followed by a get. Parse failures are swallowed and read as zero.
 */
package com.st.components.pdscmanager.xml.devices.debug;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class DataPatch implements PdscXmlConstants{
	private static final String DefaultTypeStringCte = "Mem";
	private String m_sAddress = "";
	private String m_sValue = "";
	/**
	 * addNode writes the type whenever it is non-empty, so every element built from this class
	 * carries a type attribute unless the field becomes empty.
	 */
	private String m_sType = DefaultTypeStringCte;
	private String m_sDp = "";
	private String m_sAp = "";
	private String m_sMask = "";
	private String m_sInfo = "";
	private boolean m_bCompliant = true;

	public DataPatch(String sAddress, int iValue) {
		this.m_sAddress = sAddress;
		// Unsigned text keeps negative ints readable as 32-bit values: -1 is stored as
		// "4294967295".
		this.m_sValue = Integer.toUnsignedString(iValue);
	}

	public DataPatch(DataPatch clDataPatch) {
		this.m_sAddress = clDataPatch.m_sAddress;
		this.m_sValue = clDataPatch.m_sValue;
		this.m_sType = clDataPatch.m_sType;
		this.m_sDp = clDataPatch.m_sDp;
		this.m_sAp = clDataPatch.m_sAp;
		this.m_sMask = clDataPatch.m_sMask;
		this.m_sInfo = clDataPatch.m_sInfo;
		this.m_bCompliant = clDataPatch.m_bCompliant;
	}

	public DataPatch(Node clNode) {
		String sNodeName = clNode.getNodeName();
		if (sNodeName.equals(Element_DataPatchCte)) {
			NamedNodeMap clNodeMap = clNode.getAttributes();
			if (clNodeMap.getNamedItem(Attribute_AddressCte) != null) {
				this.m_sAddress = clNodeMap.getNamedItem(Attribute_AddressCte).getNodeValue();
			}
			if (clNodeMap.getNamedItem(Attribute_ValueCte) != null) {
				this.m_sValue = clNodeMap.getNamedItem(Attribute_ValueCte).getNodeValue();
			}
			// Without both address and value, the remaining attributes are not read and stay at
			// their defaults.
			if ((this.m_sAddress.isEmpty()) || (this.m_sValue.isEmpty())) {
				this.m_bCompliant = false;
			} else {
				if (clNodeMap.getNamedItem(Attribute_TypeCte) != null) {
					this.m_sType = clNodeMap.getNamedItem(Attribute_TypeCte).getNodeValue();
				}
				if (clNodeMap.getNamedItem(Attribute_DpCte) != null) {
					this.m_sDp = clNodeMap.getNamedItem(Attribute_DpCte).getNodeValue();
				}
				if (clNodeMap.getNamedItem(Attribute_ApCte) != null) {
					this.m_sAp = clNodeMap.getNamedItem(Attribute_ApCte).getNodeValue();
				}
				if (clNodeMap.getNamedItem(Attribute_MaskCte) != null) {
					this.m_sMask = clNodeMap.getNamedItem(Attribute_MaskCte).getNodeValue();
				}
				if (clNodeMap.getNamedItem(Attribute_InfoCte) != null) {
					this.m_sInfo = clNodeMap.getNamedItem(Attribute_InfoCte).getNodeValue();
				}
			}
		} else {
			this.m_bCompliant = false;
		}
	}

	public boolean isCompliant() {
		return this.m_bCompliant;
	}

	public Node addNode(Document clDocument) {
		Element clNodeElement = clDocument.createElement(Element_DataPatchCte);

		clNodeElement.setAttribute(Attribute_AddressCte, this.m_sAddress);
		clNodeElement.setAttribute(Attribute_ValueCte, this.m_sValue);
		if (!this.m_sType.isEmpty()) {
			clNodeElement.setAttribute(Attribute_TypeCte, this.m_sType);
		}
		if (!this.m_sDp.isEmpty()) {
			clNodeElement.setAttribute(Attribute_DpCte, this.m_sDp);
		}
		if (!this.m_sAp.isEmpty()) {
			clNodeElement.setAttribute(Attribute_ApCte, this.m_sAp);
		}
		if (!this.m_sMask.isEmpty()) {
			clNodeElement.setAttribute(Attribute_MaskCte, this.m_sMask);
		}
		if (!this.m_sInfo.isEmpty()) {
			clNodeElement.setAttribute(Attribute_InfoCte, this.m_sInfo);
		}
		return clNodeElement;
	}

	public String getType() {
		return this.m_sType;
	}

	public void setPName(String sType) {
		this.m_sType = sType;
	}

	public int getDp() {
		int iPortId;
		try {
			// Integer parsing accepts only a decimal number; empty, hex or non-numeric text
			// throws, and the method returns 0, the same as an explicit port 0.
			iPortId = new Integer(this.m_sDp);
		} catch (Exception clException) {
			iPortId = 0;
		}
		return iPortId;
	}

	public void setDp(int iPortId) {
		this.m_sDp = String.valueOf(iPortId);
	}

	public int getAp() {
		int iPortId;
		try {
			iPortId = new Integer(this.m_sAp);
		} catch (Exception clException) {
			iPortId = 0;
		}
		return iPortId;
	}

	public void setAp(int iPortId) {
		this.m_sAp = String.valueOf(iPortId);
	}

	/**
	 * Decimal, or hexadecimal with 0x, up to 32 bits; text that does not parse returns 0.
	 */
	public int getAdress() {
		int iAddress;
		try {
			// Decoding through long lets unsigned values above Integer.MAX_VALUE parse:
			// "0xFFFFFFFF" becomes 4294967295, and intValue gives -1. A leading 0 is read as
			// octal, so "010" gives 8.
			iAddress = Long.decode(this.m_sAddress).intValue();
		} catch (Exception clException) {
			iAddress = 0;
		}
		return iAddress;
	}

	public void setAdress(int iAddress) {
		this.m_sAddress = Integer.toUnsignedString(iAddress);
	}

	public int getValue() {
		int iValue;
		try {
			iValue = Long.decode(this.m_sValue).intValue();
		} catch (Exception clException) {
			iValue = 0;
		}
		return iValue;
	}

	public void setValue(int iValue) {
		this.m_sValue = Integer.toUnsignedString(iValue);
	}

	public int getMask() {
		int iValue;
		try {
			// An absent mask is stored as empty text, which throws here and reads as 0.
			iValue = Long.decode(this.m_sMask).intValue();
		} catch (Exception clException) {
			iValue = 0;
		}
		return iValue;
	}

	public void setMask(int iMask) {
		this.m_sMask = Integer.toUnsignedString(iMask);
	}

	public String getInfo() {
		return this.m_sInfo;
	}

	public void setInfo(String sInfo) {
		this.m_sInfo = sInfo;
	}
}
