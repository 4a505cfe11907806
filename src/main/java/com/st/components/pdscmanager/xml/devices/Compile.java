/*
 * Holds a compile element's header, define and m_sPName attribute values as strings, all of them
 * optional. Parsing a node checks only the element name. addNode writes each non-empty value back
 * as an attribute of a new element.
 */
package com.st.components.pdscmanager.xml.devices;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class Compile implements PdscXmlConstants {
	
	private String m_sHeader = "";
	private String m_sDefine = "";
	private String m_sPName = "";
	
	private boolean m_bCompliant = true;
	
	public Compile(String sHeader, String sDefine) {
		m_sHeader = sHeader;
		m_sDefine = sDefine;
	}
	
	/**
	 * All three fields are Strings, so copying them field by field gives an independent object.
	 */
	public Compile(Compile clCompile) {
		m_sHeader = clCompile.m_sHeader;
		m_sDefine = clCompile.m_sDefine;
		m_sPName = clCompile.m_sPName;
		m_bCompliant = clCompile.m_bCompliant;
	}
	
	/**
	 * No attribute is required, so any node with the right name is compliant even if it has no
	 * attributes; missing values stay empty.
	 */
	public Compile(Node clNode) {
		
    	if (clNode.getNodeName().equals(Element_CompileCte)) {
    		
    		NamedNodeMap clNodeMap = clNode.getAttributes();
    		
    		if (clNodeMap.getNamedItem(Attribute_HeaderFileCte) != null) {
    			m_sHeader = clNodeMap.getNamedItem(Attribute_HeaderFileCte).getNodeValue();
    		}

    		if (clNodeMap.getNamedItem(Attribute_DefineFileCte) != null) {
    			m_sDefine = clNodeMap.getNamedItem(Attribute_DefineFileCte).getNodeValue();
    		}
    		
    		if (clNodeMap.getNamedItem(Attribute_PNameCte) != null) {
    			m_sPName = clNodeMap.getNamedItem(Attribute_PNameCte).getNodeValue();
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
		Element clNodeElement = clDocument.createElement(Element_CompileCte);
		
		// Empty values are left out, so a Compile whose fields are all empty produces a bare
		// element with no attributes.
		if (!m_sHeader.isEmpty()) {
			clNodeElement.setAttribute(Attribute_HeaderFileCte, m_sHeader);
		}
		
		if (!m_sDefine.isEmpty()) {
			clNodeElement.setAttribute(Attribute_DefineFileCte, m_sDefine);
		}
		
		if (!m_sPName.isEmpty()) {
			clNodeElement.setAttribute(Attribute_PNameCte, m_sPName);
		}
		return clNodeElement;
	}

	public String getHeaderFile() {
		return m_sHeader;
	}

	/**
	 * Writes the same field that getHeaderFile reads.
	 */
	public void setsHeaderFile(String sHeaderFile) {
		this.m_sHeader = sHeaderFile;
	}

	public String getDefine() {
		return m_sDefine;
	}

	public void setDefine(String sDefineFile) {
		this.m_sDefine = sDefineFile;
	}

	public String getName() {
		return m_sPName;
	}

	public void setName(String sName) {
		this.m_sPName = sName;
	}
}
