package com.st.microxplorer.plugins.updater.xml;

/**
 * The technical notes of a release and of its patch: each is the name of an HTML file in the
 * updater html folder, or a plain text when no such file exists; "" when none.
 */
public class Note {
	/**
	 * Both fields are final, so a Note never changes once built and can be shared.
	 */
	private final String release;
	private final String patch;

	Note(String release, String patch) {
		this.release = release;
		this.patch = patch;
	}

	public String getRelease() {
		return release;
	}

	public String getPatch() {
		return patch;
	}
}
