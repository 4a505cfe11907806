package com.st.components.pdscmanager.xml.boards;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Model of a "board" element of the boards section; vendor and name are required. The child
 * elements other than the description (image, book, mountedDevice, compatibleDevice, feature,
 * debugInterface, and the ST ipInstance, pinout and authorizedMode) are kept as read. The ST
 * attributes (mxFile, ARMmbed, type) and ST elements are written only for the ST variant.
 */
public class Board implements PdscXmlConstants
{
	private String m_sVendor = "";			// Mandatory
	private String m_sName = "";			// Mandatory
	private String m_sRevision = "";		// Optional
	private String m_sSalesContact = "";	// Optional
	private String m_sOrderForm = "";		// Optional
	private String m_sMxFile = "";			// Optional, ST variant
	private String m_sArmMbed = "";			// Optional, ST variant
	private String m_sType = "";			// Optional, ST variant
	private String m_sDescription = "";
	private List<Node> m_clSubNodeList = new ArrayList<Node>();

	private boolean m_bCompliant = true;

	/**
	 * Parses a "board" node. A wrong node name or a missing "vendor" or "name" marks it
	 * non-compliant and stops reading the rest.
	 */
	public Board(Node clNode)
	{
		if(clNode.getNodeName().equals(Element_BoardCte))
		{
			NamedNodeMap clNodeMap = clNode.getAttributes();

			/* Mandatory parameters */
			if(clNodeMap.getNamedItem(Attribute_VendorCte) != null)
				m_sVendor = clNodeMap.getNamedItem(Attribute_VendorCte).getNodeValue();
			if(clNodeMap.getNamedItem(Attribute_NameCte) != null)
				m_sName = clNodeMap.getNamedItem(Attribute_NameCte).getNodeValue();
			if(m_sVendor.isEmpty() || m_sName.isEmpty())
				m_bCompliant = false;

			/* If compliant, continue filling */
			if(m_bCompliant)
			{
				/* Optional Attributes */
				if(clNodeMap.getNamedItem(Attribute_RevisionCte) != null)
					m_sRevision = clNodeMap.getNamedItem(Attribute_RevisionCte).getNodeValue();
				if(clNodeMap.getNamedItem(Attribute_SalesContactCte) != null)
					m_sSalesContact = clNodeMap.getNamedItem(Attribute_SalesContactCte).getNodeValue();
				if(clNodeMap.getNamedItem(Attribute_OrderFormCte) != null)
					m_sOrderForm = clNodeMap.getNamedItem(Attribute_OrderFormCte).getNodeValue();
				if(clNodeMap.getNamedItem(Attribute_MxFileCte) != null)
					m_sMxFile = clNodeMap.getNamedItem(Attribute_MxFileCte).getNodeValue();
				if(clNodeMap.getNamedItem(Attribute_ArmMbedCte) != null)
					m_sArmMbed = clNodeMap.getNamedItem(Attribute_ArmMbedCte).getNodeValue();
				if(clNodeMap.getNamedItem(Attribute_BoardTypeCte) != null)
					m_sType = clNodeMap.getNamedItem(Attribute_BoardTypeCte).getNodeValue();

				/* Sub Nodes */
				NodeList clSubNodeList = clNode.getChildNodes();
				for (int iCount = 0; iCount < clSubNodeList.getLength(); iCount++)
				{
					Node clSubNode = clSubNodeList.item(iCount);
					if(clSubNode.getNodeName().equals(Element_DescriptionCte))
						m_sDescription = clSubNode.getTextContent();
					else if(clSubNode.getNodeType() == Node.ELEMENT_NODE)
						m_clSubNodeList.add(clSubNode.cloneNode(true));
				}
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
	 * Builds the element: attributes, description, then the other children in read order.
	 * @param iTypePdsc TypePdsc_StrictCte writes only the standard content, TypePdsc_STVariantCte
	 * the ST attributes and elements as well
	 */
	public Node addNode(Document clDocument, int iTypePdsc)
	{
		boolean bSTVariant = (iTypePdsc == TypePdsc_STVariantCte);
		Element clNodeElement = clDocument.createElement(Element_BoardCte);

		clNodeElement.setAttribute(Attribute_VendorCte, m_sVendor);
		clNodeElement.setAttribute(Attribute_NameCte, m_sName);
		if(!m_sRevision.isEmpty())		clNodeElement.setAttribute(Attribute_RevisionCte, m_sRevision);
		if(!m_sSalesContact.isEmpty())	clNodeElement.setAttribute(Attribute_SalesContactCte, m_sSalesContact);
		if(!m_sOrderForm.isEmpty())		clNodeElement.setAttribute(Attribute_OrderFormCte, m_sOrderForm);
		if(bSTVariant)
		{
			if(!m_sMxFile.isEmpty())	clNodeElement.setAttribute(Attribute_MxFileCte, m_sMxFile);
			if(!m_sArmMbed.isEmpty())	clNodeElement.setAttribute(Attribute_ArmMbedCte, m_sArmMbed);
			if(!m_sType.isEmpty())		clNodeElement.setAttribute(Attribute_BoardTypeCte, m_sType);
		}

		/* Sub Elements */
		if(!m_sDescription.isEmpty())
		{
			Node clSubNode = clDocument.createElement(Element_DescriptionCte);
			clSubNode.setTextContent(m_sDescription);
			clNodeElement.appendChild(clSubNode);
		}
		for(Node clSubNode : m_clSubNodeList)
		{
			String sName = clSubNode.getNodeName();
			if(bSTVariant || !(sName.equals(Element_IpInstanceCte) || sName.equals(Element_PinoutCte) || sName.equals(Element_AuthorizedModeCte)))
				clNodeElement.appendChild(clDocument.importNode(clSubNode, true));
		}

		return clNodeElement;
	}
}
