package com.st.microxplorer.plugins.updater.engine;

/** Updater wide constants: the update server address. */
public interface UpdaterConstants
{
	/** Base of every update server address */
	String ServerBaseUrlCte = "https://vendor.example/";
	/** Archive holding the updater definitions file */
	String UpdatersArchiveUrlCte = ServerBaseUrlCte + "resource/en/utility2/updaters.zip";
	/** Java system property giving another server base, e.g. http://127.0.0.1:8080/ */
	String ServerSettingCte = "updater.server";
}
