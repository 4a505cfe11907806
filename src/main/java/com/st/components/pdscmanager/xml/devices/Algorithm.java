/*
 * Holds the attributes of an algorithm element as strings. The file name, start and size are
 * required; m_sPName, the default flag and the RAM start and size are optional. The node
 * constructor enforces the required set and records the result in a compliance flag. addNode
 * writes every value back as an attribute of a new element, leaving out optional values that are
 * unset.
 */
package com.st.components.pdscmanager.xml.devices;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class Algorithm implements PdscXmlConstants {

	private String m_sFileName = "";
	private String m_sPName = "";
	private String m_sStartAddress = "";
	private String m_sSize = "";
	private String m_sRamStartAddress = "";
	private String m_sRamSize = "";
	/**
	 * Absent and false are treated alike: only the exact true constant sets this, and addNode
	 * writes the attribute only when it is true.
	 */
	private boolean m_bDefault = false;
	
	/**
	 * Only the node constructor can clear this; the value constructor leaves it true without
	 * checking its arguments.
	 */
	private boolean m_bCompliant = true;
	
	public Algorithm(String sFileName, String sStartAddres, String sSize) {
		m_sFileName = sFileName;
		m_sStartAddress = sStartAddres;
		m_sSize = sSize;
	}
	
	/**
	 * Every field is a String or a boolean, so copying field by field gives an object that is
	 * independent of the source.
	 */
	public Algorithm(Algorithm clAlgorithm) {
		m_sFileName = clAlgorithm.m_sFileName;
		m_sPName = clAlgorithm.m_sPName;
		m_sStartAddress = clAlgorithm.m_sStartAddress;
		m_sSize = clAlgorithm.m_sSize; 
		m_sRamStartAddress = clAlgorithm.m_sRamStartAddress; 
		m_sRamSize = clAlgorithm.m_sRamSize; 
		m_bDefault = clAlgorithm.m_bDefault;
		m_bCompliant = clAlgorithm.m_bCompliant;
	}
	
	public Algorithm(Node clNode) {
    	if (clNode.getNodeName().equals(Element_AlgorithmCte)) {
    		
    		NamedNodeMap clNodeMap = clNode.getAttributes();
    		
    		if (clNodeMap.getNamedItem(Attribute_NameCte) != null) {
    			m_sFileName = clNodeMap.getNamedItem(Attribute_NameCte).getNodeValue();
    		}
    		
    		if (clNodeMap.getNamedItem(Attribute_StartCte) != null) {
    			m_sStartAddress = clNodeMap.getNamedItem(Attribute_StartCte).getNodeValue();
    		}
    		
    		if (clNodeMap.getNamedItem(Attribute_SizeCte) != null) {
    			m_sSize = clNodeMap.getNamedItem(Attribute_SizeCte).getNodeValue();
    		}
    		
			// Optional attributes are read only when all three required ones are present and
			// non-empty. For example, an element with a name and start but no size is marked
			// non-compliant, and its m_sPName, default and RAM values stay empty.
			if (!m_sFileName.isEmpty()
					&& !m_sStartAddress.isEmpty()
					&& !m_sSize.isEmpty()) {
    		
    			if (clNodeMap.getNamedItem(Attribute_PNameCte) != null) {
    				m_sPName = clNodeMap.getNamedItem(Attribute_PNameCte).getNodeValue();
    			} 
    			
    			if (clNodeMap.getNamedItem(Attribute_DefaultCte) != null
    					&& clNodeMap.getNamedItem(Attribute_DefaultCte).getNodeValue().equals(PdscBoolean_TrueCte)) {
    				m_bDefault = true;
    			}
    			
    			if (clNodeMap.getNamedItem(Attribute_RamStartCte) != null) {
    				m_sRamStartAddress = clNodeMap.getNamedItem(Attribute_RamStartCte).getNodeValue();
    			}
    			
    			if (clNodeMap.getNamedItem(Attribute_RamSizeCte) != null) {
    				m_sRamSize = clNodeMap.getNamedItem(Attribute_RamSizeCte).getNodeValue();
    			}
    		}
    		else {
    			m_bCompliant = false;
    		}
   		}
    	else {
    		m_bCompliant = false;
    	}
	}
	
	public boolean isCompliant() {
		return m_bCompliant;
	}
		
	public Node addNode(Document clDocument) {
		
		//Create node element
		Element clNodeElement = clDocument.createElement(Element_AlgorithmCte);
		// The three required attributes are always written, even when empty, so an object built
		// from empty strings still emits them.
		clNodeElement.setAttribute(Attribute_NameCte, m_sFileName);
		clNodeElement.setAttribute(Attribute_StartCte, m_sStartAddress);
		clNodeElement.setAttribute(Attribute_SizeCte, m_sSize);
		
		// Optional attributes are skipped when empty, matching the parser, which leaves them empty
		// when absent; an absent attribute therefore stays absent after a parse and write.
		if (!m_sPName.isEmpty()) {
			clNodeElement.setAttribute(Attribute_PNameCte, m_sPName);
		}
		
		if (m_bDefault) {
			clNodeElement.setAttribute(Attribute_DefaultCte, PdscBoolean_TrueCte);
		}
		
		if (!m_sRamStartAddress.isEmpty()) {
			clNodeElement.setAttribute(Attribute_RamStartCte, m_sRamStartAddress);
		}
		
		if (!m_sRamSize.isEmpty()) {
			clNodeElement.setAttribute(Attribute_RamSizeCte, m_sRamSize);
		}
		
		return clNodeElement;
	}

	public String getFileName() {
		return m_sFileName;
	}

	public void setFileName(String sFileName) {
		this.m_sFileName = sFileName;
	}

	public String getStartAddress() {
		return m_sStartAddress;
	}

	public void setStartAddress(String sStartAddress) {
		this.m_sStartAddress = sStartAddress;
	}

	public String getSize() {
		return m_sSize;
	}

	public void setSize(String sSize) {
		this.m_sSize = sSize;
	}

	/**
	 * Returns the m_sPName attribute value, not the file name.
	 */
	public String getName() {
		return m_sPName;
	}

	public void setName(String sName) {
		this.m_sPName = sName;
	}

	public boolean isDefault() {
		return m_bDefault;
	}

	public void setDefault(boolean bDefault) {
		this.m_bDefault = bDefault;
	}

	public String getRamStartAddress() {
		return m_sRamStartAddress;
	}

	public void setRamStartAddress(String sStartAddress) {
		this.m_sRamStartAddress = sStartAddress;
	}

	public String getRamSize() {
		return m_sRamSize;
	}

	public void setRamSize(String sSize) {
		this.m_sRamSize = sSize;
	}
}
