/*
 * Checks PdscPackages by round trip: a pack description from the test resources is read, written
 * to a temporary folder in one output type, and then compared with the input or searched. Both
 * sides go through content(), which parses, drops blank text nodes and serializes, so indentation
 * does not count. Other tests read back a written file, copy a Generator, parse a datapatch
 * element straight from the DOM, and expect readFile to return false on a missing or malformed
 * file.
 */
package com.st.components.pdscmanager.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import com.st.components.pdscmanager.xml.devices.debug.DataPatch;
import com.st.components.pdscmanager.xml.generators.Generator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/** Reading, writing and reading back a pack description with every section. */
public class PdscPackagesTest {
	@Rule
	public TemporaryFolder m_clTemp = new TemporaryFolder();

	private PdscPackages readPack() throws Exception {
		PdscPackages clPack = new PdscPackages();
		// getResource gives a URL, so it goes through a URI to a File path because readFile takes
		// a path; a missing resource makes getResource return null and the test fail with
		// NullPointerException.
		assertTrue(clPack.readFile(new File(getClass().getResource("/pack.pdsc").toURI()).getPath(), 0));
		return clPack;
	}

	/** The file without layout whitespace, attributes in name order. */
	private static String content(File clFile) throws Exception {
		Document clDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(clFile);
		// Stripping before serializing makes layout whitespace in the resource and in the written
		// copy irrelevant to assertEquals.
		strip(clDoc.getDocumentElement());
		StringWriter clOut = new StringWriter();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(clDoc.getDocumentElement()),
				new StreamResult(clOut));
		return clOut.toString();
	}

	private static void strip(Node clNode) {
		Node clChild = clNode.getFirstChild();
		while (clChild != null) {
			// The next sibling is kept before any removal, because a node removed from the DOM has
			// no next sibling to go on with.
			Node clNext = clChild.getNextSibling();
			// Only text nodes that are empty after trim are removed; text with characters and
			// comments stay, and every other node is stripped recursively.
			if (clChild.getNodeType() == Node.TEXT_NODE && clChild.getTextContent().trim().isEmpty()) {
				clNode.removeChild(clChild);
			} else {
				strip(clChild);
			}
			clChild = clNext;
		}
	}

	@Test
	public void copyHoldsEverySectionOfTheInput() throws Exception {
		File clCopy = m_clTemp.newFile("copy.pdsc");
		assertTrue(readPack().createFile(clCopy.getPath(), PdscXmlConstants.TypePdsc_STVariantCte));
		// The output of this type must equal the input node for node, so any section read but not
		// written makes this fail.
		assertEquals(content(new File(getClass().getResource("/pack.pdsc").toURI())), content(clCopy));
	}

	@Test
	public void strictCopyLeavesOutTheBoardExtensions() throws Exception {
		File clCopy = m_clTemp.newFile("strict.pdsc");
		// In the strict type the board named Widget-Board must still be written, but no text
		// mxFile and no quoted value Discovery may appear.
		assertTrue(readPack().createFile(clCopy.getPath(), PdscXmlConstants.TypePdsc_StrictCte));
		String sContent = content(clCopy);
		assertTrue(sContent.contains("name=\"Widget-Board\""));
		assertFalse(sContent.contains("mxFile") || sContent.contains("\"Discovery\""));
	}

	@Test
	public void bundlesAreWrittenWithoutPlainComponents() throws Exception {
		PdscPackages clPack = readPack();
		// The list is cleared before writing, and the file read back must still hold exactly one
		// bundle.
		clPack.getComponentList(false).clear();
		File clCopy = m_clTemp.newFile("bundles.pdsc");
		assertTrue(clPack.createFile(clCopy.getPath(), 0));
		PdscPackages clBack = new PdscPackages();
		assertTrue(clBack.readFile(clCopy.getPath(), 0));
		assertEquals(1, clBack.getBundleList().size());
	}

	@Test
	public void generatorCopyAndHexadecimalPatchKeepWhatWasRead() throws Exception {
		Generator clCopy = new Generator(readPack().getGeneratorList().get(0));
		assertEquals("W100", clCopy.getSelect().getDName());
		Document clDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File(getClass().getResource("/pack.pdsc").toURI()));
		DataPatch clPatch = new DataPatch(clDoc.getElementsByTagName("datapatch").item(0));
		// The address must equal the hexadecimal literal and the value must be 7, so both
		// attributes are parsed as numbers.
		assertEquals(0xE0042004, clPatch.getAdress());
		assertEquals(7, clPatch.getValue());
	}

	@Test
	public void missingOrMalformedFileIsNotRead() throws Exception {
		File clBad = m_clTemp.newFile("bad.pdsc");
		// The vendor element is never closed, so the XML cannot be parsed.
		Files.write(clBad.toPath(), "<package><vendor>Acme</package>".getBytes("UTF-8"));
		// none.pdsc is never created, which covers the missing file case.
		assertFalse(new PdscPackages().readFile(new File(m_clTemp.getRoot(), "none.pdsc").getPath(), 0));
		assertFalse(new PdscPackages().readFile(clBad.getPath(), 0));
	}
}
