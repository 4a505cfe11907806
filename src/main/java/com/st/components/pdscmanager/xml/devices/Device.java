/*
 * Builds a tree of levels from a DOM node and writes it back into another document. The
 * constructor uses getNameAttribute to map the tag to its name attribute; if the level is
 * compliant, readChildren sorts each child into a typed list, a nested Device, or a kept clone.
 * Children that are not compliant are dropped silently, and a non-compliant level reads no
 * children. addNode writes each list in a fixed order, so a round trip keeps the content but can
 * change the order of children.
 */
package com.st.components.pdscmanager.xml.devices;

import com.st.components.pdscmanager.xml.PdscXmlConstants;
import com.st.components.pdscmanager.xml.devices.debug.Debug;
import com.st.components.pdscmanager.xml.devices.debugport.DebugPort;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One level of the device tree: a "family" (Dfamily and Dvendor required), "subFamily"
 * (DsubFamily), "device" (Dname) or "variant" (Dvariant) element, with its properties and the
 * levels below it. Child elements that have no class of their own (feature, book, environment,
 * trace, sequences) are kept as read and written back unchanged.
 */
public class Device implements PdscXmlConstants {
	/**
	 * Tag of the element read. It is reused as the output tag, picks the name attribute, and
	 * decides whether processors must carry DcoreVersion.
	 */
	private String m_sLevel = "";
	private String m_sName = "";
	/**
	 * Read at every level but required only for a family. It is written only when non-empty.
	 */
	private String m_sVendor = "";
	private String m_sDescription = "";
	private List<Processor> m_clProcessorList = new ArrayList<Processor>();
	private List<Compile> m_clCompileList = new ArrayList<Compile>();
	private List<DebugConfig> m_clDebugConfigList = new ArrayList<DebugConfig>();
	private List<Memory> m_clMemoryList = new ArrayList<Memory>();
	private List<Algorithm> m_clAlgorithmList = new ArrayList<Algorithm>();
	private List<Debug> m_clDebugList = new ArrayList<Debug>();
	private List<DebugPort> m_clDebugPortList = new ArrayList<DebugPort>();
	/**
	 * Deep clones of unmodelled children, so they stay valid apart from their source document.
	 * They are written back in read order.
	 */
	private List<Node> m_clOtherNodeList = new ArrayList<Node>();
	/**
	 * Nested levels, each with its own lists. Writing them recurses through addNode.
	 */
	private List<Device> m_clSubLevelList = new ArrayList<Device>();
	private boolean m_bCompliant = true;

	public Device(Node clNode) {
		this.m_sLevel = clNode.getNodeName();
		// Null when the tag is not a level, for example "memory". The node is then non-compliant
		// and nothing else is read.
		String sNameAttribute = getNameAttribute(this.m_sLevel);
		if (sNameAttribute != null) {
			NamedNodeMap clNodeMap = clNode.getAttributes();
			if (clNodeMap.getNamedItem(sNameAttribute) != null) {
				this.m_sName = clNodeMap.getNamedItem(sNameAttribute).getNodeValue();
			}
			if (clNodeMap.getNamedItem(Attribute_DVendorCte) != null) {
				this.m_sVendor = clNodeMap.getNamedItem(Attribute_DVendorCte).getNodeValue();
			}
			// Each level needs its name; a family needs its vendor as well.
			if (this.m_sName.isEmpty() || (this.m_sLevel.equals(Element_FamilyCte) && this.m_sVendor.isEmpty())) {
				this.m_bCompliant = false;
			} else {
				// Children are read only after the name and vendor checks pass.
				readChildren(clNode);
			}
		} else {
			this.m_bCompliant = false;
		}
	}

	public boolean isCompliant() {
		return this.m_bCompliant;
	}

	/**
	 * Writes the level with its properties first and the levels below it last.
	 */
	public Node addNode(Document clDocument) {
		Element clNodeElement = clDocument.createElement(this.m_sLevel);
		// For a compliant level the name is non-empty, so the name attribute is always written.
		clNodeElement.setAttribute(getNameAttribute(this.m_sLevel), this.m_sName);
		if (!this.m_sVendor.isEmpty()) {
			clNodeElement.setAttribute(Attribute_DVendorCte, this.m_sVendor);
		}
		if (!this.m_sDescription.isEmpty()) {
			Node clSubNode = clDocument.createElement(Element_DescriptionCte);
			clSubNode.setTextContent(this.m_sDescription);
			clNodeElement.appendChild(clSubNode);
		}
		// Output is grouped by kind, not kept in document order. For example, children read as
		// memory, processor, memory are written as processor, memory, memory.
		for (Processor clProcessor : this.m_clProcessorList) {
			clNodeElement.appendChild(clProcessor.addNode(clDocument));
		}
		for (Compile clCompile : this.m_clCompileList) {
			clNodeElement.appendChild(clCompile.addNode(clDocument));
		}
		for (DebugConfig clDebugConfig : this.m_clDebugConfigList) {
			clNodeElement.appendChild(clDebugConfig.addNode(clDocument));
		}
		for (Memory clMemory : this.m_clMemoryList) {
			clNodeElement.appendChild(clMemory.addNode(clDocument));
		}
		for (Algorithm clAlgorithm : this.m_clAlgorithmList) {
			clNodeElement.appendChild(clAlgorithm.addNode(clDocument));
		}
		for (Debug clDebug : this.m_clDebugList) {
			clNodeElement.appendChild(clDebug.addNode(clDocument));
		}
		for (DebugPort clDebugPort : this.m_clDebugPortList) {
			clNodeElement.appendChild(clDebugPort.addNode(clDocument));
		}
		// Unmodelled children follow every typed property, so their original position among the
		// other children is lost.
		for (Node clOtherNode : this.m_clOtherNodeList) {
			// importNode copies the clone into clDocument. A node owned by another document cannot
			// be appended directly in DOM.
			clNodeElement.appendChild(clDocument.importNode(clOtherNode, true));
		}
		// Sub-levels come last, after all of this level's properties.
		for (Device clSubLevel : this.m_clSubLevelList) {
			clNodeElement.appendChild(clSubLevel.addNode(clDocument));
		}
		return clNodeElement;
	}

	/**
	 * The attribute holding the name of a level, null for an element that is no level.
	 */
	private static String getNameAttribute(String sLevel) {
		// Stays null for any tag outside the four levels.
		String sAttribute = null;
		switch (sLevel) {
		case Element_FamilyCte:
			sAttribute = Attribute_DFamilyCte;
			break;
		case Element_SubFamilyCte:
			sAttribute = Attribute_DSubFamilyCte;
			break;
		case Element_DeviceCte:
			sAttribute = Attribute_DNameCte;
			break;
		case Element_VariantCte:
			sAttribute = Attribute_DVariantCte;
			break;
		default:
		}
		return sAttribute;
	}

	/**
	 * Reads the properties and the sub-levels; a child that is not compliant is dropped.
	 */
	private void readChildren(Node clNode) {
		NodeList clSubNodeList = clNode.getChildNodes();
		// Whitespace text and comment nodes reach the default branch and are skipped because they
		// are not elements.
		for (int iCount = 0; iCount < clSubNodeList.getLength(); ++iCount) {
			Node clSubNode = clSubNodeList.item(iCount);
			switch (clSubNode.getNodeName()) {
			case Element_DescriptionCte:
				// A second description replaces the first, since only the last one read is kept.
				this.m_sDescription = clSubNode.getTextContent();
				break;
			case Element_ProcessorCte:
				// DcoreVersion is required at family level only.
				Processor clProcessor = new Processor(clSubNode, this.m_sLevel.equals(Element_FamilyCte));
				if (clProcessor.isCompliant()) {
					this.m_clProcessorList.add(clProcessor);
				}
				break;
			case Element_CompileCte:
				Compile clCompile = new Compile(clSubNode);
				if (clCompile.isCompliant()) {
					this.m_clCompileList.add(clCompile);
				}
				break;
			case Element_DebugConfigCte:
				DebugConfig clDebugConfig = new DebugConfig(clSubNode);
				if (clDebugConfig.isCompliant()) {
					this.m_clDebugConfigList.add(clDebugConfig);
				}
				break;
			case Element_MemoryCte:
				Memory clMemory = new Memory(clSubNode);
				if (clMemory.isCompliant()) {
					this.m_clMemoryList.add(clMemory);
				}
				break;
			case Element_AlgorithmCte:
				Algorithm clAlgorithm = new Algorithm(clSubNode);
				if (clAlgorithm.isCompliant()) {
					this.m_clAlgorithmList.add(clAlgorithm);
				}
				break;
			case Element_DebugCte:
				Debug clDebug = new Debug(clSubNode);
				if (clDebug.isCompliant()) {
					this.m_clDebugList.add(clDebug);
				}
				break;
			case Element_DebugPortCte:
				DebugPort clDebugPort = new DebugPort(clSubNode);
				if (clDebugPort.isCompliant()) {
					this.m_clDebugPortList.add(clDebugPort);
				}
				break;
			case Element_SubFamilyCte:
			case Element_DeviceCte:
			case Element_VariantCte:
				// The kind of sub-level is not checked against the parent's kind. A variant placed
				// directly under a family is read like any other level.
				Device clSubLevel = new Device(clSubNode);
				if (clSubLevel.isCompliant()) {
					this.m_clSubLevelList.add(clSubLevel);
				}
				break;
			default:
				if (clSubNode.getNodeType() == Node.ELEMENT_NODE) {
					// Any other element is kept unchanged as a deep clone, including unknown ones.
					this.m_clOtherNodeList.add(clSubNode.cloneNode(true));
				}
			}
		}
	}
}
