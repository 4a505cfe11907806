/*
 * Models an example entry of a pack description and converts it between DOM nodes and fields. The
 * Node constructor reads the required name, folder and doc attributes. Only when all three are
 * non-empty does it go on to the optional version and archive attributes and to the description,
 * board, attributes and project children, keeping each nested object only if it reports itself
 * compliant. addNode writes the same data back under a new element and calls addNode on the board,
 * on each environment and on the attributes object in turn, while getAttribute looks up the plain
 * attributes by their constant names.
 */
package com.st.components.pdscmanager.xml.examples;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Example implements PdscXmlConstants
{
	private String						m_sName;				//	Name of the example 
	private String						m_sFolder;				//	Folder with the example files
	private String						m_sDoc;					//	Documentation reference
	private String						m_sVersion;				//	Version or range
	private String						m_sArchive;				//	Archive of the example
	private String						m_sDescription;			//	Description in text
	/**
	 * Null until a compliant board child is parsed or setBoard is called; addNode skips it while
	 * it is null.
	 */
	private ExampleBoard				m_clBoard;
	/**
	 * Neither the string constructor nor a Node without a compliant attributes child assigns this,
	 * so it can stay null; addNode checks for that.
	 */
	private Attributes					m_clAttributes;
	private List<ProjectEnvironment>	m_clEnvironmentList;
	private boolean						m_bCompliant;

	/**
	 * Starts with empty optional fields, no board or attributes and an empty environment list, so
	 * it is ready for addNode once the setters have filled in the rest.
	 */
	public Example(String	sName,String	sFolder,String	sDoc)
	{
		m_sName = "";
		m_sFolder = "";
		m_sDoc = "";
		m_sVersion = "";
		m_sArchive = "";
		m_sDescription = "";
		m_clBoard = null;
		m_clEnvironmentList = new ArrayList<ProjectEnvironment>();
		m_bCompliant = true;
		
		m_sName = sName;
		m_sFolder = sFolder;
		m_sDoc = sDoc;
	}
	
	public Example(Example	clExample)
	{
		m_sName = "";
		m_sFolder = "";
		m_sDoc = "";
		m_sVersion = "";
		m_sArchive = "";
		m_sDescription = "";
		m_clBoard = null;
		m_clEnvironmentList = new ArrayList<ProjectEnvironment>();
		m_bCompliant = true;
		
		m_sName = clExample.m_sName;
		m_sFolder = clExample.m_sFolder;
		m_sDoc = clExample.m_sDoc;
		m_sVersion = clExample.m_sVersion;
		m_sArchive = clExample.m_sArchive;
		m_sDescription = clExample.m_sDescription;
		// Board and attributes are shared with the source object, while each project environment
		// is duplicated below through its own copy constructor.
		m_clBoard = clExample.m_clBoard;
		m_clAttributes = clExample.m_clAttributes;
		m_bCompliant = clExample.m_bCompliant;

		for(ProjectEnvironment	clProject:clExample.m_clEnvironmentList)
		{
			m_clEnvironmentList.add(new ProjectEnvironment(clProject));
		}
	}
	
	public Example(Node	clNode)
	{
		m_sName = "";
		m_sFolder = "";
		m_sDoc = "";
		m_sVersion = "";
		m_sArchive = "";
		m_sDescription = "";
		m_clBoard = null;
		m_clEnvironmentList = new ArrayList<ProjectEnvironment>();
		m_bCompliant = true;
		
		String	sNodeName = clNode.getNodeName();
		if(sNodeName.equals(Element_ExampleCte) ==  true)
		{
			NamedNodeMap	clNodeMap = clNode.getAttributes();

			if(clNodeMap.getNamedItem(Attribute_NameCte) != null)
			{
				m_sName = clNodeMap.getNamedItem(Attribute_NameCte).getNodeValue();
			}
			
			if(clNodeMap.getNamedItem(Attribute_FolderCte) != null)
			{
				m_sFolder = clNodeMap.getNamedItem(Attribute_FolderCte).getNodeValue();
			}
			
			if(clNodeMap.getNamedItem(Attribute_DocCte) != null)
			{
				m_sDoc = clNodeMap.getNamedItem(Attribute_DocCte).getNodeValue();
			}
			
			// A missing or empty required attribute marks the example non-compliant and skips all
			// remaining parsing, so its optional fields stay empty.
			if((m_sName.isEmpty() ==  true) || (m_sFolder.isEmpty() ==  true) || (m_sDoc.isEmpty() ==  true))
			{
				m_bCompliant = false;
			}
			
			if(m_bCompliant ==  true)
			{
				if(clNodeMap.getNamedItem(Attribute_VersionCte) != null)
				{
					m_sVersion = clNodeMap.getNamedItem(Attribute_VersionCte).getNodeValue();
				}

				if(clNodeMap.getNamedItem(Attribute_ArchiveCte) != null)
				{
					m_sArchive = clNodeMap.getNamedItem(Attribute_ArchiveCte).getNodeValue();
				}
				
				NodeList	clSubNodeList = clNode.getChildNodes();
				for(int iCount = 0 ; iCount < clSubNodeList.getLength() ; iCount++)
				{
					Node	clSubNode = clSubNodeList.item(iCount);
					// Unrecognised child names are ignored; a later description, or a later
					// compliant board or attributes child, replaces the earlier one, while every
					// project child adds its environments to the same list.
					switch(clSubNode.getNodeName())
					{
						case	Element_DescriptionCte:
						{
							m_sDescription = clSubNode.getTextContent();
							break;
						}
						
						case	Element_ExampleBoardCte:
						{
							ExampleBoard	clBoard = new ExampleBoard(clSubNode);
							if(clBoard.isCompliant() ==  true)
							{
								m_clBoard = clBoard;
							}
							break;
						}
						
						case	Element_AttributesCte:
						{
							Attributes	clAttributes = new Attributes(clSubNode);
							if(clAttributes.isCompliant() ==  true)
							{
								m_clAttributes = clAttributes;
							}
							break;
						}
						
						case	Element_ProjectCte:
						{
							getProject(clSubNode);
							break;
						}
						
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
		Node	clSubNode;
		
		Element	clNodeElement = clDocument.createElement(Element_ExampleCte);
		
		// The required attributes are written even when empty, whereas version and archive appear
		// only when set.
		clNodeElement.setAttribute(Attribute_NameCte, m_sName);
		clNodeElement.setAttribute(Attribute_FolderCte, m_sFolder);
		clNodeElement.setAttribute(Attribute_DocCte, m_sDoc);
		if(m_sVersion.isEmpty() ==  false)
			clNodeElement.setAttribute(Attribute_VersionCte, m_sVersion);
		if(m_sArchive.isEmpty() ==  false)
			clNodeElement.setAttribute(Attribute_ArchiveCte, m_sArchive);
		
		if(m_sDescription.isEmpty() ==  false)
		{
			clSubNode = clDocument.createElement(Element_DescriptionCte);
			clSubNode.setTextContent(m_sDescription);
			clNodeElement.appendChild(clSubNode);
		}
		
		// Children are written as description, board, project, attributes, whatever order they had
		// when parsed.
		if(m_clBoard != null)
		{
			clSubNode = m_clBoard.addNode(clDocument);
			clNodeElement.appendChild(clSubNode);
		}
		
		// No project element is written when there are no environments, so an empty project
		// element that is parsed and written back is dropped.
		if(m_clEnvironmentList.isEmpty() ==  false)
		{
			clNodeElement.appendChild(addProjectNode(clDocument));
		}
		
		if(m_clAttributes != null)
		{
			clSubNode = m_clAttributes.addNode(clDocument);
			clNodeElement.appendChild(clSubNode);
		}
		
		clNode = clNodeElement;
		
		return(clNode);
	}
	
	/**
	 * Returns "" for any name other than the five attribute constants, so a caller cannot tell an
	 * unknown name from an unset value.
	 */
	public String	getAttribute(String	sAttributeName)
	{
		String	sValue = "";
		switch(sAttributeName)
		{
			case	Attribute_NameCte:
				sValue = m_sName;
				break;
				
			case	Attribute_FolderCte:
				sValue = m_sFolder;
				break;
				
			case	Attribute_DocCte:
				sValue = m_sDoc;
				break;
				
			case	Attribute_VersionCte:
				sValue = m_sVersion;
				break;
				
			case	Attribute_ArchiveCte:
				sValue = m_sArchive;
				break;
				
			default:
				break;
		}
		return(sValue);
	}

	public String getName()
	{
		return(m_sName);
	}

	public void setCClass(String sName)
	{
		m_sName = sName;
	}

	public String getFolder()
	{
		return(m_sFolder);
	}

	public void setFolder(String sFolder)
	{
		m_sFolder = sFolder;
	}

	public String getDocumentation()
	{
		return(m_sDoc);
	}

	public void setDocumentation(String sDocumentation)
	{
		m_sDoc = sDocumentation;
	}

	public String getArchive()
	{
		return(m_sArchive);
	}

	public void setArchive(String sArchive)
	{
		m_sArchive = sArchive;
	}
	
	public String getVersion()
	{
		return(m_sVersion);
	}

	public void setVersion(String sVersion)
	{
		m_sVersion = sVersion;
	}
	
	public String getDescription()
	{
		return(m_sDescription);
	}

	public void setDescription(String sDescription)
	{
		m_sDescription = sDescription;
	}

	public ExampleBoard getBoard()
	{
		return(m_clBoard);
	}

	public void setBoard(ExampleBoard clBoard)
	{
		m_clBoard = clBoard;
	}

	public Attributes getAttributes()
	{
		return(m_clAttributes);
	}

	public void setAttributes(Attributes clAttributes)
	{
		m_clAttributes = clAttributes;
	}

	public List<ProjectEnvironment> getProjectList()
	{
		return(m_clEnvironmentList);
	}

	public void setProjectList(List<ProjectEnvironment> clProjectList)
	{
		m_clEnvironmentList = clProjectList;
	}

	/**
	 * Appends each compliant environment child of a project element to m_clEnvironmentList and
	 * skips every other node.
	 */
	private void getProject(Node	clNode)
	{
		ProjectEnvironment	clEnvironment;
		
		NodeList	clSubNodeList = clNode.getChildNodes();
		for(int iCount = 0 ; iCount < clSubNodeList.getLength() ; iCount++)
		{
			Node	clSubNode = clSubNodeList.item(iCount);
			if(clSubNode.getNodeName().equals(Element_EnvironmentCte) ==  true)
			{
				clEnvironment = new ProjectEnvironment(clSubNode);
				if(clEnvironment.isCompliant() ==  true)
				{
					m_clEnvironmentList.add(clEnvironment);
				}
			}
		}
	}
	
	/**
	 * Wraps all environments in one project element; addNode calls this only when the list is
	 * non-empty.
	 */
	private	Node	addProjectNode(Document	clDocument)
	{
		Node	clNode = null;
		
		clNode = clDocument.createElement(Element_ProjectCte);
		for(ProjectEnvironment	clEnvironment:m_clEnvironmentList)
		{
			clNode.appendChild(clEnvironment.addNode(clDocument));
		}
		
		return(clNode);
	}
}
