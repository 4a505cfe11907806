/*
 * Holds a debug configuration element's protocol, clock and swj values as strings. Each starts
 * from a built-in default, and attributes found when parsing override it. addNode writes an
 * attribute only when its value differs from the default. getClock converts the clock text to an
 * int and isSwj converts the swj text to a boolean.
 */
package com.st.components.pdscmanager.xml.devices;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class DebugConfig implements PdscXmlConstants {

	private static final String DefaultProtocolStringCte = "swd";
	private static final String DefaultSwjStringCte = "1";
	private static final String DefaultClockStringCte = "10000000";
	/**
	 * Numeric twin of the default clock string; getClock returns it when the stored text cannot be
	 * parsed.
	 */
	private static final int DefaultClockvalueCte = 10000000;
	
	private String m_sDefault = DefaultProtocolStringCte;
	private String m_sSwj = DefaultSwjStringCte;
	private String m_sClock = DefaultClockStringCte;	
	private boolean m_bCompliant = true;
	
	public DebugConfig(DebugConfig clDebugConfig) {
		m_sDefault = clDebugConfig.m_sDefault;
		m_sClock = clDebugConfig.m_sClock;
		m_sSwj = clDebugConfig.m_sSwj;
		m_bCompliant = clDebugConfig.m_bCompliant;
	}
	
	/**
	 * Attributes missing from the node keep their defaults, so an element with no attributes reads
	 * as protocol "swd", swj "1" and clock 10000000.
	 */
	public DebugConfig(Node clNode) {
    	String sNodeName = clNode.getNodeName();
    	
    	if (sNodeName.equals(Element_DebugConfigCte)) {
    		
    		NamedNodeMap clNodeMap = clNode.getAttributes();
    		
    		if (clNodeMap.getNamedItem(Attribute_DefaultCte) != null) {
    			m_sDefault = clNodeMap.getNamedItem(Attribute_DefaultCte).getNodeValue();
    		}
    		
    		if (clNodeMap.getNamedItem(Attribute_ClockCte) != null) {
    			m_sClock = clNodeMap.getNamedItem(Attribute_ClockCte).getNodeValue();
    		}
    		
    		if (clNodeMap.getNamedItem(Attribute_SwjCte) != null) {
    			m_sSwj = clNodeMap.getNamedItem(Attribute_SwjCte).getNodeValue();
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
		Element clNodeElement = clDocument.createElement(Element_DebugConfigCte);
		// Values equal to their defaults are not written. Reading the element back restores them,
		// because absent attributes fall back to those same defaults.
		if (!m_sDefault.isEmpty() 
				&& !m_sDefault.equals(DefaultProtocolStringCte)) {
			clNodeElement.setAttribute(Attribute_DefaultCte, m_sDefault);
		}
		
		if (!m_sClock.isEmpty()
				&& !m_sClock.equals(DefaultClockStringCte)) {
			clNodeElement.setAttribute(Attribute_ClockCte, m_sClock);
		}
		
		if (!m_sSwj.isEmpty()
				&& !m_sSwj.equals(DefaultSwjStringCte)) {
			clNodeElement.setAttribute(Attribute_SwjCte, m_sSwj);
		}
		
		return clNodeElement;
	}

	public String getDefault() {
		return m_sDefault;
	}

	public void setDefault(String sDefault) {
		this.m_sDefault = sDefault;
	}

	public int getClock() {
		int iClock;
		try {
			// Only decimal text parses. For example, "0x989680", or a value above
			// Integer.MAX_VALUE, throws and yields 10000000 instead.
			iClock = new Integer(m_sClock).intValue();
		}
		catch (Exception clException) {
			iClock = DefaultClockvalueCte;
		}
		return iClock;
	}

	public void setClock(int iClock) {
		this.m_sClock = String.valueOf(iClock);
	}

	public boolean isSwj() {
		boolean bRet = false;
		// Only the exact true constant counts as true; any other stored text gives false.
		if (m_sSwj.equals(PdscBoolean_TrueCte)) {
			bRet = true;
		}
		return bRet;
	}

	public void setSwj(boolean bSwj) {
		
		// Stores the true or false constant; addNode later leaves the attribute out only if the
		// stored text equals the default "1".
		if (bSwj) {
			m_sSwj = PdscBoolean_TrueCte;
		}
		else {
			m_sSwj = PdscBoolean_FalseCte;
		}
	}
}
