package com.st.components.pdscmanager.xml.devices.debugport;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Model of the "jtag" element of a debug port; its attributes tapindex, idcode and irlen are all
 * optional, so any element named "jtag" is compliant.
 */
public class Jtag implements PdscXmlConstants
{
	private String		m_sTapIndex;								//	"tapindex" attribute : index of the TAP in the JTAG chain
	private String		m_sIdCode;									//	"idcode" attribute   : JTAG ID code of the TAP
	private String		m_sIrLen;									//	"irlen" attribute    : instruction register length
	private boolean		m_bCompliant;

	public	Jtag(Node	clNode)
	{
		m_sTapIndex = "";
		m_sIdCode = "";
		m_sIrLen = "";
		m_bCompliant = true;

		if(clNode.getNodeName().equals(Element_JtagCte) ==  true)
		{
			NamedNodeMap	clNodeMap = clNode.getAttributes();

			if(clNodeMap.getNamedItem(Attribute_TapIndexCte) != null)
			{
				m_sTapIndex = clNodeMap.getNamedItem(Attribute_TapIndexCte).getNodeValue();
			}

			if(clNodeMap.getNamedItem(Attribute_IdCodeCte) != null)
			{
				m_sIdCode = clNodeMap.getNamedItem(Attribute_IdCodeCte).getNodeValue();
			}

			if(clNodeMap.getNamedItem(Attribute_IrLenCte) != null)
			{
				m_sIrLen = clNodeMap.getNamedItem(Attribute_IrLenCte).getNodeValue();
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

		Element	clNodeElement = clDocument.createElement(Element_JtagCte);

		if(m_sTapIndex.isEmpty() ==  false)
		{
			clNodeElement.setAttribute(Attribute_TapIndexCte, m_sTapIndex);
		}

		if(m_sIdCode.isEmpty() ==  false)
		{
			clNodeElement.setAttribute(Attribute_IdCodeCte, m_sIdCode);
		}

		if(m_sIrLen.isEmpty() ==  false)
		{
			clNodeElement.setAttribute(Attribute_IrLenCte, m_sIrLen);
		}

		clNode = clNodeElement;

		return(clNode);
	}
}
