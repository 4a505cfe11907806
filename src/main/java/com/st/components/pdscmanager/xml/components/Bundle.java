package com.st.components.pdscmanager.xml.components;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * PDSC XML correspondence of <bundle> XML element
 */
public class Bundle implements PdscXmlConstants
{

	/***************************************************** Members Declaration *****************************************************/
	/**
	 * Bundle name (mandatory)
	 */
	private String m_sName = "";
	/**
	 * Bundle CMSIS class (mandatory)
	 */
	private String m_sClass = "";
	/**
	 * Bundle CMSIS version (mandatory)
	 */
	private String m_sVersion = "";
	/**
	 * Bundle CMSIS vendor (optional, default is the pack vendor)
	 */
	private String m_sVendor = "";
	/**
	 * Bundle CMSIS description (optional)
	 */
	private String m_sDescription = "";
	/**
	 * Bundle CMSIS documentation (optional)
	 */
	private String m_sDoc = "";
	/**
	 * Bundle CMSIS component list
	 */
	private List<Component> m_clComponentList = new ArrayList<>();

	/**
	 * Bundle compliance check (mandatory attributes presence check)
	 */
	private boolean m_bCompliant = true;

	/***************************************************** Constructor(s) *****************************************************/
	/**
	 * Constructor
	 * 
	 * @param sName Bundle name
	 * @param sClass Bundle class
	 * @param sVersion Bundle Version
	 */
	public Bundle(String sName, String sClass, String sVersion)
	{
		m_sName = sName;
		m_sClass = sClass;
		m_sVersion = sVersion;
	}

	/**
	 * Copy constructor
	 * @param clBundle Bundle to be copied
	 */
	public Bundle(Bundle clBundle)
	{
		m_sName=clBundle.m_sName;
		m_sClass=clBundle.m_sClass;
		m_sVersion=clBundle.m_sVersion;
		m_sVendor=clBundle.m_sVendor;
		m_sDescription=clBundle.m_sDescription;
		m_sDoc=clBundle.m_sDoc;
		m_bCompliant=clBundle.m_bCompliant;
		// Components are deep-copied so edits to the copy's components do not reach the source
		// bundle.
		for(Component clComponent:clBundle.m_clComponentList)
			m_clComponentList.add(new Component(clComponent));

	}

	/**
	 * Constructor based reading the XML bundle element
	 * @param clNode Bundle Xml node
	 * @param sPackVendor Pack vendor
	 */
	public Bundle(Node clNode,String sPackVendor)
	{		
		NodeList clSubNodeList; 
		Node clSubNode;
		NamedNodeMap clNodeMap;
		String sNodeName;


		sNodeName = clNode.getNodeName();

		// Any node other than a bundle element leaves every field at its default and marks the
		// bundle non-compliant.
		if (sNodeName.equals(Element_BundleCte))
		{
			clNodeMap=clNode.getAttributes();
			/**** get XML mandatory attributes ****/
			if (clNodeMap.getNamedItem(Attribute_CBundleCte)!=null)
				m_sName=clNodeMap.getNamedItem(Attribute_CBundleCte).getNodeValue();
			if (clNodeMap.getNamedItem(Attribute_CClassCte)!=null)
				m_sClass=clNodeMap.getNamedItem(Attribute_CClassCte).getNodeValue();
			if (clNodeMap.getNamedItem(Attribute_CVersionCte)!=null)
				m_sVersion=clNodeMap.getNamedItem(Attribute_CVersionCte).getNodeValue();
			/*** check that mandatory attributes Cbundle, Cclass and Cversion are present ***/
			if(m_sName.isEmpty()||m_sClass.isEmpty()||m_sVersion.isEmpty())
				m_bCompliant=false;

			// When a mandatory attribute is missing, the vendor, description, doc and components
			// are never read, so a non-compliant bundle keeps empty values for all of them.
			if(m_bCompliant)
			{
				 			/*** get XML optional attributes ***/
				if (clNodeMap.getNamedItem(Attribute_CVendorCte)!=null)
					m_sVendor=clNodeMap.getNamedItem(Attribute_CVendorCte).getNodeValue();
				else
					m_sVendor=sPackVendor;

				clSubNodeList=clNode.getChildNodes();		
				/************* check all elements attributes ************/
				for (int iCount = 0; iCount<clSubNodeList.getLength(); iCount++)
				{
					clSubNode=clSubNodeList.item(iCount);
					switch (clSubNode.getNodeName())
					{
					case Element_DescriptionCte:
						m_sDescription=clSubNode.getTextContent();
						break;
					case Element_DocCte:
						m_sDoc=clSubNode.getTextContent();
						break;
					case Element_ComponentCte:
						// Each component inherits this bundle's class, version, vendor and name as
						// defaults, so the optional Cvendor must be resolved before this point and
						// the bundle must already be known to be compliant.
						Component clComponent = new Component(clSubNode,m_sClass,m_sVersion,m_sVendor,m_sName);	
						// The bundle description and doc are copied as they stand when this
						// component is reached, so a description or doc element placed after a
						// component leaves that component with the earlier (possibly empty) text.
						clComponent.setBundleDescritpion(m_sDescription);
						clComponent.setBundleDoc(m_sDoc);
						// Non-compliant components are dropped silently; the bundle stays
						// compliant even if every component is rejected.
						if (clComponent.isCompliant())
							m_clComponentList.add(clComponent);
						break;
					}
				}
				
			}
		}
		else
			m_bCompliant=false;
	}

	/**
	 * return the compliant status of the Bundle
	 * @return Bundle compliant status
	 */
	public boolean isCompliant() {return m_bCompliant;}



	/**
	 * Generate the XML node corresponding to Bundle information
	 * @param clDocument document in which XML node has to be added
	 * @param sPackVendor Pack vendor (bundle vendor is written only if different)
	 * @return created bundle node
	 */
	public Node addNode(Document clDocument, String sPackVendor)
	{
		Element clNodeElement = clDocument.createElement(Element_BundleCte);					/**** create node ****/

		/****	add mandatory Attributes  ****/
		clNodeElement.setAttribute(Attribute_CBundleCte, m_sName);
		clNodeElement.setAttribute(Attribute_CClassCte, m_sClass);
		clNodeElement.setAttribute(Attribute_CVersionCte,m_sVersion);
		/****	add optional Attributes  ****/
		if (!m_sVendor.isEmpty()&&!m_sVendor.equals(sPackVendor))
			clNodeElement.setAttribute(Attribute_CVendorCte, m_sVendor);

		/***** add description if not empty *****/
		if(!m_sDescription.isEmpty())
		{
			Node clSubNode=clDocument.createElement(Element_DescriptionCte);	//create description node
			clSubNode.setTextContent(m_sDescription);							//set description text content
			clNodeElement.appendChild(clSubNode);								//add description node
		}

		/***** add doc if not empty *****/
		if(!m_sDoc.isEmpty())
		{
			Node clSubNode=clDocument.createElement(Element_DocCte);			//create doc node
			clSubNode.setTextContent(m_sDoc);									//set doc text content
			clNodeElement.appendChild(clSubNode);								//add doc node
		}

		/***** add all the components *****/
		for(Component clComponent:m_clComponentList)
			clNodeElement.appendChild(clComponent.addNode(clDocument,true,sPackVendor));


		// The element is returned unattached; the caller appends it under its own parent.
		return clNodeElement;
	}

	/**
	 * return bundle attributes value if present.
	 * If attribute not found, an empty string is returned
	 * @param sAttributeName
	 * 			<ul>
	 * 			<li>bundle name</li>
	 * 			<li>class name</li>
	 * 			<li>version name</li>
	 * 			<li>vendor name</li>
	 * 			</ul>
	 * @return Attribute value or empty string
	 */
	public String getAttribute(String sAttributeName)
	{
		String sValue="";

		// Only the four attribute names listed are recognised; any other name, including
		// description or doc, yields an empty string.
		switch(sAttributeName)
		{
		case Attribute_CBundleCte:
			sValue=m_sName;
			break;
		case Attribute_CClassCte:
			sValue=m_sClass;
			break;
		case Attribute_CVersionCte:
			sValue=m_sVersion;
			break;
		case Attribute_CVendorCte:
			sValue=m_sVendor;
			break;
		}
		return sValue;
	}

	public String getName() {
		return m_sName;
	}

	public void setName(String m_sName) {
		this.m_sName = m_sName;
	}

	public String getCClass() {
		return m_sClass;
	}

	public void setCClass(String sClass) {
		this.m_sClass = sClass;
	}

	public String getCVersion() {
		return m_sVersion;
	}

	public void setCVersion(String sVersion) {
		this.m_sVersion= sVersion;
	}

	public String getCVendor() {
		return m_sVendor;
	}

	public void setCVendor(String sVendor) {
		this.m_sVendor= sVendor;
	}

	public String getDescription() {
		return m_sDescription;
	}

	public void setDescription(String m_sDescription) {
		this.m_sDescription = m_sDescription;
	}

	public String getDocumentation() {
		return m_sDoc;
	}

	public void setDocumentation(String m_sDoc) {
		this.m_sDoc = m_sDoc;
	}

	public List<Component> getComponentList() {
		return m_clComponentList;
	}

	public void setComponentList(List<Component> m_clComponentList) {
		// The list is stored by reference, not copied.
		this.m_clComponentList = m_clComponentList;
	}


}
