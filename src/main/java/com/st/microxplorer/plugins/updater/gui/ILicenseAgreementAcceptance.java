package com.st.microxplorer.plugins.updater.gui;

import java.io.File;

/**
 * Asks the user to accept the licence of a pack; used by LicenseAgreementManager.
 */
public interface ILicenseAgreementAcceptance {

	/**
	 * @param licenseFile licence file extracted from the pack (.rtf or text)
	 * @param fullPackName pack shown to the user, as "Vendor Name 1.2.0"
	 * @return true only when the user accepted the licence
	 */
	boolean isLicenseAgreementAccepted(File licenseFile, String fullPackName);
}
