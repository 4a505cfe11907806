package com.st.components.pdscmanager.xml.common;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * One "file" element; every field defaults to "" and "" means the attribute was not present.
 */
public class LibraryFile implements PdscXmlConstants
{
    private String              m_sName             = "";
    private String              m_sCategory         = "";
    private String              m_sFileAttr        = "";
    private String              m_sSelect           = "";

    private String              m_sVersion          = "";

    private String              m_sFileSrc          = "";

    private String              m_sCondition        = "";


    /**
     * Callers should check this flag before using a LibraryFile built from a node.
     */
    private boolean m_bCompliant = true;    // False if the node is not a file element or lacks name/category



    /**
     * Arguments are stored as given; null values break isMatching, addNode and createNode.
     */
    public LibraryFile(String sFilePathName, String sCategory)
    {
        m_sName               = sFilePathName;
        m_sCategory           = sCategory;
    }

    public LibraryFile(LibraryFile clComponentFile)
    {
        m_sName               = clComponentFile.m_sName;
        m_sCategory           = clComponentFile.m_sCategory;
        m_sFileAttr          = clComponentFile.m_sFileAttr;
        m_sSelect             = clComponentFile.m_sSelect;
        m_sVersion            = clComponentFile.m_sVersion;
        m_sFileSrc            = clComponentFile.m_sFileSrc;
        m_sCondition          = clComponentFile.m_sCondition;
        m_bCompliant          = clComponentFile.m_bCompliant;
    }

    /**
     * Build the file from a 'file' element node
     */
    public LibraryFile(Node clNode)
    {
        String sNodeName = clNode.getNodeName();
        if(sNodeName.equals(Element_FileCte))
        {
            // Load element attribute
            NamedNodeMap clNodeMap = clNode.getAttributes();

            // A missing name or category leaves the field "", which the check below turns into
            // non-compliance.
            if (clNodeMap.getNamedItem(Attribute_NameCte) != null)
                m_sName = clNodeMap.getNamedItem(Attribute_NameCte).getNodeValue();


            if (clNodeMap.getNamedItem(Attribute_CategoryCte) != null)
                m_sCategory = clNodeMap.getNamedItem(Attribute_CategoryCte).getNodeValue();

            // Check minimum parameters
            if (m_sName.isEmpty() || m_sCategory.isEmpty())
            {
                m_bCompliant = false;
            }

            // Optional attributes are read only for compliant files, so a rejected file keeps them
            // all empty.
            if (m_bCompliant)
            {
                if (clNodeMap.getNamedItem(Attribute_FileAttrCte)!=null)
                    m_sFileAttr           = clNodeMap.getNamedItem(Attribute_FileAttrCte).getNodeValue();

                if (clNodeMap.getNamedItem(Attribute_ConditionCte) != null)
                    m_sCondition    = clNodeMap.getNamedItem(Attribute_ConditionCte).getNodeValue();

                if (clNodeMap.getNamedItem(Attribute_SelectCte) != null)
                    m_sSelect       = clNodeMap.getNamedItem(Attribute_SelectCte).getNodeValue();

                if (clNodeMap.getNamedItem(Attribute_FileSrcCte) != null)
                    m_sFileSrc              = clNodeMap.getNamedItem(Attribute_FileSrcCte).getNodeValue();

                if (clNodeMap.getNamedItem(Attribute_VersionCte) != null)
                    m_sVersion              = clNodeMap.getNamedItem(Attribute_VersionCte).getNodeValue();

            }
        }
        else    m_bCompliant = false;
    }


    /**
     * Compare the component file object to another, if each parameter is empty,
     * these will be considered as not required and will be skip
     * (empty string is don't care)
     * @param clComponentFile the file to compare with
     * @return true if every non-empty parameter matches
     */
    public boolean isMatching(LibraryFile clComponentFile)
    {
        // Used as a filter: the receiver is the pattern and the argument the candidate, so the
        // call is not symmetric.
        boolean retVal = false;

        // For example, a pattern with only category "doc" set matches any file whose category is
        // "doc", whatever its name or version.
        if (((m_sName.isEmpty())        || m_sName.equals(clComponentFile.m_sName))         &&
            ((m_sCategory.isEmpty())    || m_sCategory.equals(clComponentFile.m_sCategory)) &&
            ((m_sFileAttr.isEmpty())   || m_sFileAttr.equals(clComponentFile.m_sFileAttr))&&
            ((m_sVersion.isEmpty())     || m_sVersion.equals(clComponentFile.m_sVersion))   &&
            ((m_sSelect.isEmpty())      || m_sSelect.equals(clComponentFile.m_sSelect))     &&
            ((m_sFileSrc.isEmpty())     || m_sFileSrc.equals(clComponentFile.m_sFileSrc))   &&
            ((m_sCondition.isEmpty())   || m_sCondition.equals(clComponentFile.m_sCondition)))
            retVal = true;

        return retVal;
    }

    public boolean isCompliant()
    {
        return m_bCompliant;
    }

    /**
    Add the file element to the given Document\n
    @param clDocument is the document to add the file element to.
    @return the appended node
    */
    public Node addNode(Document clDocument)
    {
        // Fill the specific To be added Node
        Element clNodeElement = clDocument.createElement(Element_FileCte);

        // Name and category are always written, even when empty, because they are the required
        // attributes.
        clNodeElement.setAttribute(Attribute_NameCte, m_sName);
        clNodeElement.setAttribute(Attribute_CategoryCte, m_sCategory);

        if (!m_sFileAttr.isEmpty())
            clNodeElement.setAttribute(Attribute_FileAttrCte, m_sFileAttr);
        if (!m_sCondition.isEmpty())
            clNodeElement.setAttribute(Attribute_ConditionCte, m_sCondition);
        if (!m_sSelect.isEmpty())
            clNodeElement.setAttribute(Attribute_SelectCte, m_sSelect);
        if (!m_sFileSrc.isEmpty())
            clNodeElement.setAttribute(Attribute_FileSrcCte, m_sFileSrc);
        if (!m_sVersion.isEmpty())
            clNodeElement.setAttribute(Attribute_VersionCte, m_sVersion);

        // Returned unattached, for the caller to append under its parent
        return clNodeElement;
    }


    /**
    Create the file element STANDALONE (NOT LINKED TO ANY DOCUMENT)\n
    @return the created element
    */
    public Node createNode(Document clDocument)
    {
        // Fill the specific To be added Node
        Element clNodeElement = clDocument.createElement(Element_FileCte);

        clNodeElement.setAttribute(Attribute_NameCte, m_sName);
        clNodeElement.setAttribute(Attribute_CategoryCte, m_sCategory);

        if (!m_sFileAttr.isEmpty())
            clNodeElement.setAttribute(Attribute_FileAttrCte, m_sFileAttr);
        if (!m_sCondition.isEmpty())
            clNodeElement.setAttribute(Attribute_ConditionCte, m_sCondition);
        if (!m_sSelect.isEmpty())
            clNodeElement.setAttribute(Attribute_SelectCte, m_sSelect);
        if (!m_sFileSrc.isEmpty())
            clNodeElement.setAttribute(Attribute_FileSrcCte, m_sFileSrc);
        if (!m_sVersion.isEmpty())
            clNodeElement.setAttribute(Attribute_VersionCte, m_sVersion);

        // Unlike addNode, the element is created by the document but not appended anywhere; the
        // caller must insert it.
        return clNodeElement;
    }

    public String getAttribute(String sAttributeName)
    {
        String sValue = "";

        // Only "condition" is recognised; any other name returns "".
        switch(sAttributeName)
        {
            case Attribute_ConditionCte   : sValue = m_sCondition; break;
        }
        return sValue;
    }

   /**
     * @return the m_sName
     */
    public String getName()
    {
        return m_sName;
    }

    /**
     * @param sFilePathName the m_sName to set
     */
    public void setName(String sFilePathName)
    {
        m_sName = sFilePathName;
    }

    /**
     * @return the m_sCategory
     */
    public String getCategory()
    {
        return m_sCategory;
    }

    /**
     * @param sCategory the m_sCategory to set
     */
    public void setCClass(String sCategory)
    {
        m_sCategory = sCategory;
    }


    /**
     * @return the m_sVersion
     */
    public String getVersion()
    {
        return m_sVersion;
    }

    /**
     * @param sVersion the m_sVersion to set
     */
    public void setVersion(String sVersion)
    {
        m_sVersion = sVersion;
    }

    /**
     * @return the m_sFileAttr
     */
    public String getFileAttr()
    {
        return m_sFileAttr;
    }

    /**
     * @param sFileAttr the m_sFileAttr to set
     */
    public void setFileAttr(String sFileAttr)
    {
        m_sFileAttr = sFileAttr;
    }

    /**
     * @return the m_sCondition
     */
    public String getCondition()
    {
        return m_sCondition;
    }

    /**
     * @param sCondition the m_sCondition to set
     */
    public void setCondition(String sCondition)
    {
        m_sCondition = sCondition;
    }

    /**
     * @return the m_sSelect
     */
    public String getSelect()
    {
        return m_sSelect;
    }

    /**
     * @param sSelect the m_sSelect to set
     */
    public void setSelect(String sSelect)
    {
        m_sSelect = sSelect;
    }


    /**
     * @return the m_sFileSrc
     */
    public String getFileSrc()
    {
        return m_sFileSrc;
    }

    /**
     * @param sFileSrc the m_sFileSrc to set
     */
    public void setFileSrc(String sFileSrc)
    {
        m_sFileSrc = sFileSrc;
    }
}
