/*
 * Holds the attributes element of an example: a list of category texts, a list of keyword texts
 * and a list of component references. The Node constructor fills the three lists from the child
 * elements and drops components that fail their own check, and addNode writes them back under a
 * new element of the given Document.
 */
package com.st.components.pdscmanager.xml.examples;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Attributes implements PdscXmlConstants
{
	private List<String>				m_sCategoryList;
	private List<String>				m_sKeywordList;
	private List<ProjectComponent>		m_clComponentList;
	private boolean						m_bCompliant;

	/**
	 * Deep-copies the components through ProjectComponent's copy constructor; strings are
	 * immutable, so the text lists only need new containers.
	 */
	public Attributes(Attributes	clAttributes)
	{
		m_sCategoryList = new ArrayList<String>();
		m_sKeywordList = new ArrayList<String>();
		m_clComponentList = new ArrayList<ProjectComponent>();
		m_bCompliant = true;
		
		m_sCategoryList.addAll(clAttributes.m_sCategoryList);
		m_sKeywordList.addAll(clAttributes.m_sKeywordList);
		m_bCompliant = clAttributes.m_bCompliant;
		
		for(ProjectComponent	clComponent:clAttributes.m_clComponentList)
		{
			m_clComponentList.add(new ProjectComponent(clComponent));
		}
	}
	
	public Attributes(Node clNode)
	{
		m_sCategoryList = new ArrayList<String>();
		m_sKeywordList = new ArrayList<String>();
		m_clComponentList = new ArrayList<ProjectComponent>();
		m_bCompliant = true;
		
		String	sNodeName = clNode.getNodeName();
		// A wrong element name is the only way this object becomes non-compliant; an attributes
		// element with no children is accepted with three empty lists.
		if(sNodeName.equals(Element_AttributesCte) ==  true)
		{
			NodeList	clSubNodeList = clNode.getChildNodes();
			for(int iCount = 0 ; iCount < clSubNodeList.getLength() ; iCount++)
			{
				Node	clSubNode = clSubNodeList.item(iCount);
				switch(clSubNode.getNodeName())
				{
					case	Element_CategoryCte:
					{
						// Each category and keyword keeps its full text content in document order,
						// and duplicates are kept.
						m_sCategoryList.add(clSubNode.getTextContent());
						break;
					}
					
					case	Element_KeywordCte:
					{
						m_sKeywordList.add(clSubNode.getTextContent());
						break;
					}
					
					case	Element_ComponentCte:
					{
						ProjectComponent	clComponent = new ProjectComponent(clSubNode);
						if(clComponent.isCompliant() ==  true)
						{
							m_clComponentList.add(clComponent);
						}
						break;
					}
					
				}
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
		
		Element	clNodeElement = clDocument.createElement(Element_AttributesCte);
		
		// Output groups the children by kind, components first, then categories, then keywords, so
		// siblings that were interleaved in the source do not keep their order.
		if(m_clComponentList.isEmpty() ==  false)
		{
			for(ProjectComponent	clComponent:m_clComponentList)
			{
				clNodeElement.appendChild(clComponent.addNode(clDocument));
			}
		}
		
		if(m_sCategoryList.isEmpty() ==  false)
		{
			for(String	sCategory:m_sCategoryList)
			{
				Node	clSubNode = clDocument.createElement(Element_CategoryCte);
				clSubNode.setTextContent(sCategory);
				clNodeElement.appendChild(clSubNode);
			}
		}
		
		if(m_sKeywordList.isEmpty() ==  false)
		{
			for(String	sKeyword:m_sKeywordList)
			{
				Node	clSubNode = clDocument.createElement(Element_KeywordCte);
				clSubNode.setTextContent(sKeyword);
				clNodeElement.appendChild(clSubNode);
			}
		}
		
		clNode = clNodeElement;
		
		return(clNode);
	}

	/**
	 * Getters return the live lists and setters store the given list itself, so a change made
	 * through either side shows up in later addNode output.
	 */
	public List<String> getCategoryList()
	{
		return(m_sCategoryList);
	}

	public void setName(List<String> sCategoryList)
	{
		m_sCategoryList = sCategoryList;
	}

	public List<String> getKeywordList()
	{
		return(m_sKeywordList);
	}

	public void setLoad(List<String> sKeywordList)
	{
		m_sKeywordList = sKeywordList;
	}

	public List<ProjectComponent> getComponentList()
	{
		return(m_clComponentList);
	}

	public	void	setComponentList(List<ProjectComponent> clComponentList)
	{
		m_clComponentList = clComponentList;
	}

}
