package com.st.components.pdscmanager.xml.conditions;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Model of one test of a condition: an "accept", "require" or "deny" element. The test remembers
 * its own tag and keeps its attributes (Dvendor, Dname, Cclass, condition, ...) in document order.
 */
public class Test implements PdscXmlConstants {

	private String m_sTag = "";
	private Map<String, String> m_clAttributeMap = new LinkedHashMap<String, String>();
	private boolean m_bCompliant = true;

	/**
	 * Copy constructor; the attributes are copied into a map of its own.
	 */
	public Test(Test clTest) {
		m_sTag = clTest.m_sTag;
		m_clAttributeMap.putAll(clTest.m_clAttributeMap);
		m_bCompliant = clTest.m_bCompliant;
	}

	public Test(Node clNode) {
		m_sTag = clNode.getNodeName();

		if (m_sTag.equals(Element_AcceptCte) || m_sTag.equals(Element_RequireCte) || m_sTag.equals(Element_DenyCte)) {
			NamedNodeMap clNodeMap = clNode.getAttributes();

			for (int iCount = 0; iCount < clNodeMap.getLength(); iCount++) {
				Node clAttribute = clNodeMap.item(iCount);
				m_clAttributeMap.put(clAttribute.getNodeName(), clAttribute.getNodeValue());
			}

			// A test without any attribute tests nothing and is not compliant.
			m_bCompliant = !m_clAttributeMap.isEmpty();
		}
		else {
			m_bCompliant = false;
		}
	}

	public boolean isCompliant() {
		return m_bCompliant;
	}

	/**
	 * Writes the element under its own tag with its non-empty attributes.
	 */
	public Node addNode(Document clDocument) {

		Element clNodeElement = clDocument.createElement(m_sTag);

		for (Map.Entry<String, String> clAttribute : m_clAttributeMap.entrySet()) {
			if (!clAttribute.getValue().isEmpty()) {
				clNodeElement.setAttribute(clAttribute.getKey(), clAttribute.getValue());
			}
		}

		return clNodeElement;
	}
}
