/*
 * Reads and writes a debug port element of a device description through the W3C DOM. The Node
 * constructor takes the __dp attribute and any compliant jtag and swd children, isCompliant
 * reports whether that parse succeeded, and addNode builds an equivalent element in a given
 * Document. The port number is kept as text and turned into an int only by getDp, which falls back
 * to the default when the text does not parse.
 */
package com.st.components.pdscmanager.xml.devices.debugport;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DebugPort implements PdscXmlConstants
{
	private static final String DefaultDpStringCte = "0";			//	Default Debug Port.
	
	private String		m_sDp;										//	"__dp" attribute    : The __dp attribute specifies the CoreSight Debug Port.
	
	private Jtag		m_clJtag;									
	private Swd			m_clSwd;									
	private boolean		m_bCompliant;
	
	public DebugPort(String sDp)
	{
		m_sDp = DefaultDpStringCte;
		m_clJtag = null;
		m_clSwd = null;
		m_bCompliant = true;
		
		m_sDp = sDp;
	}
	
	/**
	 * Copies the port text and the flag, but the Jtag and Swd objects are shared with the source
	 * rather than duplicated.
	 */
	public	DebugPort(DebugPort	clDebugPort)
	{
		m_sDp = clDebugPort.m_sDp;
		
		m_clJtag = clDebugPort.m_clJtag;
		m_clSwd = clDebugPort.m_clSwd;
		m_bCompliant = clDebugPort.m_bCompliant;
	}
	
	public	DebugPort(Node	clNode)
	{
		m_sDp = DefaultDpStringCte;
		m_clJtag = null;
		m_clSwd = null;
		m_bCompliant = true;
		
		String	sNodeName = clNode.getNodeName();
		if(sNodeName.equals(Element_DebugPortCte) ==  true)
		{
			NamedNodeMap	clNodeMap = clNode.getAttributes();

			// An absent attribute keeps the default "0", so only an explicitly empty value makes
			// the port non-compliant below.
			if(clNodeMap.getNamedItem(Attribute_DpCte) != null)
			{
				m_sDp = clNodeMap.getNamedItem(Attribute_DpCte).getNodeValue();
			}
			
			if(m_sDp.isEmpty() == false)
			{
				NodeList	clSubNodeList = clNode.getChildNodes();
				for(int iCount = 0 ; iCount < clSubNodeList.getLength() ; iCount++)
				{
					Node	clSubNode = clSubNodeList.item(iCount);
					// Other child names, including text and comment nodes, fall through the
					// switch; if a child kind repeats, the last compliant one wins.
					switch(clSubNode.getNodeName())
					{
						case	Element_JtagCte:
						{
							Jtag	clJTag = new Jtag(clSubNode);
							if(clJTag.isCompliant() ==  true)
							{
								m_clJtag = clJTag;
							}
							break;
						}
						
						case	Element_SwdCte:
						{
							Swd	clSwd = new Swd(clSubNode);
							if(clSwd.isCompliant() ==  true)
							{
								m_clSwd = clSwd;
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
		
		Element	clNodeElement = clDocument.createElement(Element_DebugPortCte);
		
		// Leaving out the default lets a reparse restore it: a port with __dp "0" is written
		// without __dp and is read back as "0".
		if((m_sDp.isEmpty() ==  false) && (m_sDp.equals(DefaultDpStringCte) ==  false))
		{
			clNodeElement.setAttribute(Attribute_DpCte, m_sDp);
		}
		
		if(m_clJtag != null)
		{
			clNodeElement.appendChild(m_clJtag.addNode(clDocument));
		}
		
		if(m_clSwd != null)
		{
			clNodeElement.appendChild(m_clSwd.addNode(clDocument));
		}
		
		// The element is returned unattached; callers append it under their own parent.
		clNode = clNodeElement;
		
		return(clNode);
	}
	
	public	int	getDp()
	{
		int	 iPortId;
		
		try
		{
			// Parses decimal only; text such as "x" throws and yields the default, so getDp
			// returns 0 instead of failing.
			iPortId = new Integer(m_sDp);
		}
		catch(Exception	clException)
		{
			iPortId  = Integer.valueOf(DefaultDpStringCte).intValue();
		}
		return(iPortId);
	}
	
	public	void	setDp(int	iPortId)
	{
		m_sDp = String.valueOf(iPortId);
	}

	public Jtag getJtag()
	{
		return(m_clJtag);
	}
	
	public	void	setJtag(Jtag	clJtag)
	{
		m_clJtag = clJtag;
	}
	
	public Swd getSwd()
	{
		return(m_clSwd);
	}
	
	public	void	setJtag(Swd	clSwd)
	{
		m_clSwd = clSwd;
	}

}
