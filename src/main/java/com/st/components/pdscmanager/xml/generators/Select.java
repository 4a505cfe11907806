/*
 * Holds the device selection inside a generator: a mandatory vendor attribute and optional name
 * and variant attributes. The Node constructor reads them from a select element. It clears the
 * compliance flag when the element name differs or the vendor attribute is missing, and then
 * leaves name and variant empty. Generator keeps a parsed Select only when isCompliant() is true,
 * and it calls addNode to write the element back under its own element.
 */
package com.st.components.pdscmanager.xml.generators;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class Select implements PdscXmlConstants {
	
	private String m_sVendor = "";		// Mandatory
	private String m_sName = "";		// Optional
	private String m_sVariant = "";		// Optional

	/**
	 * Cleared only by the Node constructor. The copy constructor carries over the source's value.
	 */
	private boolean m_bCompliant = true;

	public Select(String sVendor)
	{
		m_sVendor = sVendor;
	}

	/**
	 * Copies all three strings and the flag. Generator's copy constructor uses this to deep-copy
	 * its select.
	 */
	public Select(Select clSelect)
	{
		m_sVendor	= clSelect.m_sVendor;
		m_sName		= clSelect.m_sName;
		m_sVariant	= clSelect.m_sVariant;
		m_bCompliant = clSelect.m_bCompliant;
	}

	public Select(Node clNode)
	{
		String sNodeName = clNode.getNodeName();

		// A node with any other name gives a non-compliant object with every string left as "".
		if(sNodeName.equals(Element_SelectCte))
		{
			NamedNodeMap clNodeMap = clNode.getAttributes();

			/* Mandatory parameters */
			if(clNodeMap.getNamedItem(Attribute_DVendorCte) != null)
				m_sVendor = clNodeMap.getNamedItem(Attribute_DVendorCte).getNodeValue();
			else
				m_bCompliant = false;

			/* If compliant, continue filling */
			if(m_bCompliant)
			{
				/* Optional Attributes */
				if(clNodeMap.getNamedItem(Attribute_DNameCte) != null)
					m_sName = clNodeMap.getNamedItem(Attribute_DNameCte).getNodeValue();

				// Name and variant are read only after the vendor is found. A missing vendor
				// therefore ignores them even if they are present.
				if(clNodeMap.getNamedItem(Attribute_DVariantCte) != null)
					m_sVariant = clNodeMap.getNamedItem(Attribute_DVariantCte).getNodeValue();
			}
		}
		else
		{
			m_bCompliant = false;
		}
	}

	public boolean isCompliant()
	{
		return m_bCompliant;
	}

	/**
	 * Creates the element, returned unattached for Generator.addNode to append under its own
	 * element.
	 */
	public Node addNode(Document clDocument)
	{
		Element clNodeElement = clDocument.createElement(Element_SelectCte);
		
		// The vendor is always written, even when it is empty. The optional attributes are written
		// only when non-empty: with name "A" and variant "", the element gets only the vendor and
		// name attributes.
		clNodeElement.setAttribute(Attribute_DVendorCte, m_sVendor);
		if(!m_sName.isEmpty()) clNodeElement.setAttribute(Attribute_DNameCte, m_sName);
		if(!m_sVariant.isEmpty())clNodeElement.setAttribute(Attribute_DVariantCte, m_sVariant);

		return clNodeElement;
	}
	
	/**
	 * Returns "" for any name other than the three device attributes. The same value is returned
	 * for an unset optional attribute.
	 */
	public String getAttribute(String sAttributeName)
	{
		String sValue = "";
		switch(sAttributeName)
		{
			case Attribute_DVendorCte :
				sValue = m_sVendor;
				break;
			case Attribute_DNameCte :
				sValue = m_sName;
				break;
			case Attribute_DVariantCte :
				sValue = m_sVariant;
				break;
			default : break;
		}
		return sValue;
	}

	/**
	 * @return the m_sVendor
	 */
	public String getDVendor() { return m_sVendor; }
	/**
	 * @param sDVendor the device vendor to set
	 */
	public void setDVendor(String sDVendor) { m_sVendor = sDVendor; }

	/**
	 * @return the m_sName
	 */
	public String getDName() { return m_sName; }
	/**
	 * @param sDName the device name to set
	 */
	public void setDName(String sDName) {m_sName = sDName ; }

	/**
	 * @return the m_sVariant
	 */
	public String getDVariant() { return m_sVariant; }
	/**
	 * @param sDVariant the device variant to set
	 */
	public void setDVariant(String sDVariant) { m_sVariant = sDVariant; }

}
