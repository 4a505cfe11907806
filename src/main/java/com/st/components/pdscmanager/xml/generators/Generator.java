/*
 * Holds one generator entry that is read from a DOM element and written back to a DOM tree. The
 * Node constructor reads a mandatory id attribute, optional vendor, tool and version attributes,
 * and child elements for description, command, extensions, a Select and two LibraryFile lists.
 * Select and LibraryFile parse their own child nodes, and each one is kept only if its
 * isCompliant() returns true. addNode rebuilds an equivalent element from the fields and omits any
 * empty optional value. The copy constructor deep-copies the Select and both lists, so the copy
 * and the source do not share those objects.
 */
package com.st.components.pdscmanager.xml.generators;

import com.st.components.pdscmanager.xml.PdscXmlConstants;
import com.st.components.pdscmanager.xml.common.LibraryFile;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Generator implements PdscXmlConstants {

	/**
	 * addNode writes the id even when it is empty. For the other strings, "" means absent, and
	 * addNode skips those attributes and child elements.
	 */
	private String m_sId = "";				// Mandatory

	private String m_sVendor = "";			// Optional
	private String m_sTool = "";			// Optional
	private String m_sVersion = "";			// Optional

	private String m_sDescription = "";		// Optional
	private String m_sCommand = "";			// optional
	private String m_sExtensions = "";		// optional

	private Select m_clSelect = null;		// Optional

	private List<LibraryFile> m_clGeneratorFilesList = new ArrayList<>();
	private List<LibraryFile> m_clProjectFilesList = new ArrayList<>();

	/**
	 * Only the Node constructor clears this flag, when the element name is wrong or the id
	 * attribute is missing. The copy constructor takes the source's value, and the String
	 * constructor leaves it true.
	 */
	private boolean m_bCompliant = true;

	
	public Generator(String sIdentifier)
	{
		m_sId = sIdentifier;
	}

	/**
	 * Copy constructor. The select and the file lists are deep-copied.
	 */
	public Generator(Generator clGenerator)
	{
		m_sId				= clGenerator.m_sId;
		m_sVendor			= clGenerator.m_sVendor;
		m_sTool				= clGenerator.m_sTool;
		m_sVersion			= clGenerator.m_sVersion;
		m_sDescription		= clGenerator.m_sDescription;
		m_sCommand 			= clGenerator.m_sCommand;
		m_sExtensions 		= clGenerator.m_sExtensions;
		m_bCompliant 		= clGenerator.m_bCompliant;
		// A null select is left null so that addNode emits no select element for the copy either.
		if(clGenerator.m_clSelect != null)
			m_clSelect		= new Select(clGenerator.m_clSelect);
		
		for(LibraryFile clFile : clGenerator.m_clGeneratorFilesList)
		{
			m_clGeneratorFilesList.add(new LibraryFile(clFile));
		}
		for(LibraryFile clFile : clGenerator.m_clProjectFilesList)
		{
			m_clProjectFilesList.add(new LibraryFile(clFile));
		}
	}

	public Generator(Node clNode)
	{
		String sNodeName = clNode.getNodeName();
		Node clSubNode;
		Select	clSelect;

		// Any other element name leaves every field at its default and marks the object
		// non-compliant. Callers should check isCompliant() before they use the result.
		if(sNodeName.equals(Element_GeneratorCte))
		{
			NamedNodeMap clNodeMap = clNode.getAttributes();

			/* Mandatory parameters */
			if(clNodeMap.getNamedItem(Attribute_IdCte) != null)
				m_sId = clNodeMap.getNamedItem(Attribute_IdCte).getNodeValue();
			else
				m_bCompliant = false;

			/* If compliant, continue filling */
			if(m_bCompliant)
			{
				/* Optional Attributes */
				if(clNodeMap.getNamedItem(Attribute_GVendorCte) != null)
					m_sVendor = clNodeMap.getNamedItem(Attribute_GVendorCte).getNodeValue();
				if(clNodeMap.getNamedItem(Attribute_GToolCte) != null)
					m_sTool = clNodeMap.getNamedItem(Attribute_GToolCte).getNodeValue();
				if(clNodeMap.getNamedItem(Attribute_GVersionCte) != null)
					m_sVersion = clNodeMap.getNamedItem(Attribute_GVersionCte).getNodeValue();

				/* Sub Nodes */
				NodeList clSubNodeList = clNode.getChildNodes();
				// Every child node is visited, including text nodes. Children whose names match
				// none of the cases fall through to default and are ignored.
				for (int iCount = 0; iCount < clSubNodeList.getLength(); iCount++)
				{
					clSubNode = clSubNodeList.item(iCount);
					switch(clSubNode.getNodeName())
					{
						// If description, command or extensions appears more than once, the last
						// occurrence wins.
						case Element_DescriptionCte:
							m_sDescription = clSubNode.getTextContent();
							break;
	
						case Element_CommandCte:
							m_sCommand = clSubNode.getTextContent();
							break;
	
						case Element_ExtensionsCte:
							m_sExtensions = clSubNode.getTextContent();
							break;
	
						// A non-compliant select is dropped, and any select kept from an earlier
						// child stays. A later compliant select replaces an earlier one.
						case Element_SelectCte:
							clSelect = new Select(clSubNode);
							if(clSelect.isCompliant())
								m_clSelect = clSelect;
							break;
	
						// Each files-list child appends to the same list, so two such elements
						// with two files each give four entries.
						case Element_FilesListCte:
							getAllFiles(clSubNode);
							break;
	
						case Element_ProjectFilesCte:
							getAllProjectFiles(clSubNode);
							break;

						default :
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

	/**
	 * True unless the Node constructor rejected the element name or found no id attribute.
	 */
	public boolean isCompliant()
	{
		return m_bCompliant;
	}

	/**
	 * Builds the element in the order: attributes, text children, select, project_files, files.
	 * The element is returned unattached, for the caller to append under its parent.
	 */
	public Node addNode(Document clDocument)
	{
		Node clSubNode;
		Element clNodeElement = clDocument.createElement(Element_GeneratorCte);
		
		// The id is set unconditionally, so an empty id produces an empty attribute rather than
		// omitting it.
		clNodeElement.setAttribute(Attribute_IdCte, m_sId);
		if(!m_sVendor.isEmpty())	clNodeElement.setAttribute(Attribute_GVendorCte, m_sVendor);
		if(!m_sTool.isEmpty())		clNodeElement.setAttribute(Attribute_GToolCte, m_sTool);
		if(!m_sVersion.isEmpty())	clNodeElement.setAttribute(Attribute_GVersionCte, m_sVersion);

		/* Sub Elements */
		if(!m_sDescription.isEmpty())
		{
			clSubNode = clDocument.createElement(Element_DescriptionCte);
			clSubNode.setTextContent(m_sDescription);
			clNodeElement.appendChild(clSubNode);
		}
		if(!m_sCommand.isEmpty())
		{
			clSubNode = clDocument.createElement(Element_CommandCte);
			clSubNode.setTextContent(m_sCommand);
			clNodeElement.appendChild(clSubNode);
		}
		if(!m_sExtensions.isEmpty())
		{
			clSubNode = clDocument.createElement(Element_ExtensionsCte);
			clSubNode.setTextContent(m_sExtensions);
			clNodeElement.appendChild(clSubNode);
		}
		if(m_clSelect != null)
		{
			clNodeElement.appendChild(m_clSelect.addNode(clDocument));
		}
		// The project files are appended before the files list, and this call order fixes their
		// order in the output element.
		addAllProjectFilesNode(clDocument, clNodeElement);
		addAllFilesNode(clDocument, clNodeElement);

		return clNodeElement;
	}
	
	/**
	 * An unrecognised name returns "", which is indistinguishable from an optional attribute that
	 * was never set.
	 */
	public String getAttribute(String sAttributeName)
	{
		String sValue = "";
		switch(sAttributeName)
		{
			case Attribute_IdCte :
				sValue = m_sId;
				break;
			case Attribute_GVendorCte :
				sValue = m_sVendor;
				break;
			case Attribute_GToolCte :
				sValue = m_sTool;
				break;
			case Attribute_GVersionCte :
				sValue = m_sVersion;
				break;
			default : break;
		}
		return sValue;
	}

	/**
	 * @return the m_sId
	 */
	public String getId() { return m_sId; }
	public void setId(String sId) { m_sId = sId; }

	/**
	 * @return the m_sVendor
	 */
	public String getGVendor() { return m_sVendor; }
	/**
	 * @param sGVendor the vendor name to set
	 */
	public void setGVendor(String sGVendor) { m_sVendor = sGVendor; }

	/**
	 * @return the m_sTool
	 */
	public String getGTool() { return m_sTool; }
	public void setGTool(String sGTool) {m_sTool = sGTool ; }

	/**
	 * @return the m_sVersion
	 */
	public String getGVersion() { return m_sVersion; }
	public void setGVersion(String sGVersion) { m_sVersion = sGVersion; }

	/**
	 * @return the m_clSelect
	 */
	public Select getSelect() { return m_clSelect; }
	/**
	 * Replaces the select. Passing null removes the select element from later addNode output.
	 */
	public void setDescription(Select clSelect) { m_clSelect = clSelect; }

	/**
	 * @return the m_sDescription
	 */
	public String getDescription() { return m_sDescription; }
	public void setDescription(String sDescription) { m_sDescription = sDescription; }

	/**
	 * @return the m_sCommand
	 */
	public String getCommand() { return m_sCommand; }
	public void setCommand(String sCommand) { m_sCommand = sCommand; }

	/**
	 * @return the m_sExtensions
	 */
	public String getExtensions() { return m_sExtensions; }
	public void setExtensions(String sExtensions) { m_sExtensions = sExtensions; }

	/**
	 * @return the m_clGeneratorFilesList
	 */
	public List<LibraryFile> getFilesList() { return m_clGeneratorFilesList; }
	/**
	 * @param clFileList the files list to set
	 */
	public void setFilesList(List<LibraryFile> clFileList) { m_clGeneratorFilesList = clFileList; }

	/**
	 * @return the m_clProjectFilesList
	 */
	public List<LibraryFile> getProjectFilesList() { return m_clProjectFilesList; }
	/**
	 * @param clFileList the files list to set
	 */
	public void setProjectFilesList(List<LibraryFile> clFileList) { m_clProjectFilesList = clFileList; }

	/**
	 * Writes nothing when the list is empty, so no empty wrapper element is produced. Files keep
	 * their list order.
	 */
	private void addAllFilesNode(Document clDocument, Node clParentNode)
	{
		Node clNode;
		
		if(m_clGeneratorFilesList.size() != 0)
		{
			clNode = clDocument.createElement(Element_FilesListCte);
			for(LibraryFile clComponentFile : m_clGeneratorFilesList)
			{
				clNode.appendChild(clComponentFile.addNode(clDocument));
			}
			clParentNode.appendChild(clNode);
		}
	}

	private void addAllProjectFilesNode(Document clDocument, Node clParentNode)
	{
		Node clNode;
		
		if(m_clProjectFilesList.size() != 0)
		{
			clNode = clDocument.createElement(Element_ProjectFilesCte);
			for(LibraryFile clFile : m_clProjectFilesList)
			{
				clNode.appendChild(clFile.addNode(clDocument));
			}
			clParentNode.appendChild(clNode);
		}
	}
		
	/**
	 * Only direct children with the file element name are considered. Each one is parsed by
	 * LibraryFile and added only if compliant. Entries are appended to the list that already
	 * exists.
	 */
	private void getAllFiles(Node clNode)
	{
		LibraryFile	clFile;
		NodeList clSubNodeList = clNode.getChildNodes();

		for (int iCount = 0; iCount < clSubNodeList.getLength(); iCount++)
		{
			Node clSubNode = clSubNodeList.item(iCount);
			if(clSubNode.getNodeName().equals(Element_FileCte))
			{
				clFile = new LibraryFile(clSubNode);
				if(clFile.isCompliant())
					m_clGeneratorFilesList.add(clFile);
			}
		}
	}

	/**
	 * Uses the same filtering as getAllFiles, but fills the project files list. Non-compliant or
	 * differently named children are skipped silently.
	 */
	private void getAllProjectFiles(Node clNode)
	{
		LibraryFile	clFile;
		NodeList clSubNodeList = clNode.getChildNodes();

		for (int iCount = 0; iCount < clSubNodeList.getLength(); iCount++)
		{
			Node clSubNode = clSubNodeList.item(iCount);
			if(clSubNode.getNodeName().equals(Element_FileCte))
			{
				clFile = new LibraryFile(clSubNode);
				if(clFile.isCompliant())
					m_clProjectFilesList.add(clFile);
			}
		}
	}

}
