package com.st.components.pdscmanager.xml;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Opens an existing XML file or creates a new one, and writes a created one back on close.
 */
public class XmlFileManage {
	private String m_sFilePathName = "";
	private Document m_clDocument = null;
	private Element m_clRoot = null;
	private boolean m_bCreated = false;

	/**
	 * Open and parse an existing XML file, comments kept
	 * 
	 * @param sFilePathName
	 *            the path name of the file
	 * @retval boolean false when the file is missing or cannot be parsed
	 */
	public boolean openXml(final String sFilePathName) {
		boolean bRet = false;
		m_sFilePathName = sFilePathName;
		m_bCreated = false;
		m_clRoot = null;
		try {
			final File clFile = new File(sFilePathName);
			if (clFile.isFile()) {
				final DocumentBuilderFactory clFactory = DocumentBuilderFactory.newInstance();
				m_clDocument = clFactory.newDocumentBuilder().parse(clFile);
				bRet = true;
			}
		} catch (Exception e) {
			m_clDocument = null;
		}
		return bRet;
	}

	/**
	 * Create a new empty document, written to the path name by closeXml
	 */
	public boolean createXml(final String sFilePathName, final String sXmlVersion) {
		boolean bRet = false;
		m_sFilePathName = sFilePathName;
		m_bCreated = true;
		m_clRoot = null;
		try {
			m_clDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			m_clDocument.setXmlVersion(sXmlVersion);
			m_clDocument.setXmlStandalone(true);
			bRet = true;
		} catch (Exception e) {
			m_clDocument = null;
		}
		return bRet;
	}

	public Document getDocument() {
		return m_clDocument;
	}

	/**
	 * Create the root element of the document
	 */
	public Element setRoot(final String sName, final String sNameSpace) {
		if (sNameSpace != null && !sNameSpace.isEmpty()) {
			m_clRoot = m_clDocument.createElementNS(sNameSpace, sName);
		} else {
			m_clRoot = m_clDocument.createElement(sName);
		}
		m_clDocument.appendChild(m_clRoot);
		return m_clRoot;
	}

	public void setRootAttributes(final String sSchemaVersion) {
		m_clRoot.setAttribute("schemaVersion", sSchemaVersion);
		m_clRoot.setAttribute("xmlns:xs", "http://www.w3.org/2001/XMLSchema-instance");
		m_clRoot.setAttribute("xs:noNamespaceSchemaLocation", "PACK.xsd");
	}

	public Element getRoot() {
		if (m_clRoot == null && m_clDocument != null) {
			m_clRoot = m_clDocument.getDocumentElement();
		}
		return m_clRoot;
	}

	/**
	 * Attach the root element to the document, if it is not yet
	 */
	public void saveRoot() {
		if (m_clRoot != null && m_clRoot.getParentNode() == null) {
			m_clDocument.appendChild(m_clRoot);
		}
	}

	/**
	 * Write a created document to its file; an opened one is only released
	 * 
	 * @retval boolean false when the created document could not be written
	 */
	public boolean closeXml() {
		boolean bRet = true;
		if (m_bCreated && m_clDocument != null) {
			try {
				final File clFile = new File(m_sFilePathName);
				if (clFile.getParentFile() != null) {
					clFile.getParentFile().mkdirs();
				}
				// Layout whitespace of elements kept as read would be indented again on every write
				final NodeList clBlankList = (NodeList) XPathFactory.newInstance().newXPath()
						.evaluate("//*[*]/text()[normalize-space(.)='']", m_clDocument, XPathConstants.NODESET);
				for (int iCount = 0; iCount < clBlankList.getLength(); iCount++) {
					clBlankList.item(iCount).getParentNode().removeChild(clBlankList.item(iCount));
				}
				final Transformer clTransformer = TransformerFactory.newInstance().newTransformer();
				clTransformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
				clTransformer.setOutputProperty(OutputKeys.INDENT, "yes");
				clTransformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
				clTransformer.transform(new DOMSource(m_clDocument), new StreamResult(clFile));
			} catch (Exception e) {
				bRet = false;
			}
		}
		m_clDocument = null;
		m_clRoot = null;
		m_bCreated = false;
		return bRet;
	}
}
