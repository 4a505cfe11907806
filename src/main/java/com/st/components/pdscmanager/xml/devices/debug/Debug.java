/*
 * Holds a debug element's attributes together with its list of data patches. The node constructor
 * reads the attributes, then walks the child nodes and keeps each compliant data patch child.
 * addNode rebuilds the element and appends one child per stored patch in list order, each made by
 * that patch's own addNode. The copy constructor copies each patch as well, so a copy's patches
 * can change without touching the source.
 */
package com.st.components.pdscmanager.xml.devices.debug;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Debug implements PdscXmlConstants {
	private static final String DefaultDpStringCte = "0";
	private static final String DefaultApStringCte = "0";
	private String m_sPName = "";
	/**
	 * Port defaults are the text "0", and addNode omits a port equal to it, so reading dp="0" and
	 * writing back drops the attribute while keeping the same value.
	 */
	private String m_sDp = DefaultDpStringCte;
	private String m_sAp = DefaultApStringCte;
	private String m_sSvdFile = "";
	private List<DataPatch> m_clDataPatchList = new ArrayList<DataPatch>();
	private boolean m_bCompliant = true;

	public Debug(String sSvdFile) {
		this.m_sSvdFile = sSvdFile;
	}

	public Debug(Debug clDebug) {
		this.m_sPName = clDebug.m_sPName;
		this.m_sDp = clDebug.m_sDp;
		this.m_sAp = clDebug.m_sAp;
		this.m_sSvdFile = clDebug.m_sSvdFile;
		this.m_bCompliant = clDebug.m_bCompliant;
		for (DataPatch clPatch : clDebug.m_clDataPatchList) {
			this.m_clDataPatchList.add(new DataPatch(clPatch));
		}
	}

	public Debug(Node clNode) {
		String sNodeName = clNode.getNodeName();
		if (sNodeName.equals(Element_DebugCte)) {
			NamedNodeMap clNodeMap = clNode.getAttributes();
			if (clNodeMap.getNamedItem(Attribute_PNameCte) != null) {
				this.m_sPName = clNodeMap.getNamedItem(Attribute_PNameCte).getNodeValue();
			}
			if (clNodeMap.getNamedItem(Attribute_DpCte) != null) {
				this.m_sDp = clNodeMap.getNamedItem(Attribute_DpCte).getNodeValue();
			}
			if (clNodeMap.getNamedItem(Attribute_ApCte) != null) {
				this.m_sAp = clNodeMap.getNamedItem(Attribute_ApCte).getNodeValue();
			}
			if (clNodeMap.getNamedItem(Attribute_SvdCte) != null) {
				this.m_sSvdFile = clNodeMap.getNamedItem(Attribute_SvdCte).getNodeValue();
			}
			// Every child, including text and comment nodes, passes through the switch; only data
			// patch elements are kept, and a patch missing its address or value is dropped without
			// failing the debug object.
			NodeList clSubNodeList = clNode.getChildNodes();
			for (int iCount = 0; iCount < clSubNodeList.getLength(); ++iCount) {
				Node clSubNode = clSubNodeList.item(iCount);
				String sSubNodeName = clSubNode.getNodeName();
				switch (sSubNodeName) {
				case Element_DataPatchCte:
					DataPatch clPatch = new DataPatch(clSubNode);
					if (clPatch.isCompliant()) {
						this.m_clDataPatchList.add(clPatch);
					}
					break;
				default:
				}
			}
		} else {
			// Compliance depends only on the element name; no attribute is required.
			this.m_bCompliant = false;
		}
	}

	public boolean isCompliant() {
		return this.m_bCompliant;
	}

	public Node addNode(Document clDocument) {
		Element clNodeElement = clDocument.createElement(Element_DebugCte);
		if (!this.m_sPName.isEmpty()) {
			clNodeElement.setAttribute(Attribute_PNameCte, this.m_sPName);
		}
		// setDp(0) stores "0", so a port set to zero is not written either.
		if (!this.m_sDp.isEmpty() && !this.m_sDp.equals(DefaultDpStringCte)) {
			clNodeElement.setAttribute(Attribute_DpCte, this.m_sDp);
		}
		if (!this.m_sAp.isEmpty() && !this.m_sAp.equals(DefaultApStringCte)) {
			clNodeElement.setAttribute(Attribute_ApCte, this.m_sAp);
		}
		if (!this.m_sSvdFile.isEmpty()) {
			clNodeElement.setAttribute(Attribute_SvdCte, this.m_sSvdFile);
		}
		for (DataPatch clPatch : this.m_clDataPatchList) {
			clNodeElement.appendChild(clPatch.addNode(clDocument));
		}
		return clNodeElement;
	}

	public String getPName() {
		return this.m_sPName;
	}

	public void setPName(String sPName) {
		this.m_sPName = sPName;
	}

	public int getDp() {
		int iPortId;
		try {
			// Non-decimal or empty text throws and gives 0, the same result as the default.
			iPortId = new Integer(this.m_sDp);
		} catch (Exception clException) {
			iPortId = 0;
		}
		return iPortId;
	}

	public void setDp(int iPortId) {
		this.m_sDp = String.valueOf(iPortId);
	}

	public int getAp() {
		int iPortId;
		try {
			iPortId = new Integer(this.m_sAp);
		} catch (Exception clException) {
			iPortId = 0;
		}
		return iPortId;
	}

	public void setAp(int iPortId) {
		this.m_sAp = String.valueOf(iPortId);
	}

	public String getSvdFile() {
		return this.m_sSvdFile;
	}

	public void setSvdFile(String sSvdFile) {
		this.m_sSvdFile = sSvdFile;
	}

	/**
	 * The list itself is returned, not a copy, so adding or removing patches through it changes
	 * what addNode writes.
	 */
	public List<DataPatch> getDataPatchList() {
		return this.m_clDataPatchList;
	}

	/**
	 * The given list is kept as is, so later changes the caller makes to it show up in addNode.
	 */
	public void setProcessorList(List<DataPatch> clDataPatchList) {
		this.m_clDataPatchList = clDataPatchList;
	}
}
