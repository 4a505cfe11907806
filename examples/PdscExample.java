import com.st.components.pdscmanager.xml.PdscPackages;
import com.st.components.pdscmanager.xml.PdscXmlConstants;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Example of the pack description library: reads the .pdsc named on the command line, prints its
 * vendor, name, latest release and the number of entries of each section, writes a copy with
 * createFile and checks that the copy reads back the same.
 * Run from the project root: java -cp target/classes examples/PdscExample.java in.pdsc [copy.pdsc]
 */
public class PdscExample {
	public static void main(String[] args) throws Exception {
		if (args.length < 1) {
			System.err.println("usage: PdscExample <in.pdsc> [copy.pdsc]");
			System.exit(2);
		}
		String sCopy = args.length > 1 ? args[1] : "target/copy.pdsc";
		PdscPackages clPack = new PdscPackages();
		if (!clPack.readFile(args[0], 0)) {
			System.err.println("cannot read " + args[0]);
			System.exit(1);
		}
		if (!clPack.createFile(sCopy, PdscXmlConstants.TypePdsc_STVariantCte)) {
			System.err.println("cannot write " + sCopy);
			System.exit(1);
		}
		System.out.print(summary(clPack, sCopy));

		// Read the copy back and write it again: the same bytes mean the copy read back the same.
		File clCheck = File.createTempFile("pdsc", ".pdsc");
		clCheck.deleteOnExit();
		PdscPackages clBack = new PdscPackages();
		boolean bSame = clBack.readFile(sCopy, 0)
				&& clBack.createFile(clCheck.getPath(), PdscXmlConstants.TypePdsc_STVariantCte)
				&& Arrays.equals(Files.readAllBytes(Paths.get(sCopy)), Files.readAllBytes(clCheck.toPath()));
		System.out.println("copy " + sCopy + (bSame ? " reads back the same" : " does NOT read back the same"));
		System.exit(bSame ? 0 : 1);
	}

	private static String summary(PdscPackages clPack, String sFile) throws Exception {
		// PdscPackages has no getter for the examples, so they are counted in the written copy.
		int iExamples = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(sFile))
				.getElementsByTagName(PdscXmlConstants.Element_ExampleCte).getLength();
		return "vendor:         " + clPack.getPackVendor() + "\n"
				+ "name:           " + clPack.getPackName() + "\n"
				+ "latest release: " + clPack.getLatestReleaseVersion() + "\n"
				+ "releases:       " + clPack.getReleaseList().size() + "\n"
				+ "keywords:       " + clPack.getKeywordList().size() + "\n"
				+ "taxonomy:       " + clPack.getTaxonomyDescriptionList().size() + "\n"
				+ "apis:           " + clPack.getApiList().size() + "\n"
				+ "generators:     " + clPack.getGeneratorList().size() + "\n"
				+ "families:       " + clPack.getDeviceList().size() + "\n"
				+ "boards:         " + clPack.getBoardList().size() + "\n"
				+ "conditions:     " + clPack.getConditionList().size() + "\n"
				+ "components:     " + clPack.getComponentList(false).size() + "\n"
				+ "bundles:        " + clPack.getBundleList().size() + "\n"
				+ "examples:       " + iExamples + "\n";
	}
}
