package com.st.components.pdscmanager.xml.apis;

import com.st.components.pdscmanager.xml.PdscXmlConstants;
import com.st.components.pdscmanager.xml.common.LibraryFile;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * PDSC XML correspondence of <api> XML element
 */
public class Api implements PdscXmlConstants
{

	/***************************************************** Members Declaration *****************************************************/
	/**
	 * Api CMSIS class (mandatory)
	 */
	private String m_sClass="";
	/**
	 * Api CMSIS Group (mandatory)
	 */
	private String m_sGroup="";
	/**
	 * Api CMSIS Api version (mandatory)
	 */
	private String m_sApiVersion="";
	/**
	 * Api exclusive information, "0" or "1" (optional)
	 */
	private String m_sExclusive="";
	/**
	 * Api CMSIS vendor (optional)
	 */
	private String m_sVendor="";
	/**
	 * Api CMSIS condition (optional)
	 */
	private String m_sCondition="";
	/**
	 * Api CMSIS description (optional)
	 */
	private String m_sDescription="";

	/**
	 * Api CMSIS files list
	 */
	private List<LibraryFile> m_clApiFilesList = new ArrayList<>();

	/**
	 * Api compliance check (mandatory attributes presence check)
	 */
	private boolean m_bCompliant = true;


	/***************************************************** Constructor(s) *****************************************************/
	/**
	 * Constructor based reading the XML api element
	 * @param clNode Api Xml node
	 */
	public Api(Node clNode)
	{
		NodeList clSubNodeList; 
		Node clSubNode;
		NamedNodeMap clNodeMap;

		if (clNode.getNodeName().equals(Element_ApiCte))
		{
			clNodeMap=clNode.getAttributes();
			/**** get XML mandatory attributes ****/
			if(clNodeMap.getNamedItem(Attribute_CClassCte)!=null)
				m_sClass=clNodeMap.getNamedItem(Attribute_CClassCte).getNodeValue();
			if(clNodeMap.getNamedItem(Attribute_CGroupCte)!=null)
				m_sGroup=clNodeMap.getNamedItem(Attribute_CGroupCte).getNodeValue();
			if(clNodeMap.getNamedItem(Attribute_CApiVersionCte)!=null)
				m_sApiVersion=clNodeMap.getNamedItem(Attribute_CApiVersionCte).getNodeValue();

			/*** check that mandatory attributes Cclass, Cgroup and Capiversion are present ***/
			if(m_sClass.isEmpty()||m_sGroup.isEmpty()||m_sApiVersion.isEmpty())
				m_bCompliant=false;
			if(m_bCompliant)
			{
				/*** get XML optional attributes ***/
				if(clNodeMap.getNamedItem(Attribute_ExclusiveCte)!=null)
					m_sExclusive=clNodeMap.getNamedItem(Attribute_ExclusiveCte).getNodeValue();
				if(clNodeMap.getNamedItem(Attribute_CVendorCte)!=null)
					m_sVendor=clNodeMap.getNamedItem(Attribute_CVendorCte).getNodeValue();
				if(clNodeMap.getNamedItem(Attribute_ConditionCte)!=null)
					m_sCondition=clNodeMap.getNamedItem(Attribute_ConditionCte).getNodeValue();

				clSubNodeList=clNode.getChildNodes();		
				/************* check all elements ************/
				for (int iCount = 0; iCount<clSubNodeList.getLength(); iCount++)
				{
					clSubNode=clSubNodeList.item(iCount);
					switch (clSubNode.getNodeName())
					{
					case Element_DescriptionCte:
						m_sDescription=clSubNode.getTextContent();
						break;
					case Element_FilesListCte:
						getAllFiles(clSubNode);	
						break;
					}
				}
			}
		}
		else
			m_bCompliant=false;
	}

	/**
	 * return the compliant status of the api
	 * @return Api compliant status
	 */
	public boolean isCompliant() {return m_bCompliant;}

	/**
	 * Generate the XML node corresponding to api information
	 * @param clDocument document in which XML node is added
	 * @return created api node
	 */
	public Node addNode(Document clDocument)
	{
		Element clNodeElement = clDocument.createElement(Element_ApiCte);				// create api node 
		/****	add mandatory Attributes ****/
		clNodeElement.setAttribute(Attribute_CClassCte, m_sClass);
		clNodeElement.setAttribute(Attribute_CGroupCte,m_sGroup);
		clNodeElement.setAttribute(Attribute_CApiVersionCte,m_sApiVersion);
		/****	add optional Attributes ****/
		if (!m_sExclusive.isEmpty())
			clNodeElement.setAttribute(Attribute_ExclusiveCte, m_sExclusive);
		if (!m_sVendor.isEmpty())
			clNodeElement.setAttribute(Attribute_CVendorCte, m_sVendor);
		if (!m_sCondition.isEmpty())
			clNodeElement.setAttribute(Attribute_ConditionCte, m_sCondition);

		/***** add description if not empty *****/
		if(!m_sDescription.isEmpty())
		{
			Node clSubNode=clDocument.createElement(Element_DescriptionCte);	//create description node
			clSubNode.setTextContent(m_sDescription);							//set description text content
			clNodeElement.appendChild(clSubNode);	
		}
		/***** add api files information*****/
		addAllFilesNode(clDocument,clNodeElement);
		return clNodeElement;
	}

	/**
	 * Generate all the files XML node of api description
	 * @param clDocument Document in which files information is added
	 * @param clParentNode Parent node to which files information is added
	 */
	private void addAllFilesNode(Document clDocument,Node clParentNode)
	{
		/**** check if there is files to be written ****/
		if(m_clApiFilesList.size()!=0)
		{
			Node clNode = clDocument.createElement(Element_FilesListCte);		// add files node

			for (LibraryFile clApiFile:m_clApiFilesList)
				clNode.appendChild(clApiFile.addNode(clDocument));

			clParentNode.appendChild(clNode);
		}
	}

	/**
	 * Read all the compliant files of the api files node
	 * @param clNode Node from which files information is read
	 */
	private void getAllFiles(Node clNode)
	{
		NodeList clSubNodeList=clNode.getChildNodes();
		for (int iCount = 0; iCount<clSubNodeList.getLength(); iCount++)
		{
			Node clSubNode=clSubNodeList.item(iCount);
			if(clSubNode.getNodeName().equals(Element_FileCte))
			{
				LibraryFile clApiFile= new LibraryFile(clSubNode); //store the file 
				if(clApiFile.isCompliant())
					m_clApiFilesList.add(clApiFile);
			}
		}
	}

}
