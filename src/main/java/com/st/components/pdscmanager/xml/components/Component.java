package com.st.components.pdscmanager.xml.components;

import com.st.components.pdscmanager.xml.PdscXmlConstants;
import com.st.components.pdscmanager.xml.common.LibraryFile;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * PDSC XML correspondence of <component> XML element
 */
public class Component implements PdscXmlConstants
{

	/***************************************************** Members Declaration *****************************************************/
	/**
	 * Component CMSIS class (mandatory)
	 */
	private String m_sClass="";
	/**
	 * Component CMSIS Group (mandatory)
	 */
	private String m_sGroup="";
	/**
	 * Component CMSIS Sub-group (optional)
	 */
	private String m_sSub="";
	/**
	 * Component CMSIS Version (mandatory)
	 */
	private String m_sVersion="";
	/**
	 * Component CMSIS vendor (optional, default is the pack or bundle vendor)
	 */
	private String m_sVendor="";
	/**
	 * Component CMSIS Variant (optional)
	 */
	private String m_sVariant="";
	/**
	 * Component CMSIS Api version (optional)
	 */
	private String m_sApiVersion="";
	/**
	 * Component CMSIS condition (optional)
	 */
	private String m_sCondition="";
	/**
	 * Component CMSIS max instances (optional)
	 */
	private String m_sMaxInstances="";
	/**
	 * Component CMSIS deprecated information (optional)
	 */
	private String m_sDeprecated="";
	/**
	 * Component CMSIS description (optional)
	 */
	private String m_sDescription="";
	/**
	 * Component CMSIS Rte components information (optional)
	 */
	private String m_sRteComponent="";
	/**
	 * Component CMSIS generator information name (optional)
	 */
	private String m_sGenerator="";
	/**
	 * Component CMSIS parent bundle name (optional)
	 */
	private String m_sBundle="";
	/**
	 * Component CMSIS default variant information (optional)
	 */
	private String m_sIsDefaultVariant="";

	/**
	 * Component CMSIS files list
	 */
	private List<LibraryFile> m_clComponentFilesList = new ArrayList<>();

	/**
	 * Component compliance check (mandatory attributes presence check)
	 */
	private boolean m_bCompliant = true;  

	/**
	 * Component parent Bundle description (same as bundle one)
	 */
	private String m_sBundleDescritpion="";

	/**
	 * Component parent Bundle documentation (same as bundle one)
	 */
	private String m_sBundleDoc="";


	/***************************************************** Constructor(s) *****************************************************/
	/**
	 * Constructor
	 * 
	 * @param sCclass Component class
	 * @param sCgroup Component group
	 * @param sCversion Component version
	 */
	public Component(String sCclass,String sCgroup,String sCversion)
	{
		m_sGroup=sCgroup;
		m_sClass=sCclass;
		m_sVersion=sCversion;
	}

	/**
	 * Copy constructor
	 * @param clComponent Component to be copied
	 */
	public Component(Component clComponent)
	{
		m_sClass=clComponent.m_sClass;
		m_sGroup=clComponent.m_sGroup;
		m_sSub=clComponent.m_sSub;
		m_sVersion=clComponent.m_sVersion;
		m_sVendor=clComponent.m_sVendor;
		m_sBundle=clComponent.m_sBundle;
		m_sVariant=clComponent.m_sVariant; 
		m_sApiVersion=clComponent.m_sApiVersion;
		m_sCondition=clComponent.m_sCondition;
		m_sMaxInstances=clComponent.m_sMaxInstances;
		m_sDeprecated=clComponent.m_sDeprecated;
		// The copy constructor shares string values only; immutable strings make this equivalent
		// to a deep copy for these fields.
		m_sDescription=clComponent.m_sDescription;
		m_sRteComponent=clComponent.m_sRteComponent;
		m_bCompliant=clComponent.m_bCompliant;
		m_sGenerator=clComponent.m_sGenerator;
		m_sIsDefaultVariant=clComponent.m_sIsDefaultVariant;
		// Files are deep-copied. The bundle description and doc are not copied, so a copy always
		// starts with those two fields empty.
		for(LibraryFile clFile:clComponent.m_clComponentFilesList)
			m_clComponentFilesList.add(new LibraryFile(clFile));
	}

	/**
	 * Constructor based reading the XML component element only
	 * @param clNode Component Xml node
	 * @param sPackVendor Pack vendor
	 */
	public Component(Node clNode,String sPackVendor)
	{
		// The pack vendor is the default and is replaced only if the element carries its own
		// Cvendor.
		m_sVendor=sPackVendor;
		readNode(clNode);
	}

	/**
	 * Constructor based reading the XML component element and parent node information
	 * @param clNode Component node
	 * @param sCClass Bundle class
	 * @param sCVersion Bundle version
	 * @param sCVendor Bundle vendor
	 * @param sBundleName Bundle name
	 */
	public Component(Node clNode,String sCClass,String sCVersion, String sCVendor,String sBundleName)
	{
		m_sClass=sCClass;
		m_sVersion=sCVersion;
		m_sVendor=sCVendor;
		m_sBundle=sBundleName;
		// Bundle-level values are set first so attributes on the component element override them;
		// readNode only overwrites fields whose attribute is present.
		readNode(clNode);
	}

	/**
	 * return the Bundle description
	 * @return m_sBundleDescritpion
	 */
	public String geBundleDescritpion()
	{
		return m_sBundleDescritpion;
	}

	/**
	 * Set the bundle description to be the same as the one present in parent bundle
	 * @param m_sBundleDescritpion the m_sBundleDescritpion to set
	 */
	public void setBundleDescritpion(String m_sBundleDescritpion)
	{
		this.m_sBundleDescritpion= m_sBundleDescritpion;
	}

	/**
	 * return the Bundle documentation
	 * @return m_sBundleDoc
	 */
	public String getBundleDoc()
	{
		return this.m_sBundleDoc;
	}

	/**
	 * Set the bundle documentation to be the same as the one present in parent bundle
	 * @param m_sBundleDoc the m_sBundleDoc to set
	 */
	public void setBundleDoc(String m_sBundleDoc)
	{
		this.m_sBundleDoc= m_sBundleDoc;
	}

	/**
	 * return the compliant status of the component
	 * @return Component compliant status
	 */
	public boolean isCompliant() {return m_bCompliant;}

	/**
	 * Check whether the given component matches this one (empty attributes match any value)
	 * @param clComponent Component to be compared
	 * @return true if matching
	 */
	public boolean isMatching(Component clComponent)
	{
		boolean retVal=false;

		// Matching is one-directional: an empty field on this component acts as a wildcard, but an
		// empty field on the other component only matches an empty field here. Sub-group, max
		// instances and other fields outside this list are ignored.
		if((this.m_sClass.isEmpty()||this.m_sClass.equals(clComponent.m_sClass)) &&
				(this.m_sGroup.isEmpty()||this.m_sGroup.equals(clComponent.m_sGroup)) &&
				(this.m_sSub.isEmpty()||this.m_sSub.equals(clComponent.m_sSub)) &&
				(this.m_sVersion.isEmpty()||this.m_sVersion.equals(clComponent.m_sVersion)) &&
				(this.m_sVendor.isEmpty()||this.m_sVendor.equals(clComponent.m_sVendor)) &&
				(this.m_sVariant.isEmpty()||this.m_sVariant.equals(clComponent.m_sVariant)) &&
				(this.m_sApiVersion.isEmpty()||this.m_sApiVersion.equals(clComponent.m_sApiVersion)) &&
				(this.m_sCondition.isEmpty()||this.m_sCondition.equals(clComponent.m_sCondition)))
			retVal=true;
		return retVal;
	}

	/**
	 * Generate the XML node corresponding to component information
	 * @param clDocument document in which XML node is added
	 * @param bIsBundle Information that the component where parent element is a bundle
	 * @param sPackVendor Pack vendor (component vendor is written only if different)
	 * @return created component node
	 */
	public Node addNode(Document clDocument,boolean bIsBundle,String sPackVendor)
	{
		Element clNodeElement = clDocument.createElement(Element_ComponentCte);				// create component node 
		/****	add mandatory Attributes (if bundle the class and version are not generated****/
		if(!bIsBundle)
			clNodeElement.setAttribute(Attribute_CClassCte, m_sClass);
		clNodeElement.setAttribute(Attribute_CGroupCte,m_sGroup);
		if(!bIsBundle)
			clNodeElement.setAttribute(Attribute_CVersionCte,m_sVersion);
		/****	add optional Attributes (if bundle the vendor is not generated****/
		if(!bIsBundle&&!m_sVendor.isEmpty()&&!m_sVendor.equals(sPackVendor))
			clNodeElement.setAttribute(Attribute_CVendorCte, m_sVendor);
		if (!m_sSub.isEmpty())
			clNodeElement.setAttribute(Attribute_CSubCte, m_sSub);
		if (!m_sVariant.isEmpty())
			clNodeElement.setAttribute(Attribute_CVariantCte, m_sVariant);
		if (!m_sApiVersion.isEmpty())
			clNodeElement.setAttribute(Attribute_CApiVersionCte, m_sApiVersion);
		if (!m_sCondition.isEmpty())
			clNodeElement.setAttribute(Attribute_ConditionCte, m_sCondition);
		if (!m_sMaxInstances.isEmpty())
			clNodeElement.setAttribute(Attribute_MaxInstancesCte, m_sMaxInstances);
		if (!m_sGenerator.isEmpty())
			clNodeElement.setAttribute(Attribute_GeneratorCte, m_sGenerator);
		if (!m_sIsDefaultVariant.isEmpty())
			clNodeElement.setAttribute(Attribute_IsDefaultVariantCte, m_sIsDefaultVariant);

		/***** add description if not empty *****/
		if(!m_sDescription.isEmpty())
		{
			Node clSubNode=clDocument.createElement(Element_DescriptionCte);	//create description node
			clSubNode.setTextContent(m_sDescription);							//set description text content
			clNodeElement.appendChild(clSubNode);	
		}
		/***** add deprecated if not empty *****/
		if(!m_sDeprecated.isEmpty())
		{
			Node clSubNode=clDocument.createElement(Element_DeprecatedCte);	//create deprecated node
			clSubNode.setTextContent(m_sDeprecated);							//set deprecated text content
			clNodeElement.appendChild(clSubNode);								//add deprecated node
		}
		/***** add RTE components information *****/
		if(!m_sRteComponent.isEmpty())
		{
			Node clSubNode=clDocument.createElement(Element_RteComponentsCte);	//create RTE components node
			// A comment read in front of the text is written back as an XML comment, not as
			// escaped character data; the writer lays out the text beside it.
			int iCommentEnd = m_sRteComponent.startsWith("<!-- ") ? m_sRteComponent.indexOf("-->") : -1;
			if(iCommentEnd >= 0)
			{
				clSubNode.appendChild(clDocument.createComment(m_sRteComponent.substring(5, iCommentEnd)));
				clSubNode.appendChild(clDocument.createTextNode(m_sRteComponent.substring(iCommentEnd + 3).trim()));
			}
			else
				clSubNode.setTextContent(m_sRteComponent);							
			clNodeElement.appendChild(clSubNode);								//add RTE components node
		}
		/***** add component files information*****/
		addAllFilesNode(clDocument,clNodeElement);
		// The element is returned unattached; callers append it under their own parent.
		return clNodeElement;
	}

	/**
	 * return component attributes value if present.
	 * If attribute not found, an empty string is returned
	 * @param sAttributeName
	 * 			<ul>
	 * 			<li>class name</li>
	 * 			<li>Group name</li>
	 * 			<li>sub name</li>
	 * 			<li>variant name</li>
	 * 			<li>version name</li>
	 * 			<li>api version name</li>
	 * 			<li>vendor name</li>
	 * 			<li>condition</li>
	 * 			</ul>
	 * @return Attribute value or empty string
	 */
	public String getAttribute(String sAttributeName)
	{
		String sValue="";

		switch(sAttributeName)
		{
		case Attribute_CClassCte:
			sValue=m_sClass;
			break;
		case Attribute_CGroupCte:
			sValue=m_sGroup;
			break;
		case Attribute_CSubCte:
			sValue=m_sSub;
			break;
		case Attribute_CVariantCte:
			sValue=m_sVariant;
			break;
		case Attribute_CVersionCte:
			sValue=m_sVersion;
			break;

		case Attribute_CApiVersionCte:
			sValue=m_sApiVersion;
			break;
		case Attribute_CVendorCte:
			sValue=m_sVendor;
			break;
		case Attribute_ConditionCte:
			sValue=m_sCondition;
			break;

		}
		return sValue;
	}

	public String getCClass()
	{
		return m_sClass;
	}

	public void setCClass(String sClass)
	{
		this.m_sClass= sClass;
	}

	public String getCGroup() {
		return m_sGroup;
	}

	public void setCGroup(String sGroup) {
		this.m_sGroup= sGroup;
	}


	public String getCSub() {
		return m_sSub;
	}

	public void setCSub(String sSub)
	{
		this.m_sSub= sSub;
	}

	public String getCVariant() 
	{
		return m_sVariant;
	}

	public void setCVariant(String sVariant) 
	{
		this.m_sVariant= sVariant;
	}


	public String getCVersion() {
		return m_sVersion;
	}

	public void setCVersion(String sVersion) {
		this.m_sVersion= sVersion;
	}

	public String getCApiVersion() {
		return m_sApiVersion;
	}

	public void setCApiVersion(String sApiVersion) {
		this.m_sApiVersion= sApiVersion;
	}

	public String getCondition() {
		return m_sCondition;
	}

	public void setCondition(String sCondition) {
		this.m_sCondition= sCondition;
	}

	public int getMaxInstances() {
		// An absent maxInstances means one instance. A non-numeric stored value makes
		// Integer.valueOf throw NumberFormatException.
		if (m_sMaxInstances.isEmpty())
			return 1;
		else 
			return Integer.valueOf(m_sMaxInstances);
	}

	public void setMaxInstances(int iMaxInstances) {
		this.m_sMaxInstances= Integer.toString(iMaxInstances);
	}

	public String getCVendor() {
		return m_sVendor;
	}

	public void setCVendor(String sVendor) {
		this.m_sVendor= sVendor;
	}

	public String getParentBundleName() {
		return m_sBundle;
	}

	public String getDescription() {
		return m_sDescription;
	}

	public void setDescription(String m_sDescription) {
		this.m_sDescription = m_sDescription;
	}

	public String getDeprecated() {
		return m_sDeprecated;
	}

	public void setDeprecated(String m_sDeprecated) {
		this.m_sDeprecated = m_sDeprecated;
	}

	public String getDefaultVaraint() {
		return m_sIsDefaultVariant;
	}

	public String getGeneratorFile() {
		return m_sGenerator;
	}


	public String getRteComponents() {
		return m_sRteComponent;
	}

	public void setRteComponents(String sComponents) {
		this.m_sRteComponent = sComponents;
	}
	public List<LibraryFile> getFilesList() {
		return m_clComponentFilesList;
	}

	public void setFilesList(List<LibraryFile> m_clComponentFilesList) {
		// The list is stored by reference, not copied.
		this.m_clComponentFilesList = m_clComponentFilesList;
	}

	/**
	 * Read information from node to create component description 
	 * @param clNode Node related to root element
	 */
	private void readNode(Node clNode)
	{
		NodeList clSubNodeList; 
		Node clSubNode;
		NamedNodeMap clNodeMap;
		String sNodeName;

		sNodeName = clNode.getNodeName();

		if (sNodeName.equals(Element_ComponentCte))
		{
			clNodeMap=clNode.getAttributes();
			/**** get XML mandatory attributes ****/
			if(clNodeMap.getNamedItem(Attribute_CClassCte)!=null)
				m_sClass=clNodeMap.getNamedItem(Attribute_CClassCte).getNodeValue();
			if(clNodeMap.getNamedItem(Attribute_CGroupCte)!=null)
				m_sGroup=clNodeMap.getNamedItem(Attribute_CGroupCte).getNodeValue();
			if(clNodeMap.getNamedItem(Attribute_CVersionCte)!=null)
				m_sVersion=clNodeMap.getNamedItem(Attribute_CVersionCte).getNodeValue();

			/*** check that mandatory attributes Cclass, Cgroup and Cversion are present ***/
			if(m_sClass.isEmpty()||m_sGroup.isEmpty()||m_sVersion.isEmpty())
				m_bCompliant=false;
			// Optional attributes and child elements are read only when Cclass, Cgroup and
			// Cversion are all non-empty, so a non-compliant component keeps its defaults for
			// everything else.
			if(m_bCompliant)
			{
				/*** get XML optional attributes ***/
				if(clNodeMap.getNamedItem(Attribute_CSubCte)!=null)
					m_sSub=clNodeMap.getNamedItem(Attribute_CSubCte).getNodeValue();
				if(clNodeMap.getNamedItem(Attribute_CVendorCte)!=null)
					m_sVendor=clNodeMap.getNamedItem(Attribute_CVendorCte).getNodeValue();
				if (clNodeMap.getNamedItem(Attribute_CVariantCte)!=null)
					m_sVariant=clNodeMap.getNamedItem(Attribute_CVariantCte).getNodeValue();
				if (clNodeMap.getNamedItem(Attribute_CApiVersionCte)!=null)
					m_sApiVersion=clNodeMap.getNamedItem(Attribute_CApiVersionCte).getNodeValue();
				if(clNodeMap.getNamedItem(Attribute_ConditionCte)!=null)
					m_sCondition=clNodeMap.getNamedItem(Attribute_ConditionCte).getNodeValue();
				if(clNodeMap.getNamedItem(Attribute_MaxInstancesCte)!=null)
					m_sMaxInstances=clNodeMap.getNamedItem(Attribute_MaxInstancesCte).getNodeValue();
				if(clNodeMap.getNamedItem(Attribute_IsDefaultVariantCte)!=null)
					m_sIsDefaultVariant=clNodeMap.getNamedItem(Attribute_IsDefaultVariantCte).getNodeValue();
				if(clNodeMap.getNamedItem(Attribute_GeneratorCte)!=null)
					m_sGenerator=clNodeMap.getNamedItem(Attribute_GeneratorCte).getNodeValue();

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
					case Element_DeprecatedCte:
						m_sDeprecated=clSubNode.getTextContent();
						break;
					case Element_RteComponentsCte:
						String sText="";
						String sComment="";

						NodeList commentList = clSubNode.getChildNodes();
						for( int j = 0; j< commentList.getLength(); j++) {  
							Node n = commentList.item(j);  
							int type = n.getNodeType();  
							// Comment node, keep it as XML comment text
							if( type == Node.COMMENT_NODE ) {  
								Comment comment = (Comment) n;  
								sComment  = "<!-- ";
								sComment= sComment+ comment.getData();
								sComment = sComment + "-->"; 
							}  
						}
						// getTextContent excludes comment nodes, so the comment text is rebuilt
						// separately and placed in front; for a comment "x" and text "y" the
						// stored value is "<!-- x-->y".
						sText=clSubNode.getTextContent();
						m_sRteComponent=sComment+sText;					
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
	 * Generate all the files XML node of component description
	 * @param clDocument Document in which files information is added
	 * @param clParentNode Parent node to which files information is added
	 */
	private void addAllFilesNode(Document clDocument,Node clParentNode)
	{
		/**** check if there is files to be written ****/
		if(m_clComponentFilesList.size()!=0)
		{
			Node clNode = clDocument.createElement(Element_FilesListCte);		// add files node

			for (LibraryFile clComponentFile:m_clComponentFilesList)
				clNode.appendChild(clComponentFile.addNode(clDocument));

			clParentNode.appendChild(clNode);
		}

	}

	/**
	 * Read all the compliant files of the component files node
	 * @param clNode Node from which files information is read
	 */
	private void getAllFiles(Node clNode)
	{
		NodeList clSubNodeList=clNode.getChildNodes();
		for (int iCount = 0; iCount<clSubNodeList.getLength(); iCount++)
		{
			Node clSubNode=clSubNodeList.item(iCount);
			// Only child elements named "file" are considered; text and comment nodes between them
			// are ignored.
			if(clSubNode.getNodeName().equals(Element_FileCte))
			{
				LibraryFile clComponentFile= new LibraryFile(clSubNode); //store the file 
				// Files that fail their own compliance check are skipped without affecting this
				// component's compliance.
				if(clComponentFile.isCompliant())
					m_clComponentFilesList.add(clComponentFile);
			}
		}

	}

}
