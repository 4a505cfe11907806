/*
 * Parses the name and vendor attributes of an example board XML element, records whether the
 * element was acceptable, and can write the two values back as a new element. The constructor does
 * all the checking, isCompliant reports its outcome, and addNode only creates and returns an
 * element in the given document without attaching it.
 */
package com.st.components.pdscmanager.xml.examples;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Model of the "board" child of an example (not a board of the boards section); name and vendor
 * are both required.
 */
public class ExampleBoard implements PdscXmlConstants
{
	private String			m_sName;								//	Name of the board
	private String			m_sVendor;								//	Vendor of the board
	private boolean			m_bCompliant;
	
	public ExampleBoard(Node	clNode)
	{
		m_sName = "";
		m_sVendor = "";
		m_bCompliant = true;
		
		String	sNodeName = clNode.getNodeName();
		if(sNodeName.equals(Element_ExampleBoardCte) ==  true)
		{
			NamedNodeMap	clNodeMap = clNode.getAttributes();

			if(clNodeMap.getNamedItem(Attribute_NameCte) != null)
			{
				m_sName = clNodeMap.getNamedItem(Attribute_NameCte).getNodeValue();
			}
			
			if(clNodeMap.getNamedItem(Attribute_VendorCte) != null)
			{
				m_sVendor = clNodeMap.getNamedItem(Attribute_VendorCte).getNodeValue();
			}
			
			// An attribute that is present but empty counts the same as a missing one, so name=""
			// also makes the board non-compliant.
			if((m_sName.isEmpty() ==  true) || (m_sVendor.isEmpty() ==  true))
			{
				m_bCompliant = false;
			}
		}
		else
		{
			m_bCompliant = false;
		}
	}
	
	public boolean	isCompliant()
	{
		return(m_bCompliant);
	}
	
	public Node	addNode(Document clDocument)
	{
		Node	clNode;
		
		Element	clNodeElement = clDocument.createElement(Element_ExampleBoardCte);
		
		clNodeElement.setAttribute(Attribute_NameCte, m_sName);
		clNodeElement.setAttribute(Attribute_VendorCte, m_sVendor);
		
		clNode = clNodeElement;
		
		return(clNode);
	}
}
