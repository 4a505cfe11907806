package com.st.microxplorer.plugins.updater.util;

import com.st.microxplorer.plugins.updater.gui.GuiConstants;

/** Static helpers: operating system, application names and strings **/
public class Utils
{
	/**
	 * Get the type of the operating system.
	 * @return 1 for Windows, 2 for Linux, 3 for macOS, 0 otherwise
	 */
	public static int getOSType()
	{
		// Prefix test on the lowercase name: "Windows 11" gives 1 and "Mac OS X" gives 3.
		final String osName = System.getProperty("os.name").toLowerCase();
		int osType = 0;
		if (osName.startsWith("windows"))
			osType = 1;
		else if (osName.startsWith("linux"))
			osType = 2;
		else if (osName.startsWith("mac"))
			osType = 3;
		return osType;
	}

	/**
	 * Get the software name of the application of an updater type.
	 * @param updaterType the type of updater
	 * @return the software name
	 */
	public static String getApplicationSoftwareName(int updaterType)
	{
		String title;
		// The names are those of the update titles, less their " Update" ending.
		switch (updaterType) {
		// Type 2 and any unknown type give the default name.
		case 1:
			title = GuiConstants.Title_UpInstallCte;
			break;
		case 3:
			title = GuiConstants.Title_MbInstallCte;
			break;
		case 4:
			title = GuiConstants.Title_ScInstallCte;
			break;
		default:
			title = GuiConstants.Title_MxInstallCte;
			break;
		}
		// The title must contain " Update", or substring throws. For example, "Tool Update" gives
		// "Tool".
		return title.substring(0, title.lastIndexOf(" Update"));
	}

	/**
	 * Remove the white spaces at the end of a string.
	 * @param text the string
	 * @return the string without trailing spaces
	 */
	public static String removeTrailingSpaces(String text)
	{
		// Only the end is trimmed: "  a b" followed by a tab gives "  a b", and an all-blank
		// string gives "".
		int end = text.length();
		while (end > 0 && Character.isWhitespace(text.charAt(end - 1)))
			end--;
		return text.substring(0, end);
	}
}
