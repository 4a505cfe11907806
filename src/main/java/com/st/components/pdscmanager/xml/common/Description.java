package com.st.components.pdscmanager.xml.common;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/* General Description element Node
 *
 */
public class Description implements PdscXmlConstants
{
    private String      m_sDescription      = "";
    private String      m_sClass            = "";
    private String      m_sGroup            = "";
    private String      m_sDoc              = "";
    private String      m_sGeneratorId      = "";

    private boolean     m_bCompliant     = true;

    /**
     * Values are stored as given; a null passed here makes addNode and the isEmpty checks fail
     * with a NullPointerException.
     */
    public Description(String sCclass, String sDescription)
    {
        m_sClass            = sCclass;
        m_sDescription      = sDescription;
    } 
   
    /**
     * Copy constructor; strings are immutable, so sharing the references gives an independent
     * copy.
     */
    public Description(Description clDescription)
    {
        m_sDescription      = clDescription.m_sDescription;
        m_sClass            = clDescription.m_sClass;
        m_sGroup            = clDescription.m_sGroup;
        m_sDoc              = clDescription.m_sDoc;
        m_sGeneratorId      = clDescription.m_sGeneratorId;
        m_bCompliant        = clDescription.m_bCompliant;
    }

    /**
     * A node not named "description", or one without a non-empty Cclass attribute, yields a
     * non-compliant object.
     */
    public Description(Node clNode)
    {
        // check element is a description
        if (clNode.getNodeName().equals(Element_DescriptionCte))
        {
            // Load element attribute
            m_sDescription = clNode.getTextContent();

            NamedNodeMap clNodeMap = clNode.getAttributes();
            if (clNodeMap.getNamedItem(Attribute_CClassCte) != null)
            {
                m_sClass = clNodeMap.getNamedItem(Attribute_CClassCte).getNodeValue();
            }
            // Cgroup, doc and generator are only read once Cclass is known to be non-empty.
            if (!m_sClass.isEmpty())
            {
                if (clNodeMap.getNamedItem(Attribute_CGroupCte) != null)
                {
                    m_sGroup = clNodeMap.getNamedItem(Attribute_CGroupCte).getNodeValue();
                }
                if (clNodeMap.getNamedItem(Attribute_DocCte) != null)
                {
                    m_sDoc = clNodeMap.getNamedItem(Attribute_DocCte).getNodeValue();
                }
                if (clNodeMap.getNamedItem(Attribute_GeneratorCte) != null)
                {
                    m_sGeneratorId = clNodeMap.getNamedItem(Attribute_GeneratorCte).getNodeValue();
                }
            }
            else
            {
                // A description without Cclass keeps its text but is flagged non-compliant, and
                // its other attributes stay empty.
                m_bCompliant = false;
            }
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
    Add the description element to the given Document\n
    @param clDocument is the document to add the description element to.
    @return the appended node
    */
    public Node addNode(Document clDocument) 
    {
        // Fill the specific To be added Node
        Element clNodeElement = clDocument.createElement(Element_DescriptionCte);
        // Cclass is always written, even when empty, so a round trip keeps the attribute present.
        clNodeElement.setAttribute(Attribute_CClassCte, m_sClass );
        // Empty strings mean "absent": text and optional attributes are omitted rather than
        // written empty.
        if (!m_sDescription.isEmpty())
            clNodeElement.setTextContent(m_sDescription);
        if (!m_sGroup.isEmpty())
            clNodeElement.setAttribute(Attribute_CGroupCte, m_sGroup);
        if (!m_sDoc.isEmpty())
            clNodeElement.setAttribute(Attribute_DocCte, m_sDoc);
        if (!m_sGeneratorId.isEmpty())
            clNodeElement.setAttribute(Attribute_GeneratorCte, m_sGeneratorId);

        // Returned unattached, for the caller to append under its parent
        return clNodeElement;
    }

     /**
     * @return the m_sClass
     */
    public String getCclass() 
    {
        return m_sClass;
    }

    /**
     * @param sClass the m_sClass to set
     */
    public void setClass(String sClass) 
    {
        m_sClass = sClass;
    }

    /**
     * @return the m_sGroup
     */
    public String getCgroup() 
    {
        return m_sGroup;
    }

    /**
     * @param sCgroup the m_sGroup to set
     */
    public void setCgroup(String sCgroup) 
    {
        m_sGroup = sCgroup;
    }

    /**
     * @return the m_sDescription
     */
    public String getTextDescription() 
    {
        return m_sDescription;
    }

    /**
     * @param sText the m_sDescription to set
     */
    public void setTextDescription(String sText) 
    {
        m_sDescription = sText;
    }

    /**
     * @return the m_sDoc
     */
    public String getDoc() 
    {
        return m_sDoc;
    }

    /**
     * @param sDoc the m_sDoc to set
     */
    public void setDoc(String sDoc) 
    {
        m_sDoc = sDoc;
    }

    /**
     * @return the m_sGeneratorId
     */
    public String getGenerator() 
    {
        return m_sGeneratorId;
    }

    /**
     * @param sGenerator the m_sGeneratorId to set
     */
    public void setGenerator(String sGenerator) 
    {
        m_sGeneratorId = sGenerator;
    }

}
