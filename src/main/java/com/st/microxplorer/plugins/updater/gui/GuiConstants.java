/*
 * Holds the shared sizes, user-facing texts and message keys for the updater's dialogs as fields
 * of one interface. Any class can read them by qualified name or, by implementing the interface,
 * without qualification. Pixel sizes are not literals but results of STGuiConst.resizeInt or
 * resizeIntMin, computed once when the interface is first initialized. Every String, and the int
 * fields set from plain literals, are compile-time constants that javac copies into the classes
 * that read them. Apart from the Updater_DisplayMxFwPacksDefault alias, no field depends on
 * another, so there is no shared state and no call order to respect.
 */
package com.st.microxplorer.plugins.updater.gui;

import com.st.microxplorer.customgui.STGuiConst;

/**
 * Every field is implicitly public, static and final, and there are no methods, so implementing
 * this interface only brings these names into scope and adds no behavior.
 */
public interface GuiConstants
{

	// Updater Dialog.
	//
	int UpdaterSettings_Width = STGuiConst.resizeInt(600);
	/**
	 * This value comes from a method call rather than a literal, so it is not a compile-time
	 * constant. Reading it from another class triggers interface initialization, which runs every
	 * resize call in declaration order, and it cannot serve as a case label in a switch.
	 */
	int UpdaterSettings_Height = STGuiConst.resizeInt(420);
	
	
	//License Agreement Dialog.
	//
	int LICENSEAGREEMENT_WIDTH = STGuiConst.resizeInt(600);
	/**
	 * The license agreement dialog uses the same 600 by 420 base numbers as the updater settings
	 * dialog, but in separate fields, so either can change without touching the other.
	 */
	int LICENSEAGREEMENT_HEIGHT = STGuiConst.resizeInt(420);
	
	
	
	// Dialog Constants.
	//
	int Border_WindowsWidthCte = STGuiConst.resizeIntMin(4);
	/**
	 * Border and margin fields mix resizeIntMin and resizeInt. Keep the same helper when changing
	 * only a base number, since the helper chosen is part of how each field is derived.
	 */
	int Border_WindowsTopCte = STGuiConst.resizeInt(30);
	int Border_HMarginCte = STGuiConst.resizeIntMin(10);
	int Border_VMarginCte = STGuiConst.resizeIntMin(10);
	
	
	// Buttons Constants.
	//
	int Button_WidthCte = STGuiConst.resizeInt(100);
	/**
	 * A button height of 25 matches RadioButton_HeightCte and CheckBox_HeightCte in base units,
	 * while Field_HeightCte uses 20; changing one of these does not change the others.
	 */
	int Button_HeightCte = STGuiConst.resizeInt(25);
	int Button_SeparatorCte = STGuiConst.resizeInt(20);
	
	// Radio Buttons Constants.
	//
	int RadioButton_HeightCte = STGuiConst.resizeInt(25);

	//Fields Constants.
	//
	int Field_VerySmallWidthCte = STGuiConst.resizeInt(30);
	int Field_SmallWidthCte = STGuiConst.resizeInt(60);
	int Field_MiddleWidthCte = STGuiConst.resizeInt(90);
	int Field_LargeWidthCte = STGuiConst.resizeInt(150);
	int Field_HeightCte = STGuiConst.resizeInt(20);
	/**
	 * The separator and the small gap both pass 5 to resizeIntMin and the medium gap passes 10,
	 * yet Field_BigGapCte passes 20 to resizeInt, so the gaps are not all computed by the same
	 * helper.
	 */
	int Field_SeparatorCte = STGuiConst.resizeIntMin(5);
	int Field_SmallGapCte = STGuiConst.resizeIntMin(5);
	int Field_MediumGapCte = STGuiConst.resizeIntMin(10);
	int Field_BigGapCte = STGuiConst.resizeInt(20);
	
	//Combo Constants.
	//
	int Combo_WidthCte = STGuiConst.resizeInt(300);
	/**
	 * A combo height of 40 is twice Field_HeightCte in base units, so a combo box and a text field
	 * placed side by side do not share a height.
	 */
	int Combo_HeightCte = STGuiConst.resizeInt(40);
	
	// CheckBox Constants.
	//
	int CheckBox_WidthCte = STGuiConst.resizeInt(250);
	int CheckBox_HeightCte = STGuiConst.resizeInt(25);
	
	
	
	//Icon ToolBar Constants.
	//
	int Icon_WidthCte = STGuiConst.resizeInt(14);
	/**
	 * Icon width and height both use a base of 14. The height field is spelled "Heigth", and code
	 * reading it must use that exact name.
	 */
	int Icon_HeigthCte = STGuiConst.resizeInt(14);
	int Icon_SeparatorCte = STGuiConst.resizeIntMin(10);
	/**
	 * Icon separator and offset go through resizeIntMin, like the border margins, rather than
	 * resizeInt.
	 */
	int Icon_OffsetCte = STGuiConst.resizeIntMin(3);
	
	//Common Pack Language Title sets.
	//
	String Title_CheckForUpdateCte = "Check Firmware & Software";
	String Title_CheckForUpdateNoFWCte = "Check Software";
	String Title_DownloadUpdateCte = "Downloading selected software packages";
	String Title_RemoveUpdateCte = "Remove selected Firmware";
	String Title_LoadLocalFileCte = "Load selected File";
	String Title_MxInstallCte = "STM32CubeMX Update";
	String Title_UpInstallCte = "STM32CubeUpdater Update";
	String Title_MbInstallCte = "mcuFinder Update";
	String Title_ScInstallCte = "STM8CubeMX Update";
	String Title_DbInstallCte = "STM32CubeMX First Launch : Checking Files";
	String Title_SelectLocalFileCte = "Select a STM32Cube Package File";
	String Title_UrlFileDownloadCte = "Download selected Files";

	//Common Pack messages.
	//
	String Label_StartCheckingUpdateCte = "Checking for Update ...";
	String Label_StartFileUpdateCte = "Checking for Updated Files ...";
	String Label_StartRemoveUpdateCte = "Removing Files ...";
	String Label_StartLocalLoadCte = "Load selected File ...";
	String Label_StartFileCopyCte = "Copy Files for Update ...";
	String Label_TechnicalDescriptionCte = "Details";
	
	String Label_StartFilesCountCte = "Checking Files for upgrade ...";
	String Label_StartFilesDeleteCte = "Deleting old Files ...";
	String Label_StartFilesCopyCte = "Copying new Files ...";

	//Settings Dialog messages.
	//
	String TabName_UpdaterSettingCte = "Updater Settings";
	String TabName_ConnectionParametersCte = "Connection Parameters";

	String Label_SettingRepositoryCte = "Firmware Repository";
	String Label_SettingRepoFolderCte = "Repository Folder";


	String Label_CheckUpdateCte = "Check and Update Settings";
	String Label_ManualCheckCte = "Manual Check";
	String Label_AutomaticCheckCte = "Automatic Check";
	/**
	 * The label itself names days as the unit of the interval; the text carries no numeric range.
	 */
	String Label_IntervalCheckCte = "Interval between two Checks (days)";
	String Label_DataRefreshCheckCte = "Interval between two data-refreshs (days)";
	String Label_PatchUpdateCte = "Automaticaly Update for a Patch";
	
	String Label_StartupPanelCte = "Startup Settings";
	String Label_StartupCheckCte = "Automatically start STM32CubeUpdater at session logon.";
	/**
	 * The keep-alive label repeats the whole startup-check sentence and adds the exit clause, so a
	 * wording change to one should be mirrored in the other to keep them consistent.
	 */
	String Label_KeepAliveCte = "Automatically start STM32CubeUpdater at session logon, and exit if no update available.";

	String Label_DataRefreshTypeCte = "Data Auto-Refresh";
	/**
	 * Each of the three data-refresh choices pairs a label here with a tooltip of the same middle
	 * name below, such as Label_DataOnlyDataRefreshCte with ToolTip_DataOnlyDataRefreshCte, so
	 * adding a choice means adding both.
	 */
	String Label_NoDataRefreshCte = "No Auto-Refresh at Application start";
	String Label_DataOnlyDataRefreshCte = "Auto-Refresh Data-only at Application start";
	String Label_DataDocDataRefreshCte = "Auto-Refresh Data and Docs at Application start";

	String ToolTip_NoDataRefreshCte = "No refresh data at application start";
	String ToolTip_DataOnlyDataRefreshCte = "Automatically refresh data at application start";
	String ToolTip_DataDocDataRefreshCte = "Automatically refresh data and technical documentation at application start";

	String Label_ProxyServerTypeCte = "Proxy Server Type";
	String Label_NoProxyCte = "No Proxy";
	String Label_SystemProxyCte = "Use System Proxy Parameters";
	String Label_ManualConfigProxyCte = "Manual Configuration of Proxy Server";
	
	String Label_ProxyHttpCte = "Proxy HTTP";
	String Label_OneProxySelectCte = "Use this Proxy Server for all Protocols";
	String Label_ProxyFtpCte = "Proxy FTP";
	String Label_ProxyPortCte = "Port";
	
	String Label_ProxyAuthCte = "Authentication";
	String Label_AuthRequiredCte = "Require Authentication";
	String Label_RememberAuthCte = "Remember my Credentials";
	String Label_AuthLogginCte = "User Login";
	String Label_AuthPasswordCte = "Password";
	String Label_ConfirmPasswordCte = "Confirm Password";
	

	//Layer and Button Names
	String Title_LibManagerCte = "Embedded Software Packages Manager";
	
	//Layer PackType.
	String Comment_PackTypeDefaultCte = "Software";
	String Comment_PackTypeMicroXplorerCte = "Software to configure and manage STM32 MCUs";
	String Comment_PackTypeMicroBrowsergCte = "Software to browse ST MCUs";
	String Comment_PackTypeSTM8ConfigCte = "Software to configure and manage STM8 MCUs";
	String Comment_PackTypeUpdaterCte = "Software to load and update Firmware Packages";
	String Comment_PackTypeFwPackageCte = "Firmware Package for Family STM32";
	/**
	 * The leading text ends in "STM32" with no space and the trailing one starts with a space.
	 * Placing a series name such as "F4" between them yields "STM32Cube MCU Package for STM32F4
	 * Series".
	 */
	String Comment_PackTypeFwPackageLeadingCte = "STM32Cube MCU Package for STM32";
	String Comment_PackTypeFwPackageTrailingCte = " Series";
	String Comment_PackTypeSnippetPackCte = "Snippets Package for Family STM32";
	
	String Button_AddThirdpPartyCte = "Add a Third Party";
	String Button_RemoveThirdpPartyCte = "Remove selected Third Parties";

	// Updater already in use / busy messages.
	String UpdaterAlreadyUsingCte = "Updater is already in use.\nCheck if an Updater window is already open and close it.\nThen, please retry launching the Updater after few seconds.";
	/**
	 * UpdaterAlreadyUsing2Cte ends with "\n" and can take further text after it, while
	 * UpdaterAlreadyUsingCte and this message end on a full sentence.
	 */
	String UpdaterAlreadyCheckCte = "Updater is already in use and checking Server.\nThen, please retry launching the Updater after few seconds.";
	String UpdaterAlreadyUsing2Cte = "Updater is already in use.\nCheck if an Updater window is already open and close it.\n";
	/**
	 * The subject strings carry no trailing space because UpdaterAndMx_UsingCte starts with one.
	 * UpdaterAndMx_MxSoftCte followed by it reads "A 'STM32CubeMX' software is downloading to the
	 * Repository folder." and continues on the next line.
	 */
	String UpdaterAndMx_MxSoftCte = "A 'STM32CubeMX'";
	String UpdaterAndMx_UpSoftCte = "A 'STM32Cube Updater' (or another 'STM32CubeMX')";
	String UpdaterAndMx_UsingCte = " software is downloading to the Repository folder.\nPlease wait for the download to complete and retry\n";
	String UpdaterInstallCorrupted = "Cannot load database file: updaters.xml.\nCubeMX database is corrupted. Please re-install CubeMX.\n";
	/**
	 * Each busy reason ends with "\n". Following one with UpdaterBusy_CloseCancelCte and
	 * UpdaterBusy_BeforeExitCte gives two lines, such as "'Updater Setting' window is open." then
	 * "Please close it (or cancel current operation) before exiting STM32CubeMX."
	 */
	String UpdaterBusy_NewLibCte = "'New Library Manager' window is open.\n";
	String UpdaterBusy_CheckLibCte = "'Check Update Manager' window is open.\n";
	String UpdaterBusy_SettingCte = "'Updater Setting' window is open.\n";
	String UpdaterBusy_DirectLoadCte = "STM32Cube Firmware package download is ongoing.\n";
	String UpdaterBusy_LoadUrlFilesCte = "STM32Cube Files download is ongoing.\n";
	String UpdaterBusy_UnexpectedCte = "Unexpected busy status.\n";
	/**
	 * These closing phrases have no trailing punctuation or newline, because
	 * UpdaterBusy_BeforeExitCte begins with a space and supplies the period and newline.
	 */
	String UpdaterBusy_CloseCancelCte = "Please close it (or cancel current operation)";
	String UpdaterBusy_CancelCte = "Please cancel download";
	String UpdaterBusy_BeforeExitCte = " before exiting STM32CubeMX.\n";
	String UpdaterBusy_WaitCte = "Please wait a few moment";
	
		
		//Button Name
		String Button_BrowseCte = "Browse";
		/**
		 * ToolTips_ fields among these captions hold the hover text for the matching button, such
		 * as ToolTips_InstallCte for Button_InstallCte and ToolTips_RefreshCte for
		 * Button_RefreshCte.
		 */
		String Button_CancelCte = "Cancel";
		String Button_ExitCte = "Exit";
		String Button_CloseCte = "Close";
		String Button_OkCte = "OK";
		String Button_InstallCte = "Install Now";
		String Button_RemoveCte = "Remove Now";
		String ToolTips_InstallCte = "Download and Install Firmware Package from ST Server";
		String ToolTips_RemoveCte = "Remove pack from local repository";
		String Button_CheckCte = "Check";
		String Button_RefreshCte = "Refresh";
		String ToolTips_RefreshCte = "Refresh list with latest available versions";
		String Button_CheckConnectionCte = "Check Connection";
		String Button_LocalFileCte = "From Local ...";
		String ToolTips_LocalFileCte = "Install software package from local folder";
		
		String Button_AddThirdParty = "From Url ...";
		String ToolTips_AddThirdParty = "Manage user defined software package urls";

		String USERTP_DLG_TITLE = "User Defined Packs Manager";
		String LABEL_NEWLIB_FILTERS = "Filters";
		String LIC_AGREE_DLG_TITLE = "Licensing Agreement";

		/**
		 * These two values have the form of keys rather than sentences. The caption-like texts for
		 * the same two filters are CheckBox_TPShowMade4STM32 and CheckBox_TPShowDenied below.
		 */
		String CHECKBOX_FILTER_MADE4STM32 = "FilterMade4STM32";  
		String CHECKBOX_FILTER_DENIED = "FilterDenied";  

		String CheckBox_TPShowMade4STM32 = "Show Only Packs with Label";
		String Button_TPShowMade4STM32 = "Show Packs with Label";
		String ToolTips_FilterThirdParty = "Enable/Disable Labelled Packs filtering";
		String CheckBox_TPShowDenied = "Show unsupported packs";
		String ToolTips_FilterDenied = "Show/Hide unsupported packs.";
		String Button_RemoveSelected = "Remove";  
		String ToolTips_RemoveSelected = "Remove selected ThirdParties definitions";
		String Button_AddTPIndexes = "New";  
		String ToolTips_AddTPIndexes = "Create a new ThirdParties definition";  
		String PACK_NOT_SUPPORTED = "This pack is not supported.";
		String ADD_USER_THIRDPARTY = "Add new Url";

		//Messages to communicate with the progress dialog
		String ProgressDialog_setText = "Dialog_SetText";
		/**
		 * Each progress-dialog key has a different value. Wherever keys are matched with equals,
		 * only the value is compared, not the field name, and two keys with the same text could
		 * not be told apart.
		 */
		String ProgressDialog_setErrorText = "Dialog_SetErrorText";
		String ProgressDialog_setInfoDialog = "Dialog_SetInfoDialog";
		String ProgressDialog_setErrorDialog = "Dialog_SetErrorDialog";
		String ProgressDialog_setIndeterminate = "Dialog_SetInde";
		String ProgressDialog_setProgress = "Dialog_SetProgress";
		String ProgressDialog_setProgressText = "Dialog_SetProgressText";	
		String ProgressDialog_setProgressVisible = "Dialog_SetProgressVisible";		
		String ProgressDialog_setOkButton = "Dialog_SetOkButton";
		String ProgressDialog_pressOkButton = "Dialog_PressOkButton";
		String ProgressDialog_setCancelButton = "Dialog_SetCancelButton";
		String ProgressDialog_OkButton = "Dialog_OkButton";
		String ProgressDialog_CancelButton = "Dialog_CancelButton";
		String ProgressDialog_setVisible = "Dialog_SetVisible";
		
		String PROGRESSDIALOG_SETFOCUS = "Dialog_SetFocus";
		String LICENSEDIALOG_SETFOCUS = "Lic_Dialog_SetFocus";
		//Message to communicate with Updater Sub-Dialog
		String UpdaterDialog_CheckUpdateForced = "Updater_CheckUpdateForced";
		/**
		 * The updater keys share the "Updater_" prefix. The third-party URL check key also uses it
		 * ("Updater_CheckThirdPartyUrl"), while the close key next to it uses "UserTpDialog_".
		 */
		String UpdaterDialog_CheckUpdateFull = "Updater_CheckUpdateFull";
		String UpdaterDialog_CheckUpdateDesc = "Updater_CheckUpdateDesc";
		String UpdaterDialog_CheckConnection = "Updater_CheckConnection";
		
		String UpdaterDialog_InstallButton = "Updater_InstallButton";
		String UpdaterDialog_RemoveButton = "Updater_RemoveButton";
		String UpdaterDialog_CloseButton = "Updater_CloseButton";
		String UpdaterDialog_OkButton = "Updater_OkButton";
		String UpdaterDialog_CancelButton = "Updater_CancelButton";
		String UpdaterDialog_LocalFileButton = "Updater_LocalFileButton";
		
		/**
		 * The field is named Activated but its value is "Updater_GetFocus", and any match on this
		 * key sees only that value.
		 */
		String UpdaterDialog_Activated = "Updater_GetFocus";

		String UserTpDialog_CheckThirdPartyUrl = "Updater_CheckThirdPartyUrl";
		String UserTpDialog_CloseButton = "UserTpDialog_CloseButton";
		/**
		 * If these selection keys travel through the same channel as the dialog keys above, their
		 * values must stay distinct from each other and from those keys; at present they are.
		 */
		String NewObjectManager_AtLeastOneSelected = "NewObject_AtLeastOneSelected";
		String NewObjectManager_AtLeastOneRemoveSelected = "NewObject_AtLeastOneRemoveSelected";
		String UpdateManager_AtLeastOneSelected = "Update_AtLeastOneSelected";
		String UserTp_AtLeastOneRemoveSelected = "UserTp_AtLeastOneRemoveSelected";
		String UserTp_AtLeastOneModification = "UserTp_AtLeastOneModification";
		
		//Different Info messages
		String Info_UpdaterLoadOnGoingCte = "Download Updater File";
		/**
		 * The in-progress texts end in "on going ...", while the completion texts end in "OK" or
		 * "Ok.". The two endings differ in case, so they are not interchangeable as exact strings.
		 */
		String Info_CheckConnectionCte = "Check Connection";
		String Info_CheckOnGoingCte = "Check Server for updates on going ...";
		String Info_CheckPacksOnGoingCte = "Check Server for Packs updates on going ...";
		String Info_ConnectionCheckOnGoingCte = "Connection Check on going ...";
		String Info_DownLoadPackCtrlCte = "Download Updater Control File";
		String Info_UpdaterLoadOkCte = "Download Updater Description File OK";
		String Info_ConnectionCheckOkCte = "Connection Check Ok.";
		String Info_FilesLoadServerConnectionCte = "Connection to HTTP Server ...";
		String Info_CheckSelectedFilesCte = "Checking selected Files for update...";
		String Info_PrepareSelectedDeleteCte = "Preparing to delete selected Files...";
		String Info_PrepareSelectedFWPackDeleteCte = "Preparing to delete selected Firmware Packs...";

		
		String Info_FilesLoadOnGoingCte = "Download and Unzip selected Files";
		/**
		 * The value ends with a space so a file name can follow directly: "Download File " plus
		 * "pack.zip" gives "Download File pack.zip".
		 */
		String Info_FileLoadOnGoing2Cte = "Download File ";

		/**
		 * The two parts frame a count: "Deleting " + 3 + " items.." gives "Deleting 3 items..".
		 */
		String Info_FileDeleteOnGoingCte1 = "Deleting ";
		String Info_FileDeleteOnGoingCte2 = " items..";
		String Info_FileDeletePacksOnGoingCte = "Deleting Firmware Packs.. ";
		String Info_FileDeletePackOnGoingCte = "Deleting Firmware ";
		String Info_FilesLoadOkCte = "Download and Unzip selected Files OK";


		// Different Error Messages
		String Error_FilesLoadFail1Cte = "Error downloading the following files: \n";
		/**
		 * Error_FilesLoadFail1Cte ends with " \n" so a list of file names starts on the next line,
		 * while this one is a standalone sentence. Error_FilesDeleteFail1Cte below likewise ends
		 * with ": \n" before a package list.
		 */
		String Error_FilesLoadFail2Cte = "Problem during Download and/or Unzip of selected Files";
		String Error_FilesdeleteFail2Cte = "Problem during Delete selected Files";
		String Error_FilesDeleteFail1Cte = "These packages have problem during Delete : \n";

		String Error_FilesLoadDownloadFailCte = "Problem during Download of File";
		String Error_FilesLoadSaveFailCte = "Cannot save downloaded File";
		String Error_FilesLoadUserCancelCte = "User Cancel Download";
		/**
		 * The connexion error and warning prefixes end with ": " so detail text can be appended.
		 * For example, "timed out" gives "Problem during Server Connexion : timed out".
		 */
		String Error_FilesLoadServerConnexionCte = "Problem during Server Connexion : ";
		String Error_FileHttpNotFoundCte = "Problem, file not found on Server";
		String Error_FileHttpTimeOutCte = "Problem, Http timeout";
		String Error_FileHttpForbiddenCte = "Problem, Http access forbiden";
		String Error_HttpProxyAuthenticationCte = "Proxy authentication required ";

		String Warning_FilesLoadServerConnexionCte = "Warning during Server Connexion : ";
		/**
		 * The text quotes a menu path ending in the tab name held by
		 * TabName_ConnectionParametersCte, so renaming that tab calls for editing this sentence
		 * too.
		 */
		String Error_FilesLoadServerAccessCte = "Error during Access to HTTP Server.\nPlease check Proxy settings under 'Help > Updater Settings > Connection Parameters'.";
		String Error_HttpConnectionCte = "Error during Access to HTTP Server.";
		String Error_HttpServiceUnavailableCte = "Error HTTP Service temporary unavailable.";

		/**
		 * The local load step texts cover repository check, file integrity, pack, license, pack
		 * integrity, unzip and install. The order in which they appear is decided where they are
		 * used, not by the order of these fields.
		 */
		String Info_LocalLoadOnGoingCte = "Load selected Files";
		String Info_LocalLoadVerifyRepositoryOkCte = "Verify Repository";
		String Info_LocalLoadVerifyMD5OkCte = "Verify File Integrity";
		String Info_LocalLoadVerifyCMSISPackCte = "Verify Pack.";
		String Info_LocalLoadVerifyPackLicenseCte = "Verify Pack license.";
		String Info_LocalLoadVerifyPackIntegrityCte = "Verify Pack integrity.";
		String Info_LocalLoadUnzipPackCte = "Unzip Pack.";
		String Info_LocalLoadVerifyPackInstallCte = "Install Pack in repository.";
		String Info_LocalLoadOkCte = "Load selected File OK";
		/**
		 * The text starts and ends with "\n", so appending it to another message puts it on its
		 * own line. It names the 'From Local' button, matching the "From Local ..." caption of
		 * Button_LocalFileCte.
		 */
		String Info_FilesCanLocalLoadCte = "\nFor unavailable files, you can load them manually with the 'From Local' button.\n";
		
		String Error_LocalLoadNotManagedCte = "This Package version is not managed on this version of STM32CubeMX.";
		String Error_LocalLoadAlreadyAvailableCte = "This Package version is already available on Current STM32CubeMX Repository.";
		String Error_LocalLoadLicenseDeniedCte = "License agreement not accepted.";
		String Error_LocalInvalidNameCte = "Invalid Package Name.";
		String Error_LocalPackDeniedCte = "This Package version is not supported on this STM32CubeMX version.";
		String Error_LocalLoadUnzipFailCte = "Problem during Unzip of File.";
		String Error_LocalLoadFailCte = "Problem during load of selected File";
		String Error_LocalLoadMissingDepCte = "Missing dependency for this package.";
		/**
		 * The text is identical to Error_LocalLoadAlreadyAvailableCte, so a reader of the message
		 * alone cannot tell which of the two cases produced it.
		 */
		String Error_LocalDirectoryAlreadyAvailableCte = "This Package version is already available on Current STM32CubeMX Repository.";
		String Error_LocalInvalidPackContainsCte = "Pack consistency checks failed.";
		String Error_LocalRenamePackCte = "Pack install failed. Intallation directory maybe write locked.";
		
		String Error_HttpInvalidURLCte = "HTTP Problem, invalid URL.";
		String Error_HttpUnknownHostCte = "Unknown host server name.";
		String Error_HttpUnknownServiceCte = "Unknown or unsuppoorted service.";
		String Error_HttpUnknownProtocolCte = "Unknown or unsuppoorted protocol.";
		
		/**
		 * These are the captions for a copy-files option dialog. The cancel text here is "Cancel
		 * Update", separate from Button_CancelCte's "Cancel".
		 */
		String COPYFILES_RETRY_OPTION_BUTTON = "Retry";
		String COPYFILES_CANCEL_OPTION_BUTTON = "Cancel Update";
		
		String COPYFILES_ERROR_FOLDER_ACCESS = "Software Folder Access Error";
		String COPYFILES_TEXT_PROGRESS = "Progress";

		// Firmware pack display modes
		int Updater_DisplayAllFwPacks = 0;
		/**
		 * The display modes are literal ints 0 to 2, so unlike the pixel sizes they are
		 * compile-time constants usable as switch case labels.
		 */
		int Updater_DisplayMxSupportedFwPacks = 1;
		int Updater_DisplayMxCurrentFwPacks = 2;

		/**
		 * The default is a constant expression naming Updater_DisplayMxSupportedFwPacks, so it
		 * equals 1. Changing that mode's number moves the default with it in code compiled
		 * afterwards.
		 */
		int Updater_DisplayMxFwPacksDefault = Updater_DisplayMxSupportedFwPacks;

		String Vendor_STCubeCte = "STM32Cube MCU Packages";
		String Vendor_STShortCte = "ST";

		/**
		 * As a compile-time constant, this property name is copied into every class that reads it,
		 * so a change to its text needs those classes recompiled.
		 */
		String PropertyName_FilePathNameCte = "Updater.LocalFilePathName";

		String USERTP_INVALID_URL_ENTRY = "The specified URL is invalid.";
		String USERTP_COPY = "Copy";
		String USERTP_PASTE = "Paste";
		//Filters
		int NEWOBJMGR_FILTER_NONE = 0;
		/**
		 * NONE is 0 and the two filters take 1 and 2. CHECKBOX_FILTER_MADE4STM32 and
		 * CHECKBOX_FILTER_DENIED above carry matching names as strings.
		 */
		int NEWOBJMGR_FILTER_MADE4STM32 = 1;
		int NEWOBJMGR_FILTER_DENIED = 2;

		/**
		 * USERTP_MODIFIED ("UserTp_Modified") and UserTp_AtLeastOneModification share the
		 * "UserTp_" prefix but have different values, so they are separate keys.
		 */
		String USERTP_CHECK_ENTRY = "UserTp_Check";
		String USERTP_CHECK_RESULT = "UserTp_Result"; 
		String USERTP_MODIFIED = "UserTp_Modified";


		/**
		 * The extensions include the leading dot, so both endsWith(FILE_EXT_TXT) and plain
		 * concatenation onto a base name need no extra dot.
		 */
		String FILE_EXT_TXT = ".txt";
		String FILE_EXT_RTF = ".rtf";
		
		/**
		 * Buttons 1 to 3 use the same numbers as AWT's MouseEvent.BUTTON1 to BUTTON3.
		 */
		int Mouse_LeftButtonCte = 1;
		int Mouse_MiddleButtonCte = 2;
		int Mouse_RightButtonCte = 3;
		
}
