package com.st.microxplorer.plugins.updater.engine;

/** Status values and texts shared by the updater engine and its windows. */
public interface EngineConstants
{
	// Main status of the updater: the operation it is busy with.
	//
	int MainStatus_NoneCte = 0;
	/**
	 * The statuses are consecutive values from 0; a new one needs its own value so none coincide.
	 */
	int MainStatus_UpdateCte = 1;
	int MainStatus_NewLibraryCte = 2;
	int MainStatus_SettingCte = 3;
	int MainStatus_DirectLoadCte = 4;
	int MainStatus_LoadUrlFilesCte = 5;
	int MainStatus_ApplyProxySettingsCte = 6;
	int MainStatus_setSSLContextCte = 7;

	/**
	 * Text put after a file name for each download status of a file (the index is the status):
	 * 0 not processed, 1 OK, 7 and 8 are start states only, 10 to 19 come from the server access.
	 */
	String[] DownLoadSentenceListCte = {
		"",
		"",
		" : Problem during Unzip of File.",
		" : Invalid file checksum (MD5).",
		" : Problem during Download of File.",
		" : Problem, file not found on Server.",
		" : Not downloaded, a previous file failed.",
		"",
		"",
		" : Cannot install in Repository.",
		" : Problem, Http timeout.",
		" : Problem, Http access forbidden.",
		" : HTTP Problem, invalid URL.",
		" : Unknown host server name.",
		" : Error during Access to HTTP Server.",
		" : Unknown or unsupported service.",
		" : Unknown or unsupported protocol.",
		" : Proxy authentication required.",
		" : User Cancel Download.",
		" : Error HTTP Service temporary unavailable.",
		" : License agreement not accepted."
	};
}
