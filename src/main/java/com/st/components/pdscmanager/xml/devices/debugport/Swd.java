package com.st.components.pdscmanager.xml.devices.debugport;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Model of the "swd" element of a debug port; its attributes idcode and targetsel are optional,
 * so any element named "swd" is compliant.
 */
public class Swd implements PdscXmlConstants
{
	private String		m_sIdCode;									//	"idcode" attribute    : SW-DP ID code
	private String		m_sTargetSel;								//	"targetsel" attribute : multi-drop target selection
	private boolean		m_bCompliant;

	public	Swd(Node	clNode)
	{
		m_sIdCode = "";
		m_sTargetSel = "";
		m_bCompliant = true;

		if(clNode.getNodeName().equals(Element_SwdCte) ==  true)
		{
			NamedNodeMap	clNodeMap = clNode.getAttributes();

			if(clNodeMap.getNamedItem(Attribute_IdCodeCte) != null)
			{
				m_sIdCode = clNodeMap.getNamedItem(Attribute_IdCodeCte).getNodeValue();
			}

			if(clNodeMap.getNamedItem("targetsel") != null)
			{
				m_sTargetSel = clNodeMap.getNamedItem("targetsel").getNodeValue();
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

		Element	clNodeElement = clDocument.createElement(Element_SwdCte);

		if(m_sIdCode.isEmpty() ==  false)
		{
			clNodeElement.setAttribute(Attribute_IdCodeCte, m_sIdCode);
		}

		if(m_sTargetSel.isEmpty() ==  false)
		{
			clNodeElement.setAttribute("targetsel", m_sTargetSel);
		}

		clNode = clNodeElement;

		return(clNode);
	}
}
