package com.st.components.pdscmanager.xml.common;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * One "release" element; every field defaults to "" and "" means the attribute was not present.
 */
public class Release implements PdscXmlConstants
{
    private String              m_sVersion       = "";
    private String              m_sDate          = "";
    private String              m_sDeprecated    = "";
    private String              m_sReplacement   = "";
    
    private String              m_sDescription   = "";

    private boolean     m_bCompliant = true;
    
    /**
     * Only the version is set; all other fields stay "" and are left out when written.
     */
    public Release(String sVersion) 
    { 
        m_sVersion      = sVersion;        
    }
    
    public Release(Release clRelease)
    {
        m_sVersion      = clRelease.m_sVersion;
        m_sDate         = clRelease.m_sDate;
        m_sDeprecated   = clRelease.m_sDeprecated;
        m_sReplacement  = clRelease.m_sReplacement;
        m_sDescription  = clRelease.m_sDescription;
        m_bCompliant    = clRelease.m_bCompliant;
    }
    
    /**
     * Only the node name is checked, so a release without a version attribute is still compliant.
     */
    public Release(Node clNode)
    {
        // check element is a release
        if (clNode.getNodeName().equals(Element_ReleaseCte))
        {
            // Load element value if any
            if(!clNode.getTextContent().isEmpty()) m_sDescription = clNode.getTextContent();
                    
            NamedNodeMap clNodeMap = clNode.getAttributes();
            
            if (clNodeMap.getNamedItem(Attribute_VersionCte) != null)
                m_sVersion      = clNodeMap.getNamedItem(Attribute_VersionCte).getNodeValue();
            if (clNodeMap.getNamedItem(Attribute_DateCte) != null)
                m_sDate         = clNodeMap.getNamedItem(Attribute_DateCte).getNodeValue();
            if (clNodeMap.getNamedItem(Attribute_DeprecatedCte) != null)
                m_sDeprecated   = clNodeMap.getNamedItem(Attribute_DeprecatedCte).getNodeValue();
            if (clNodeMap.getNamedItem(Attribute_ReplacementCte) != null)
                m_sReplacement  = clNodeMap.getNamedItem(Attribute_ReplacementCte).getNodeValue();
            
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
    Add the release element to the given Document\n
    @param clDocument is the document to add the release element to.
    @return the appended node
    */
    public Node addNode(Document clDocument) 
    {
        // Fill the specific To be added Node
        Element clNodeElement = clDocument.createElement(Element_ReleaseCte);
        
        // Text is set before the attributes; empty text and empty attributes are omitted when
        // written.
        if(!m_sDescription.isEmpty())
            clNodeElement.setTextContent(m_sDescription);
        
        if(!m_sVersion.isEmpty())
            clNodeElement.setAttribute(Attribute_VersionCte, m_sVersion );
        if(!m_sDate.isEmpty())
            clNodeElement.setAttribute(Attribute_DateCte, m_sDate );
        if(!m_sDeprecated.isEmpty())
            clNodeElement.setAttribute(Attribute_DeprecatedCte, m_sDeprecated );
        if(!m_sReplacement.isEmpty())
            clNodeElement.setAttribute(Attribute_ReplacementCte, m_sReplacement );
        
        
        // Returned unattached, for the caller to append under its parent
        return clNodeElement;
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
     * @return the m_sDate
     */
    public String getDate() 
    {
        return m_sDate;
    }

    /**
     * @param sDate the m_sDate to set
     */
    public void setDate(String sDate) 
    {
        m_sDate = sDate;
    }

    /**
     * @return the m_sDeprecated
     */
    public String getDeprecated() 
    {
        return m_sDeprecated;
    }

    /**
     * @param sDeprecated the m_sDeprecated to set
     */
    public void setDeprecated(String sDeprecated) 
    {
        m_sDeprecated = sDeprecated;
    }

    /**
     * @return the m_sReplacement
     */
    public String getReplacement() 
    {
        return m_sReplacement;
    }

    /**
     * @param sReplacement the m_sReplacement to set
     */
    public void setReplacement(String sReplacement) 
    {
        m_sReplacement = sReplacement;
    }

    /**
     * @return the m_sDescription
     */
    public String getDescription() 
    {
        return m_sDescription;
    }

    /**
     * @param sDescription the m_sDescription to set
     */
    public void setDescription(String sDescription) 
    {
        m_sDescription = sDescription;
    }
            
}
