/*
 * Represents one component reference inside an example's attributes element, parsed from and
 * written to the DOM. The Node constructor requires the class attribute and then reads the
 * optional group, sub, version and vendor attributes. addNode mirrors this by always writing the
 * class and writing the other four only when they are non-empty. getAttribute looks up the same
 * values by their attribute constant names.
 */
package com.st.components.pdscmanager.xml.examples;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class ProjectComponent implements PdscXmlConstants
{
	private String			m_sClass;								//	Class name of the component
	private String			m_sGroup;								//	Group name for the component
	private String			m_sSub;									//	Sub name for the component
	private String			m_sVersion;								//	Version or range
	private String			m_sVendor;								//	Component Vendor
	private boolean			m_bCompliant;
	
	/**
	 * Only the class is given; the other fields start empty and are left out of addNode output
	 * until they are set.
	 */
	public ProjectComponent(String	sCclass)
	{
		m_sClass = "";
		m_sGroup = "";
		m_sSub = "";
		m_sVersion = "";
		m_sVendor = "";
		m_bCompliant = true;
		
		m_sClass = sCclass;
	}
	
	/**
	 * All fields are strings or a flag, so this copy shares nothing mutable with the source;
	 * Attributes relies on it for its deep copy.
	 */
	public ProjectComponent(ProjectComponent	clComponent)
	{
		m_sClass = "";
		m_sGroup = "";
		m_sSub = "";
		m_sVersion = "";
		m_sVendor = "";
		m_bCompliant = true;
		
		m_sClass = clComponent.m_sClass;
		m_sGroup = clComponent.m_sGroup;
		m_sSub = clComponent.m_sSub;
		m_sVersion = clComponent.m_sVersion;
		m_sVendor = clComponent.m_sVendor;
		m_bCompliant = clComponent.m_bCompliant;
	}
	
	public ProjectComponent(Node	clNode)
	{
		m_sClass = "";
		m_sGroup = "";
		m_sSub = "";
		m_sVersion = "";
		m_sVendor = "";
		m_bCompliant = true;
		
		String	sNodeName = clNode.getNodeName();
		if(sNodeName.equals(Element_ComponentCte) ==  true)
		{
			NamedNodeMap	clNodeMap = clNode.getAttributes();

			if(clNodeMap.getNamedItem(Attribute_CClassCte) != null)
			{
				m_sClass = clNodeMap.getNamedItem(Attribute_CClassCte).getNodeValue();
			}
			
			// An absent or empty class attribute makes the component non-compliant, and Attributes
			// then drops it; the optional attributes are read only when the class is present.
			if(m_sClass.isEmpty() ==  false)
			{
				if(clNodeMap.getNamedItem(Attribute_CGroupCte) != null)
				{
					m_sGroup = clNodeMap.getNamedItem(Attribute_CGroupCte).getNodeValue();
				}
				
				if(clNodeMap.getNamedItem(Attribute_CSubCte) != null)
				{
					m_sSub = clNodeMap.getNamedItem(Attribute_CSubCte).getNodeValue();
				}
				
				if(clNodeMap.getNamedItem(Attribute_CVersionCte) != null)
				{
					m_sVersion = clNodeMap.getNamedItem(Attribute_CVersionCte).getNodeValue();
				}
				
				if(clNodeMap.getNamedItem(Attribute_CVendorCte) != null)
				{
					m_sVendor = clNodeMap.getNamedItem(Attribute_CVendorCte).getNodeValue();
				}
			}
			else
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
		
		Element	clNodeElement = clDocument.createElement(Element_ComponentCte);
		
		// The class is written even when empty, so a component built with "" still gets the
		// attribute, unlike the optional ones below, and reparsing that output marks it
		// non-compliant.
		clNodeElement.setAttribute(Attribute_CClassCte, m_sClass);
		
		if(m_sGroup.isEmpty() ==  false)
		{
			clNodeElement.setAttribute(Attribute_CGroupCte, m_sGroup);
		}
		
		if(m_sSub.isEmpty() ==  false)
		{
			clNodeElement.setAttribute(Attribute_CSubCte, m_sSub);
		}
		
		if(m_sVersion.isEmpty() ==  false)
		{
			clNodeElement.setAttribute(Attribute_CVersionCte, m_sVersion);
		}
		
		if(m_sVendor.isEmpty() ==  false)
		{
			clNodeElement.setAttribute(Attribute_CVendorCte, m_sVendor);
		}
		
		// The element is returned unattached; the caller appends it under "attributes".
		clNode = clNodeElement;
		
		return(clNode);
	}
	
	/**
	 * Unknown names fall to the default and return "", the same value as an unset optional
	 * attribute.
	 */
	public String	getAttribute(String	sAttributeName)
	{
		String	sValue = "";
		switch(sAttributeName)
		{
			case	Attribute_CClassCte:
				sValue = m_sClass;
				break;
				
			case	Attribute_CGroupCte:
				sValue = m_sGroup;
				break;
				
			case	Attribute_CSubCte:
				sValue = m_sSub;
				break;
				
			case	Attribute_CVersionCte:
				sValue = m_sVersion;
				break;
				
			case	Attribute_CVendorCte:
				sValue = m_sVendor;
				break;
				
			default:
				break;
		}
		return(sValue);
	}

	public String getCClass()
	{
		return(m_sClass);
	}

	public void setCClass(String sCClass)
	{
		m_sClass = sCClass;
	}

	public String getCGroup()
	{
		return(m_sGroup);
	}

	public void setCGroup(String sCGroup)
	{
		m_sGroup = sCGroup;
	}

	public String getCSub()
	{
		return(m_sSub);
	}

	public void setCSub(String sCSub)
	{
		m_sSub = sCSub;
	}

	public String getCVersion()
	{
		return(m_sVersion);
	}

	public void setCVersion(String sCVersion)
	{
		m_sVersion = sCVersion;
	}

	public String getCVendor()
	{
		return(m_sVendor);
	}

	public void setCVendor(String sCVendor)
	{
		m_sVendor = sCVendor;
	}
}
