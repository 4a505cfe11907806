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

		if (clNode.getNodeName().equals("api"))
		{
			clNodeMap=clNode.getAttributes();
			/**** get XML mandatory attributes ****/
			if(clNodeMap.getNamedItem("Cclass")!=null)
				m_sClass=clNodeMap.getNamedItem("Cclass").getNodeValue();
			if(clNodeMap.getNamedItem("Cgroup")!=null)
				m_sGroup=clNodeMap.getNamedItem("Cgroup").getNodeValue();
			if(clNodeMap.getNamedItem("Capiversion")!=null)
				m_sApiVersion=clNodeMap.getNamedItem("Capiversion").getNodeValue();

			/*** check that mandatory attributes Cclass, Cgroup and Capiversion are present ***/
			if(m_sClass.isEmpty()||m_sGroup.isEmpty()||m_sApiVersion.isEmpty())
				m_bCompliant=false;
			if(m_bCompliant)
			{
				/*** get XML optional attributes ***/
				if(clNodeMap.getNamedItem("exclusive")!=null)
					m_sExclusive=clNodeMap.getNamedItem("exclusive").getNodeValue();
				if(clNodeMap.getNamedItem("Cvendor")!=null)
					m_sVendor=clNodeMap.getNamedItem("Cvendor").getNodeValue();
				if(clNodeMap.getNamedItem("condition")!=null)
					m_sCondition=clNodeMap.getNamedItem("condition").getNodeValue();

				clSubNodeList=clNode.getChildNodes();		
				/************* check all elements ************/
				for (int iCount = 0; iCount<clSubNodeList.getLength(); iCount++)
				{
					clSubNode=clSubNodeList.item(iCount);
					switch (clSubNode.getNodeName())
					{
					case "description":
						m_sDescription=clSubNode.getTextContent();
						break;
					case "files":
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
		Element clNodeElement = clDocument.createElement("api");				// create api node 
		/****	add mandatory Attributes ****/
		clNodeElement.setAttribute("Cclass", m_sClass);
		clNodeElement.setAttribute("Cgroup",m_sGroup);
		clNodeElement.setAttribute("Capiversion",m_sApiVersion);
		/****	add optional Attributes ****/
		if (!m_sExclusive.isEmpty())
			clNodeElement.setAttribute("exclusive", m_sExclusive);
		if (!m_sVendor.isEmpty())
			clNodeElement.setAttribute("Cvendor", m_sVendor);
		if (!m_sCondition.isEmpty())
			clNodeElement.setAttribute("condition", m_sCondition);

		/***** add description if not empty *****/
		if(!m_sDescription.isEmpty())
		{
			Node clSubNode=clDocument.createElement("description");	//create description node
			clSubNode.setTextContent(m_sDescription);							//set description text content
			clNodeElement.appendChild(clSubNode);	
		}
		/***** add api files information*****/
		addAllFilesNode(clDocument,clNodeElement);
		Node clNode = clNodeElement;
		return clNode;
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
			Node clNode = clDocument.createElement("files");		// add files node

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
			if(clSubNode.getNodeName().equals("file"))
			{
				LibraryFile clApiFile= new LibraryFile(clSubNode); //store the file 
				if(clApiFile.isCompliant())
					m_clApiFilesList.add(clApiFile);
			}
		}
	}

}
