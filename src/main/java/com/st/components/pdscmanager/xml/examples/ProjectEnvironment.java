/*
 * Parses the name and load attributes of an example project environment XML element, records
 * whether it has the expected element name and both values are non-empty, and can emit the same
 * values as a new element. Objects come either from a DOM node or as a copy of another,
 * isCompliant reports the stored check, and addNode creates an unattached element in the given
 * document.
 */
package com.st.components.pdscmanager.xml.examples;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Model of an "environment" element of an example project; name and load are both required.
 */
public class ProjectEnvironment implements PdscXmlConstants
{
	private String			m_sName;								//	Name of the tool environment
	private String			m_sLoad;								//	Project file to load
	private boolean			m_bCompliant;
	
	public ProjectEnvironment(ProjectEnvironment	clEnvironment)
	{
		// The copy takes the compliance flag as well, so copying a rejected environment gives
		// another rejected one.
		m_sName = clEnvironment.m_sName;
		m_sLoad = clEnvironment.m_sLoad;
		m_bCompliant = clEnvironment.m_bCompliant;
	}
	
	public ProjectEnvironment(Node	clNode)
	{
		m_sName = "";
		m_sLoad = "";
		m_bCompliant = true;
		
		String	sNodeName = clNode.getNodeName();
		if(sNodeName.equals(Element_EnvironmentCte) ==  true)
		{
			NamedNodeMap	clNodeMap = clNode.getAttributes();

			if(clNodeMap.getNamedItem(Attribute_NameCte) != null)
			{
				m_sName = clNodeMap.getNamedItem(Attribute_NameCte).getNodeValue();
			}
			
			if(clNodeMap.getNamedItem(Attribute_LoadCte) != null)
			{
				m_sLoad = clNodeMap.getNamedItem(Attribute_LoadCte).getNodeValue();
			}
			
			if((m_sName.isEmpty() ==  true) || (m_sLoad.isEmpty() ==  true))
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
		
		Element	clNodeElement = clDocument.createElement(Element_EnvironmentCte);
		
		clNodeElement.setAttribute(Attribute_NameCte, m_sName);
		clNodeElement.setAttribute(Attribute_LoadCte, m_sLoad);
		
		clNode = clNodeElement;
		
		return(clNode);
	}
}
