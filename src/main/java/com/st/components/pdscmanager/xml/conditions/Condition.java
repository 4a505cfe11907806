/*
 * Models a condition element as an id, an optional description and three ordered lists of Test
 * entries (accept, require, deny). A Condition is built from values, by deep copy, or by parsing a
 * DOM node. The parsing constructor sets a compliance flag, which isCompliant then refines.
 * addNode writes the same structure back as a new element. Each Test parses and writes itself, so
 * this class only routes child nodes into the right list and keeps their order within each list.
 */
package com.st.components.pdscmanager.xml.conditions;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Condition implements PdscXmlConstants {

	private String m_sId = "";
	private String m_sDescription = "";	
	private List<Test> m_clAcceptList = new ArrayList<Test>();
	private List<Test> m_clRequireList = new ArrayList<Test>();
	private List<Test> m_clDenyList = new ArrayList<Test>();	
	/**
	 * Cleared when the node name or id is wrong, and isCompliant may also clear it; no method here
	 * sets it back to true after construction.
	 */
	private boolean m_bCompliant = true;
	
	public Condition(String sId, String sDescription) {
		m_sId = sId;
		m_sDescription = sDescription;
	}
	
	/**
	 * Each Test is rebuilt through its copy constructor, so editing the copy's lists leaves the
	 * source's lists untouched.
	 */
	public Condition(Condition clCondition) {
		m_sId = clCondition.m_sId;
		m_sDescription = clCondition.m_sDescription;
		m_bCompliant = clCondition.m_bCompliant;
		
		for (Test clAccept : clCondition.m_clAcceptList) {
			m_clAcceptList.add(new Test(clAccept));
		}
		
		for (Test clRequire : clCondition.m_clRequireList) {
			m_clRequireList.add(new Test(clRequire));
		}
		
		for (Test clDeny : clCondition.m_clDenyList) {
			m_clDenyList.add(new Test(clDeny));
		}
	}
	
	public Condition(Node clNode) {

		Test clTest;
		String sNodeName = clNode.getNodeName();
    	
    	if (sNodeName.equals(Element_ConditionCte)) {
    		
    		NamedNodeMap clNodeMap = clNode.getAttributes();
    		
    		if (clNodeMap.getNamedItem(Attribute_IdCte) != null) {
    			m_sId = clNodeMap.getNamedItem(Attribute_IdCte).getNodeValue();
    		}
    		
    		// An element with no id, or an empty one, is rejected and its children are never read.
    		m_bCompliant = !m_sId.isEmpty();
    		
    		if (m_bCompliant) {    			
    			NodeList clSubNodeList = clNode.getChildNodes();
    			
    			for (int iCount = 0; iCount < clSubNodeList.getLength(); iCount++) {
    				Node clSubNode = clSubNodeList.item(iCount);
    				
    				// Children other than description, accept, require or deny, such as whitespace
    				// text nodes, fall to the default branch and are ignored; a second description
    				// child overwrites the first.
    				switch (clSubNode.getNodeName()) {
    				
    					case Element_DescriptionCte:
    						m_sDescription = clSubNode.getTextContent();
    						break;    					    				
    					case Element_AcceptCte:
    						clTest = new Test(clSubNode);
    						// A test that fails its own check is dropped silently instead of
    						// making the whole condition non-compliant.
    						if (clTest.isCompliant()) {
    							m_clAcceptList.add(clTest);    							
    						}
    						break;
    					case Element_RequireCte:
    						clTest = new Test(clSubNode);
    						if (clTest.isCompliant()) {
    							m_clRequireList.add(clTest);
    						}
    						break;
    					case Element_DenyCte:
    						clTest = new Test(clSubNode);
    						if (clTest.isCompliant()) {
    							m_clDenyList.add(clTest);
    						}
    						break;
    					default :
    						break;
    				}
    			}
    		}
    	}
    	else {
    		m_bCompliant = false;
    	}
	}
	
	public boolean isCompliant() {
		
		// A condition with an id but no usable test is non-compliant. The result is written into
		// the flag, so later calls keep returning false even if tests are added afterwards.
		if (!m_sId.isEmpty() && 
				m_clAcceptList.isEmpty() && 
				m_clRequireList.isEmpty() && 
				m_clDenyList.isEmpty()) {
			m_bCompliant = false;
		}
		
		return m_bCompliant;
	}	
		
	public Node addNode(Document clDocument) {
		
		//Create node element
		Element clNodeElement = clDocument.createElement(Element_ConditionCte);
		// The id attribute is always written, even when it is empty.
		clNodeElement.setAttribute(Attribute_IdCte, m_sId);
		
		//Add description
		if (!m_sDescription.isEmpty()) {
			Node clSubNode = clDocument.createElement(Element_DescriptionCte);
			clSubNode.setTextContent(m_sDescription);
			clNodeElement.appendChild(clSubNode);
		}
		
		// Tests are written grouped by kind (accept, then require, then deny), so the original
		// interleaving of child elements is not kept.
		for (Test clAccept : m_clAcceptList) {
			clNodeElement.appendChild(clAccept.addNode(clDocument));
		}
		
		for (Test clRequire : m_clRequireList) {
			clNodeElement.appendChild(clRequire.addNode(clDocument));
		}
		
		for (Test clDeny : m_clDenyList) {
			clNodeElement.appendChild(clDeny.addNode(clDocument));
		}
		
		// The element is returned unattached; the caller appends it under its own parent.
		return clNodeElement;
	}
	
	public String getId() {
		return m_sId;
	}

	public void setId(String sId) {
		this.m_sId = sId;
	}

	public String getDescription() {
		return m_sDescription;
	}

	public void setDescription(String description) {
		this.m_sDescription = description;
	}

	/**
	 * Returns the live list, so callers can add or remove tests in place.
	 */
	public List<Test> getAcceptList() {
		return m_clAcceptList;
	}

	/**
	 * Stores the given list by reference, so later changes made through the caller's list show up
	 * here.
	 */
	public void setAcceptList(List<Test> clAcceptList) {
		this.m_clAcceptList = clAcceptList;
	}

	public List<Test> getRequireList() {
		return m_clRequireList;
	}

	public void setRequireList(List<Test> requireList) {
		this.m_clRequireList = requireList;
	}

	public List<Test> getDenyList() {
		return m_clDenyList;
	}

	public void setDenyList(List<Test> denyList) {
		this.m_clDenyList = denyList;
	}
}
