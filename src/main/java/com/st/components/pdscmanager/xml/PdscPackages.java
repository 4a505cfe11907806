package com.st.components.pdscmanager.xml;

import com.st.components.pdscmanager.xml.apis.Api;
import com.st.components.pdscmanager.xml.boards.Board;
import com.st.components.pdscmanager.xml.common.Description;
import com.st.components.pdscmanager.xml.common.Release;
import com.st.components.pdscmanager.xml.components.Bundle;
import com.st.components.pdscmanager.xml.components.Component;
import com.st.components.pdscmanager.xml.conditions.Condition;
import com.st.components.pdscmanager.xml.devices.Device;
import com.st.components.pdscmanager.xml.examples.Example;
import com.st.components.pdscmanager.xml.generators.Generator;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds one pack description file in memory. It is filled by readFile or the setters and written
 * out by createFile. The lists are held by reference, so the getters return the live lists and the
 * setters adopt the caller's list.
 */
public class PdscPackages implements PdscXmlConstants {
	// pack
	private String m_sPackVendor;
	private String m_sPackName;
	private String m_sPackDescription;
	private String m_sPackUrl;
	private String m_sComponentsGenerator;
	private String m_sSchemaVersion;
	private String m_sLicense;
	// sections to read
	private int m_iTypePdscRead;
	private List<String> m_sKeywordList;
	// elements
	private List<Release> m_clReleasesList;
	private List<Description> m_clTaxonomyDescriptionList;
	private List<Board> m_clBoardsList;
	private List<Device> m_clDevicesList;
	private List<Condition> m_clConditionsList;
	private List<Bundle> m_clBundlesList;
	private List<Component> m_clComponentsList;
	private List<Api> m_clApisList;
	private List<Generator> m_clGeneratorsList;
	private List<Example> m_clExamplesList;

	public PdscPackages() {
		// pack
		m_sPackVendor = "";
		m_sPackName = "";
		m_sPackDescription = "";
		m_sPackUrl = "";
		m_sComponentsGenerator = "";
		m_sSchemaVersion = "";
		m_sLicense = "";
		// sections to read
		m_iTypePdscRead = TypePsdcRead_CompleteCte;
		m_sKeywordList = new ArrayList<String>();
		// elements
		m_clReleasesList = new ArrayList<Release>();
		m_clTaxonomyDescriptionList = new ArrayList<Description>();
		m_clBoardsList = new ArrayList<Board>();
		m_clDevicesList = new ArrayList<Device>();
		m_clConditionsList = new ArrayList<Condition>();
		m_clBundlesList = new ArrayList<Bundle>();
		m_clComponentsList = new ArrayList<Component>();
		m_clApisList = new ArrayList<Api>();
		m_clGeneratorsList = new ArrayList<Generator>();
		m_clExamplesList = new ArrayList<Example>();
	}

	/**
	 * Read the full pdsc file
	 * 
	 * @param sFilePathName
	 *            the path name of the pdsc file
	 * @retval boolean true everything was okay
	 */
	public boolean readFile(final String sFilePathName, final int iTypeRead) {
		// The pack strings are reset before the path check, so a call with a null or empty path
		// still leaves them empty. The lists are only cleared when the path is usable.
		boolean bReturn = false;

		m_sLicense = "";
		m_sSchemaVersion = "";
		m_sPackVendor = "";
		m_sPackName = "";
		m_sPackDescription = "";
		m_sPackUrl = "";
		m_sComponentsGenerator = "";

		if (sFilePathName != null && !sFilePathName.isEmpty()) {
			clearParameters();
			// Releases, keywords, taxonomy and the pack strings are always read. Only the sections
			// tested against this mask in the get* readers can be skipped.
			m_iTypePdscRead = iTypeRead;
			// no section selected means read every section
			if (m_iTypePdscRead == 0) {
				m_iTypePdscRead = TypePsdcRead_CompleteCte;
			}
			final XmlFileManage clXmlFileManage = new XmlFileManage();
			if (clXmlFileManage.openXml(sFilePathName)) {
				// The result is whatever readFileInformations returns, and only once the XML has
				// opened.
				bReturn = readFileInformations(clXmlFileManage.getDocument());
				clXmlFileManage.closeXml();
			}
		}
		return bReturn;
	}

	/**
	 * Create the full pdsc file
	 * 
	 * @param sFilePathName
	 *            the path name of the pdsc file
	 * @retval boolean true everything was okay
	 */
	public boolean createFile(final String sFilePathName, final int iTypeCreate) {
		boolean bRet = false;

		if (sFilePathName != null && !sFilePathName.isEmpty()) {
			final XmlFileManage clXmlFileManage = new XmlFileManage();
			bRet = clXmlFileManage.createXml(sFilePathName, "1.0");
			if (bRet) {
				// The elements are appended in the order of the calls below, and that order sets
				// the section order in the written file.
				clXmlFileManage.setRoot(Element_PackageRootCte, "");
				clXmlFileManage.setRootAttributes(Pdsc_SchemaVersionCte);
				// add the elements
				addPackNodes(clXmlFileManage);
				addReleasesNode(clXmlFileManage);
				addKeywordsNode(clXmlFileManage);
				addTaxonomyNode(clXmlFileManage);
				addApisNode(clXmlFileManage);
				addGeneratorsNode(clXmlFileManage);
				addDevicesNode(clXmlFileManage);
				// Only boards receive the create type; the other sections are written the same way
				// whatever it is.
				addBoardsNode(clXmlFileManage, iTypeCreate);
				addConditionsNode(clXmlFileManage);
				addComponentsNode(clXmlFileManage);
				addExamplesNode(clXmlFileManage);
				// save the document
				clXmlFileManage.saveRoot();
				// The outcome of closeXml becomes the result, so a failed save reports false even
				// though creation succeeded.
				bRet = clXmlFileManage.closeXml();
			}
		}

		return bRet;
	}

	/**
	 * Get the Schema version
	 * 
	 * @return String The schema version
	 */
	public String getSchemaVersion() {
		return m_sSchemaVersion;
	}

	/**
	 * Get the Vendor of the pack
	 * 
	 * @return String The Vendor of the pack
	 */
	public String getPackVendor() {
		return m_sPackVendor;
	}

	/**
	 * Get the license of the pack
	 * 
	 * @return String The license of the pack
	 */
	public String getPackLicense() {
		return m_sLicense;
	}

	/**
	 * Set the Vendor of the pack
	 * 
	 * @param sPackVendor
	 *            The Vendor of the pack
	 */
	public void setPackVendor(final String sPackVendor) {
		m_sPackVendor = sPackVendor;
	}

	/**
	 * Get the Name of the pack
	 * 
	 * @return String The Name of the pack
	 */
	public String getPackName() {
		return m_sPackName;
	}

	/**
	 * Set the Name of the pack
	 * 
	 * @param sPackName
	 *            The Name of the pack
	 */
	public void setPackName(final String sPackName) {
		m_sPackName = sPackName;
	}

	/**
	 * Get the Description of the pack
	 * 
	 * @return String The Description of the pack
	 */
	public String getPackDescription() {
		return m_sPackDescription;
	}

	/**
	 * Set the Description of the pack
	 * 
	 * @param sPackDescription
	 *            The Description of the pack
	 */
	public void setPackDescription(final String sPackDescription) {
		m_sPackDescription = sPackDescription;
	}

	/**
	 * Get the Url of the pack
	 * 
	 * @return String the Url of the pack
	 */
	public String getPackUrl() {
		return m_sPackUrl;
	}

	/**
	 * Set the Url of the pack
	 * 
	 * @param sPackUrl
	 *            the Url of the pack
	 */
	public void setPackUrl(final String sPackUrl) {
		m_sPackUrl = sPackUrl;
		if (!m_sPackUrl.isEmpty() && !m_sPackUrl.endsWith("/")) {
			m_sPackUrl += "/";
		}
	}

	/**
	 * Get the releases of the releases section
	 * 
	 * @return List<Release> the releases of the releases section
	 */
	public List<Release> getReleaseList() {
		return m_clReleasesList;
	}

	/**
	 * Get the latest release
	 * 
	 * @return Release The latest release, null if none exist
	 */
	public Release getLatestRelease() {
		// The first entry is taken as the latest, so this relies on the list being newest first,
		// as it is in file order.
		Release clRelease = null;

		if (!m_clReleasesList.isEmpty()) {
			clRelease = m_clReleasesList.get(0);
		}
		return clRelease;
	}

	/**
	 * Get the latest release version
	 * 
	 * @return String The latest release version, "" if none exist
	 */
	public String getLatestReleaseVersion() {
		String sVersion = "";

		if (!m_clReleasesList.isEmpty()) {
			final Release clRelease = m_clReleasesList.get(0);
			sVersion = clRelease.getVersion();
		}
		return sVersion;
	}

	/**
	 * Get the major and minor release versions
	 * 
	 * @return List<Release> the major and minor release versions
	 */
	public List<Release> getReleaseBaseList() {
		// Keeps only versions ending in ".0". For 0.x versions, one is added only while the result
		// is still empty. Example: [1.2.1, 1.2.0, 1.1.0, 0.3.0, 0.2.0] gives [1.2.0, 1.1.0], while
		// [0.3.0, 0.2.0] alone gives [0.3.0].
		final List<Release> clReleaseList = new ArrayList<Release>();

		if (!m_clReleasesList.isEmpty()) {
			for (Release clRelease : m_clReleasesList) {
				final String sVersion = clRelease.getVersion();
				if (sVersion.endsWith(".0")) {
					// for V0, add only the latest version
					final boolean bStartWith0 = sVersion.startsWith("0.");
					if (!bStartWith0 || (bStartWith0 && clReleaseList.isEmpty())) {
						clReleaseList.add(clRelease);
					}
				}
			}
			// Add latest release if only patch release are in the release list
			if (clReleaseList.isEmpty()) {
				String sVersion = m_clReleasesList.get(0).getVersion();
				sVersion = sVersion.substring(0, sVersion.lastIndexOf(".")) + ".0";
				clReleaseList.add(new Release(sVersion));
			}
		}

		return clReleaseList;
	}

	/**
	 * Get the patch of an release versions
	 * 
	 * @param clReleaseBase
	 * @return List<Release> the list of release versions patch
	 */
	public List<Release> getReleasePatchList(final Release clReleaseBase) {
		final List<Release> clPatchList = new ArrayList<Release>();
		String sBaseVersion = clReleaseBase.getVersion();

		// A base not ending in ".0" gives an empty list. Example: base "1.2.0" becomes "1.2", and
		// it matches "1.2.3" and "1.2.1" but not "1.2.0" or "1.3.1".
		if (!m_clReleasesList.isEmpty() && sBaseVersion.endsWith(".0")) {
			sBaseVersion = sBaseVersion.substring(0, sBaseVersion.lastIndexOf("."));
			for (Release clRelease : m_clReleasesList) {
				String sPatchVersion = clRelease.getVersion();
				if (!sPatchVersion.endsWith(".0")) {
					sPatchVersion = sPatchVersion.substring(0, sPatchVersion.lastIndexOf("."));
					if (sBaseVersion.equals(sPatchVersion)) {
						clPatchList.add(clRelease);
					}
				}
			}
		}

		return clPatchList;
	}

	/**
	 * Set the releases
	 * 
	 * @param clReleaseList
	 *            The releases
	 */
	public void setReleaseList(final List<Release> clReleaseList) {
		m_clReleasesList = clReleaseList;
	}

	/**
	 * Add the releases
	 * 
	 * @param clReleaseList
	 *            The releases
	 */
	public void addToReleaseList(final List<Release> clReleaseList) {
		m_clReleasesList.addAll(clReleaseList);
	}

	/**
	 * Get the keywords of the keywords section
	 * 
	 * @return List<String> the keywords of the keywords section
	 */
	public List<String> getKeywordList() {
		return m_sKeywordList;
	}

	/**
	 * get STM32 families seprated by ;
	 * 
	 * @return String STM32 families sepratated by ;
	 */
	public String searchKeywordFamily() {
		String sFamilies = "";
		for (String sKeyword : m_sKeywordList) {
			// Only keywords of exactly seven characters count. "STM32F4" adds "F4;", while
			// "STM32F4x" or "STM32" are ignored. The result keeps a trailing ";" and is "" when
			// nothing matches.
			if (sKeyword.length() == 7 && sKeyword.startsWith("STM32")) {
				sFamilies += sKeyword.substring(5) + ";";
			}
		}
		return sFamilies;
	}

	/**
	 * Set the keywords
	 * 
	 * @param sKeywordList
	 *            The keywords
	 */
	public void setKeywordList(final List<String> sKeywordList) {
		m_sKeywordList = sKeywordList;
	}

	/**
	 * Add the keywords
	 * 
	 * @param sKeywordList
	 *            The keywords
	 */
	public void addToKeywordList(final List<String> sKeywordList) {
		m_sKeywordList.addAll(sKeywordList);
	}

	/**
	 * Get the descriptions of the Taxonomy section
	 * 
	 * @return List<Description> the descriptions of the Taxonomy section
	 */
	public List<Description> getTaxonomyDescriptionList() {
		return m_clTaxonomyDescriptionList;
	}

	/**
	 * Set the descriptions
	 * 
	 * @param clDescriptionList
	 *            The descriptions
	 */
	public void setTaxonomyDescriptionList(final List<Description> clDescriptionList) {
		m_clTaxonomyDescriptionList = clDescriptionList;
	}

	/**
	 * Add the descriptions
	 * 
	 * @param clDescriptionList
	 *            The descriptions
	 */
	public void addToTaxonomyDescriptionList(final List<Description> clDescriptionList) {
		m_clTaxonomyDescriptionList.addAll(clDescriptionList);
	}

	/**
	 * Get the boards of the boards section
	 * 
	 * @return List<Board> the boards of the boards section
	 */
	public List<Board> getBoardList() {
		return m_clBoardsList;
	}

	/**
	 * Set the boards
	 * 
	 * @param clBoardList
	 *            The boards
	 */
	public void setBoardList(final List<Board> clBoardList) {
		m_clBoardsList = clBoardList;
	}

	/**
	 * Add the boards
	 * 
	 * @param clBoardList
	 *            The boards
	 */
	public void addToBoardList(final List<Board> clBoardList) {
		m_clBoardsList.addAll(clBoardList);
	}

	/**
	 * Get the families of the devices section
	 * 
	 * @return List<Device> the families of the devices section
	 */
	public List<Device> getDeviceList() {
		return m_clDevicesList;
	}

	/**
	 * Set the devices
	 * 
	 * @param clDeviceList
	 *            The devices
	 */
	public void setDeviceList(final List<Device> clDeviceList) {
		m_clDevicesList = clDeviceList;
	}

	/**
	 * Add the devices
	 * 
	 * @param clDeviceList
	 *            The devices
	 */
	public void addToDeviceList(final List<Device> clDeviceList) {
		m_clDevicesList.addAll(clDeviceList);
	}

	/**
	 * Get the conditions of the conditions section
	 * 
	 * @return List<Condition> the conditions of the conditions section
	 */
	public List<Condition> getConditionList() {
		return m_clConditionsList;
	}

	/**
	 * Set the conditions
	 * 
	 * @param clConditionList
	 *            The conditions
	 */
	public void setConditionList(final List<Condition> clConditionList) {
		m_clConditionsList = clConditionList;
	}

	/**
	 * Add the conditions
	 * 
	 * @param clConditionList
	 *            The conditions
	 */
	public void addToConditionList(final List<Condition> clConditionList) {
		m_clConditionsList.addAll(clConditionList);
	}

	/**
	 * Get the bundles of the components section
	 * 
	 * @return List<Bundle> the bundles of the components section
	 */
	public List<Bundle> getBundleList() {
		return m_clBundlesList;
	}

	/**
	 * Set the bundles
	 * 
	 * @param clBundleList
	 *            The bundles
	 */
	public void setBundleList(final List<Bundle> clBundleList) {
		m_clBundlesList = clBundleList;
	}

	/**
	 * Add the bundle
	 * 
	 * @param clBundleList
	 *            The bundle
	 */
	public void addToBundleList(final List<Bundle> clBundleList) {
		m_clBundlesList.addAll(clBundleList);
	}

	/**
	 * Get the components of the components section
	 * 
	 * @param bIncludeBundles
	 *            The components can be in bundles
	 * @return List<Component> the components of the components section
	 */
	public List<Component> getComponentList(final boolean bIncludeBundles) {
		// With bundles, a new list is returned, holding the plain components followed by each
		// bundle's components. Otherwise the stored list itself is returned, so changes made to it
		// by the caller affect this pack.
		if (bIncludeBundles && !m_clBundlesList.isEmpty()) {
			final List<Component> clComponentList = new ArrayList<Component>();
			clComponentList.addAll(m_clComponentsList);
			for (Bundle clBundle : m_clBundlesList) {
				clComponentList.addAll(clBundle.getComponentList());
			}
			return clComponentList;
		}
		return m_clComponentsList;
	}

	/**
	 * Set the components
	 * 
	 * @param clComponentList
	 *            The components
	 */
	public void setComponentList(final List<Component> clComponentList) {
		m_clComponentsList = clComponentList;
	}

	/**
	 * Add the components
	 * 
	 * @param clComponentList
	 *            The components
	 */
	public void addToComponentList(final List<Component> clComponentList) {
		m_clComponentsList.addAll(clComponentList);
	}

	/**
	 * Get the apis of the apis section
	 * 
	 * @return List<Api> the apis of the apis section
	 */
	public List<Api> getApiList() {
		return m_clApisList;
	}

	/**
	 * Set the apis
	 * 
	 * @param clApiList
	 *            The apis
	 */
	public void setApiList(final List<Api> clApiList) {
		m_clApisList = clApiList;
	}

	/**
	 * Add the apis
	 * 
	 * @param clApiList
	 *            The apis
	 */
	public void addToApiList(final List<Api> clApiList) {
		m_clApisList.addAll(clApiList);
	}

	/**
	 * Get the generators of the generators section
	 * 
	 * @return List<Generator> the generators of the generators section
	 */
	public List<Generator> getGeneratorList() {
		return m_clGeneratorsList;
	}

	/**
	 * Set the generators
	 * 
	 * @param clGeneratorList
	 *            The generators
	 */
	public void setGeneratorList(final List<Generator> clGeneratorList) {
		m_clGeneratorsList = clGeneratorList;
	}

	/**
	 * Add the generators
	 * 
	 * @param clGeneratorList
	 *            The generators
	 */
	public void addToGeneratorList(final List<Generator> clGeneratorList) {
		m_clGeneratorsList.addAll(clGeneratorList);
	}

	/*
	 * Private functions
	 */
	/**
	 * Clear pdsc informations datas
	 */
	private void clearParameters() {
		// The example list is cleared here as well, since it has no setter to replace it.
		m_sKeywordList.clear();
		m_clReleasesList.clear();
		m_clBoardsList.clear();
		m_clDevicesList.clear();
		m_clConditionsList.clear();
		m_clBundlesList.clear();
		m_clComponentsList.clear();
		m_clApisList.clear();
		m_clGeneratorsList.clear();
		m_clExamplesList.clear();
		m_clTaxonomyDescriptionList.clear();
	}

	// ------------------------------------ create a pdsc file ------------------------------------

	/**
	 * add in pdsc root the vendor, name, description, url informations
	 * 
	 * @param clXmlFileManage
	 *            the class to help on create
	 */
	private void addPackNodes(final XmlFileManage clXmlFileManage) {
		final Document clDocument = clXmlFileManage.getDocument();
		final Element clNodeElement = clXmlFileManage.getRoot();
		Node clNode = clDocument.createElement(Element_VendorCte);
		clNode.setTextContent(m_sPackVendor);
		clNodeElement.appendChild(clNode);
		clNode = clDocument.createElement(Element_NameCte);
		clNode.setTextContent(m_sPackName);
		clNodeElement.appendChild(clNode);
		clNode = clDocument.createElement(Element_DescriptionCte);
		clNode.setTextContent(m_sPackDescription);
		clNodeElement.appendChild(clNode);
		clNode = clDocument.createElement(Element_UrlCte);
		clNode.setTextContent(m_sPackUrl);
		clNodeElement.appendChild(clNode);
		if (!m_sLicense.isEmpty()) {
			clNode = clDocument.createElement(Element_LicenseCte);
			clNode.setTextContent(m_sLicense);
			clNodeElement.appendChild(clNode);
		}
	}

	/**
	 * add in pdsc root the releases section
	 * 
	 * @param clXmlFileManage
	 *            the class to help on create
	 */
	private void addReleasesNode(final XmlFileManage clXmlFileManage) {
		if (m_clReleasesList.size() != 0) {
			final Document clDocument = clXmlFileManage.getDocument();
			final Element clNodeElement = clDocument.createElement(Element_ReleasesListCte);
			for (Release clRelease : m_clReleasesList) {
				clNodeElement.appendChild(clRelease.addNode(clDocument));
			}
			clXmlFileManage.getRoot().appendChild(clNodeElement);
		}
	}

	/**
	 * add in pdsc root the keywords section
	 * 
	 * @param clXmlFileManage
	 *            the class to help on create
	 */
	private void addKeywordsNode(final XmlFileManage clXmlFileManage) {
		if (m_sKeywordList.size() != 0) {
			final Document clDocument = clXmlFileManage.getDocument();
			final Node clNode = clDocument.createElement(Element_KeywordsListCte);
			for (String sKeyword : m_sKeywordList) {
				final Node clSubNode = clDocument.createElement(Element_KeywordCte);
				clSubNode.setTextContent(sKeyword);
				clNode.appendChild(clSubNode);
			}
			clXmlFileManage.getRoot().appendChild(clNode);
		}
	}

	/**
	 * add in pdsc root the taxonomy section
	 * 
	 * @param clXmlFileManage
	 *            the class to help on create
	 */
	private void addTaxonomyNode(final XmlFileManage clXmlFileManage) {
		if (m_clTaxonomyDescriptionList.size() != 0) {
			final Document clDocument = clXmlFileManage.getDocument();
			final Node clNode = clDocument.createElement(Element_TaxonomyCte);
			for (Description clDescription : m_clTaxonomyDescriptionList) {
				clNode.appendChild(clDescription.addNode(clDocument));
			}
			clXmlFileManage.getRoot().appendChild(clNode);
		}
	}

	/**
	 * add in pdsc root the boards section
	 * 
	 * @param clXmlFileManage
	 *            the class to help on create
	 */
	private void addBoardsNode(final XmlFileManage clXmlFileManage, final int iTypePdsc) {
		if (m_clBoardsList.size() != 0) {
			final Document clDocument = clXmlFileManage.getDocument();
			final Node clNode = clDocument.createElement(Element_BoardsListCte);
			for (Board clBoard : m_clBoardsList) {
				clNode.appendChild(clBoard.addNode(clDocument, iTypePdsc));
			}
			clXmlFileManage.getRoot().appendChild(clNode);
		}
	}

	/**
	 * add in pdsc root the devices section
	 * 
	 * @param clXmlFileManage
	 *            the class to help on create
	 */
	private void addDevicesNode(final XmlFileManage clXmlFileManage) {
		if (m_clDevicesList.size() != 0) {
			final Document clDocument = clXmlFileManage.getDocument();
			final Node clNode = clDocument.createElement(Element_DevicesListCte);
			for (Device clFamily : m_clDevicesList) {
				clNode.appendChild(clFamily.addNode(clDocument));
			}
			clXmlFileManage.getRoot().appendChild(clNode);
		}
	}

	/**
	 * add in pdsc root the conditions section
	 * 
	 * @param clXmlFileManage
	 *            the class to help on create
	 */
	private void addConditionsNode(final XmlFileManage clXmlFileManage) {
		if (m_clConditionsList.size() != 0) {
			final Document clDocument = clXmlFileManage.getDocument();
			final Node clNode = clDocument.createElement(Element_ConditionsListCte);
			for (Condition clCondition : m_clConditionsList) {
				clNode.appendChild(clCondition.addNode(clDocument));
			}
			clXmlFileManage.getRoot().appendChild(clNode);
		}
	}

	/**
	 * add in pdsc root the components section
	 * 
	 * @param clXmlFileManage
	 *            the class to help on create
	 */
	private void addComponentsNode(final XmlFileManage clXmlFileManage) {
		// Bundles are written only inside this section, after the plain components.
		if (m_clComponentsList.size() != 0 || m_clBundlesList.size() != 0) {
			final Document clDocument = clXmlFileManage.getDocument();
			final Element clNodeElement = clDocument.createElement(Element_ComponentsListCte);
			// An empty generator string leaves the attribute out entirely rather than writing it
			// empty.
			if (!m_sComponentsGenerator.isEmpty()) {
				clNodeElement.setAttribute(Attribute_GeneratorCte, m_sComponentsGenerator);
			}
			for (Component clComponent : m_clComponentsList) {
				// The pack vendor is passed down so each component is written against this pack's
				// vendor.
				clNodeElement.appendChild(clComponent.addNode(clDocument, false, m_sPackVendor));
			}
			for (Bundle clBundle : m_clBundlesList) {
				clNodeElement.appendChild(clBundle.addNode(clDocument, m_sPackVendor));
			}
			clXmlFileManage.getRoot().appendChild(clNodeElement);
		}
	}

	/**
	 * add in pdsc root the examples section
	 * 
	 * @param clXmlFileManage
	 *            the class to help on create
	 */
	private void addExamplesNode(final XmlFileManage clXmlFileManage) {
		if (m_clExamplesList.size() != 0) {
			final Document clDocument = clXmlFileManage.getDocument();
			final Element clNodeElement = clDocument.createElement(Element_ExamplesListCte);
			for (Example clExample : m_clExamplesList) {
				clNodeElement.appendChild(clExample.addNode(clDocument));
			}
			clXmlFileManage.getRoot().appendChild(clNodeElement);
		}
	}

	/**
	 * add in pdsc root the apis section
	 * 
	 * @param clXmlFileManage
	 *            the class to help on create
	 */
	private void addApisNode(final XmlFileManage clXmlFileManage) {
		if (m_clApisList.size() != 0) {
			final Document clDocument = clXmlFileManage.getDocument();
			final Element clNodeElement = clDocument.createElement(Element_ApisListCte);
			for (Api clApi : m_clApisList) {
				clNodeElement.appendChild(clApi.addNode(clDocument));
			}
			clXmlFileManage.getRoot().appendChild(clNodeElement);
		}
	}

	/**
	 * add in pdsc root the generators section
	 * 
	 * @param clXmlFileManage
	 *            the class to help on create
	 */
	private void addGeneratorsNode(final XmlFileManage clXmlFileManage) {
		if (m_clGeneratorsList.size() != 0) {
			final Document clDocument = clXmlFileManage.getDocument();
			final Element clNodeElement = clDocument.createElement(Element_GeneratorsListCte);
			for (Generator clGenerator : m_clGeneratorsList) {
				clNodeElement.appendChild(clGenerator.addNode(clDocument));
			}
			clXmlFileManage.getRoot().appendChild(clNodeElement);
		}
	}

	// ------------------------------------ read a pdsc file ------------------------------------

	private boolean readFileInformations(final Document clDocument) {
		boolean bJobFinish = false;
		int iIndex = 0;

		// Every element named "package" is visited, including nested ones, and the schemaVersion
		// attribute of the last one that has it wins.
		final NodeList clRootNodeList = clDocument.getElementsByTagName(Element_PackageRootCte);
		while (iIndex < clRootNodeList.getLength() && !bJobFinish) {
			final Node clNode = clRootNodeList.item(iIndex++);
			final NamedNodeMap clNodeMap = clNode.getAttributes();
			if (clNodeMap.getNamedItem(Attribute_SchemaVersionCte) != null) {
				m_sSchemaVersion = clNodeMap.getNamedItem(Attribute_SchemaVersionCte).getNodeValue();
			}

			final NodeList clNodeList = clNode.getChildNodes();
			int iCount = 0;
			while (iCount < clNodeList.getLength() && !bJobFinish) {
				final Node clSubNode = clNodeList.item(iCount++);
				// Children are handled in document order, and unknown names such as text nodes or
				// comments fall through silently.
				switch (clSubNode.getNodeName()) {
				case Element_VendorCte:
					m_sPackVendor = clSubNode.getTextContent();
					break;

				case Element_NameCte:
					m_sPackName = clSubNode.getTextContent();
					break;

				case Element_DescriptionCte:
					m_sPackDescription = clSubNode.getTextContent();
					break;

				case Element_LicenseCte:
					m_sLicense = clSubNode.getTextContent();
					break;

				case Element_UrlCte:
					setPackUrl(clSubNode.getTextContent());
					break;

				case Element_ReleasesListCte:
					getReleases(clSubNode);
					break;

				case Element_KeywordsListCte:
					getKeywords(clSubNode);
					break;

				case Element_TaxonomyCte:
					getTaxonomy(clSubNode);
					break;

				case Element_BoardsListCte:
					getBoards(clSubNode);
					break;

				case Element_DevicesListCte:
					getDevices(clSubNode);
					break;

				case Element_ConditionsListCte:
					getConditions(clSubNode);
					break;

				case Element_ComponentsListCte:
					// Components and bundles are built with the vendor known at this point, so a
					// vendor element placed after components is not seen by them.
					getComponents(clSubNode);
					break;

				case Element_ApisListCte:
					getApis(clSubNode);
					break;

				case Element_GeneratorsListCte:
					getGenerators(clSubNode);
					break;

				case Element_ExamplesListCte:
					getExamples(clSubNode);
					break;
				}
			}
		}

		// This always reports success once the document is open, whatever sections were present.
		return true;
	}

	/**
	 * get the Releases of the pdsc file
	 * 
	 * @param clNode
	 *            The current node to read
	 */
	private void getReleases(final Node clNode) {
		final NodeList clSubNodeList = clNode.getChildNodes();

		for (int iCount = 0; iCount < clSubNodeList.getLength(); iCount++) {
			final Node clSubNode = clSubNodeList.item(iCount);
			if (clSubNode.getNodeName().equals(Element_ReleaseCte)) {
				final Release clRelease = new Release(clSubNode);
				// Entries that fail isCompliant are dropped without notice. The same rule applies
				// in every section reader below.
				if (clRelease.isCompliant()) {
					m_clReleasesList.add(clRelease);
				}
			}
		}
	}

	/**
	 * get the keywords of the pdsc file
	 * 
	 * @param clNode
	 *            The current node to read
	 */
	private void getKeywords(final Node clNode) {
		final NodeList clSubNodeList = clNode.getChildNodes();

		for (int iCount = 0; iCount < clSubNodeList.getLength(); iCount++) {
			final Node clSubNode = clSubNodeList.item(iCount);
			if (clSubNode.getNodeName().equals(Element_KeywordCte)) {
				m_sKeywordList.add(clSubNode.getTextContent());
			}
		}
	}

	/**
	 * get the taxonomy of the pdsc file
	 * 
	 * @param clNode
	 *            The current node to read
	 */
	private void getTaxonomy(final Node clNode) {
		final NodeList clSubNodeList = clNode.getChildNodes();

		for (int iCount = 0; iCount < clSubNodeList.getLength(); iCount++) {
			final Node clSubNode = clSubNodeList.item(iCount);
			if (clSubNode.getNodeName().equals(Element_DescriptionCte)) {
				final Description clTaxonomy = new Description(clSubNode);
				if (clTaxonomy.isCompliant()) {
					m_clTaxonomyDescriptionList.add(clTaxonomy);
				}
			}
		}
	}

	/**
	 * get the boards of the pdsc file
	 * 
	 * @param clNode
	 *            The current node to read
	 */
	private void getBoards(final Node clNode) {
		// Bit 4 of the read type selects boards. If it is clear, the whole section is skipped and
		// the list stays empty after clearParameters.
		if ((m_iTypePdscRead & TypePdscRead_BoardsCte) == TypePdscRead_BoardsCte) {
			final NodeList clSubNodeList = clNode.getChildNodes();

			for (int iCount = 0; iCount < clSubNodeList.getLength(); iCount++) {
				final Node clSubNode = clSubNodeList.item(iCount);
				if (clSubNode.getNodeName().equals(Element_BoardCte)) {
					final Board clBoard = new Board(clSubNode);
					if (clBoard.isCompliant()) {
						m_clBoardsList.add(clBoard);
					}
				}
			}
		}
	}

	/**
	 * get the devices of the pdsc file
	 * 
	 * @param clNode
	 *            The current node to read
	 */
	private void getDevices(final Node clNode) {
		if ((m_iTypePdscRead & TypePdscRead_DevicesCte) == TypePdscRead_DevicesCte) {
			final NodeList clSubNodeList = clNode.getChildNodes();

			for (int iCount = 0; iCount < clSubNodeList.getLength(); iCount++) {
				final Node clSubNode = clSubNodeList.item(iCount);
				// Devices are read from "family" children; other element names under devices are
				// ignored.
				if (clSubNode.getNodeName().equals(Element_FamilyCte)) {
					final Device clFamily = new Device(clSubNode);
					if (clFamily.isCompliant()) {
						m_clDevicesList.add(clFamily);
					}
				}
			}
		}
	}

	/**
	 * get the conditions of the pdsc file
	 * 
	 * @param clNode
	 *            The current node to read
	 */
	private void getConditions(final Node clNode) {
		if ((m_iTypePdscRead & TypePdscRead_ConditionsCte) == TypePdscRead_ConditionsCte) {
			final NodeList clSubNodeList = clNode.getChildNodes();

			for (int iCount = 0; iCount < clSubNodeList.getLength(); iCount++) {
				final Node clSubNode = clSubNodeList.item(iCount);
				if (clSubNode.getNodeName().equals(Element_ConditionCte)) {
					final Condition clCondition = new Condition(clSubNode);
					if (clCondition.isCompliant()) {
						m_clConditionsList.add(clCondition);
					}
				}
			}
		}
	}

	/**
	 * get the components of the pdsc file
	 * 
	 * @param clNode
	 *            The current node to read
	 */
	private void getComponents(final Node clNode) {
		if ((m_iTypePdscRead & TypePdscRead_ComponentsCte) == TypePdscRead_ComponentsCte) {
			final NamedNodeMap clNodeMap = clNode.getAttributes();
			// The generator attribute is only taken when the components section is read.
			if (clNodeMap.getNamedItem(Attribute_GeneratorCte) != null) {
				m_sComponentsGenerator = clNodeMap.getNamedItem(Attribute_GeneratorCte).getNodeValue();
			}

			final NodeList clSubNodeList = clNode.getChildNodes();
			for (int iCount = 0; iCount < clSubNodeList.getLength(); iCount++) {
				final Node clSubNode = clSubNodeList.item(iCount);
				// Bundles and components go into separate lists. getComponentList(true) merges
				// them again.
				switch (clSubNode.getNodeName()) {
				case Element_BundleCte:
					Bundle clBundle = new Bundle(clSubNode, m_sPackVendor);
					if (clBundle.isCompliant()) {
						m_clBundlesList.add(clBundle);
					}
					break;

				case Element_ComponentCte:
					Component clComponent = new Component(clSubNode, m_sPackVendor);
					if (clComponent.isCompliant()) {
						m_clComponentsList.add(clComponent);
					}
					break;
				}
			}
		}
	}

	/**
	 * get the apis of the pdsc file
	 * 
	 * @param clNode
	 *            The current node to read
	 */
	private void getApis(final Node clNode) {
		if ((m_iTypePdscRead & TypePdscRead_ApisCte) == TypePdscRead_ApisCte) {
			final NodeList clSubNodeList = clNode.getChildNodes();

			for (int iCount = 0; iCount < clSubNodeList.getLength(); iCount++) {
				final Node clSubNode = clSubNodeList.item(iCount);
				if (clSubNode.getNodeName().equals(Element_ApiCte)) {
					final Api clApi = new Api(clSubNode);
					if (clApi.isCompliant()) {
						m_clApisList.add(clApi);
					}
				}
			}
		}
	}

	/**
	 * get the generators of the pdsc file
	 * 
	 * @param clNode
	 *            The current node to read
	 */
	private void getGenerators(final Node clNode) {
		if ((m_iTypePdscRead & TypePdscRead_GeneratorsCte) == TypePdscRead_GeneratorsCte) {
			final NodeList clSubNodeList = clNode.getChildNodes();

			for (int iCount = 0; iCount < clSubNodeList.getLength(); iCount++) {
				final Node clSubNode = clSubNodeList.item(iCount);
				if (clSubNode.getNodeName().equals(Element_GeneratorCte)) {
					final Generator clGenerator = new Generator(clSubNode);
					if (clGenerator.isCompliant()) {
						m_clGeneratorsList.add(clGenerator);
					}
				}
			}
		}
	}

	/**
	 * get the examples of the pdsc file
	 * 
	 * @param clNode
	 *            The current node to read
	 */
	private void getExamples(final Node clNode) {
		if ((m_iTypePdscRead & TypePdscRead_ExamplesCte) == TypePdscRead_ExamplesCte) {
			final NodeList clSubNodeList = clNode.getChildNodes();

			for (int iCount = 0; iCount < clSubNodeList.getLength(); iCount++) {
				final Node clSubNode = clSubNodeList.item(iCount);
				if (clSubNode.getNodeName().equals(Element_ExampleCte)) {
					final Example clExample = new Example(clSubNode);
					if (clExample.isCompliant()) {
						m_clExamplesList.add(clExample);
					}
				}
			}
		}
	}
}
