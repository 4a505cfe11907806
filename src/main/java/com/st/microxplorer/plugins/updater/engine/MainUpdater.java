package com.st.microxplorer.plugins.updater.engine;

import com.st.microxplorer.plugin.PluginManage;
import com.st.microxplorer.plugin.PluginView;
import com.st.microxplorer.plugins.updater.gui.GuiConstants;
import com.st.microxplorer.plugins.updater.gui.LicenseAgreementDialog;
import com.st.microxplorer.plugins.updater.gui.NewLibManagerDialog;
import com.st.microxplorer.plugins.updater.gui.ProgressBarDialog;
import com.st.microxplorer.plugins.updater.gui.ProgressBarPanel;
import com.st.microxplorer.plugins.updater.gui.UpdateManagerDialog;
import com.st.microxplorer.plugins.updater.gui.UpdaterSettingDialog;
import com.st.microxplorer.plugins.updater.util.FileExtend;
import com.st.microxplorer.plugins.updater.util.ParameterSetting;
import com.st.microxplorer.plugins.updater.util.Utils;
import com.st.microxplorer.plugins.updater.util.WinRegistry;
import com.st.microxplorer.plugins.updater.xml.ComputerFile;
import com.st.microxplorer.plugins.updater.xml.DataBase;
import com.st.microxplorer.plugins.updater.xml.FileInformation;
import com.st.microxplorer.plugins.updater.xml.Firmware;
import com.st.microxplorer.plugins.updater.xml.PackComponent;
import com.st.microxplorer.plugins.updater.xml.Software;
import com.st.microxplorer.plugins.updater.xml.UpdaterFile;
import com.st.microxplorer.plugins.updater.xml.UpdtXmlConstants;
import com.st.microxplorer.plugins.updater.xml.manifest.Manifest;
import com.st.microxplorer.plugins.updater.xml.packcontrol.PackControlFlags;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Maintains the updater management by providing access to the public methods
 * (Like checkForUpdate) and by providing signal communication with all the
 * created threads.
 */

public class MainUpdater implements EngineConstants, GuiConstants, UpdtXmlConstants, PropertyChangeListener,UpdaterConstants {
	static final Logger log = Logger.getLogger(MainUpdater.class.getName());

	private static final String ROOT_REGISTRY_KEY = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\App Paths\\";

	// Gui Element
	private ParameterSetting iniFileInfo;
	private Frame mainWindowFrame;

	private int mainStatus;

	private UpdaterFile serverPackages;
	private PackControlFlags packControlFlags;
	private ComputerFile computerCheck;

	private Date lastCheckDate;
	private Date intervalCheckDate;
	private Image windowsIcon;
	private File downloadLockFile = null;
	private RandomAccessFile downloadLockRandomFile = null;
	private FileLock downLoadLockFileLock = null;
	private DataBase currentDataBase = null;
	private Component updaterIcon = null;

	private String dataBasePath;
	private String userHomePath;
	private String updaterPath;
	private String softwarePath;
	private String userRootFolder;
	private boolean softwareDownLoaded;
	private boolean firstStart;
	private boolean iniFileCreated;
	private boolean fileUpToDate;
	private boolean isDebugMode;
	private boolean softwarePostInstall;
	private boolean missingUpdaterXML = false;
	private boolean mcuIsLoaded = false;

	private int startResult;

	// Gui elements
	private ProgressBarDialog progressBarDialog;
	private ProgressBarPanel progressBarPanel;
	private UpdateManagerDialog updateManagerDialog;
	private NewLibManagerDialog newLibManagerDialog;
	private UpdaterSettingDialog settingDisplay;

	// Thread -> ProgressBar Signal
	private PropertyChangeSupport progressBarDialogSignal = null;
	private PropertyChangeSupport progressBarPanelSignal = null;

	// Main -> Gui Signal
	private PropertyChangeSupport updateManagerSignal;
	private PropertyChangeSupport newLibManagerSignal;
	private PropertyChangeSupport settingSignal;
	private PropertyChangeSupport licenseDialogSignal = null;

	// Threads
	private LoadServerUpdatesThread loadUpdaterThread;
	private LoadServerPackagesThread loadPackagesThread;
	private DeleteFilesThread deleteFilesThread;
	private CheckServerUpdateThread checkUpdateThread;
	private LoadLocalFilesThread loadLocalFileThread;
	private LoadUrlFilesThread loadUrlFilesThread = null;

	private String oldDatabasePath = "";
	private String softVersion;
	private int updaterType;
	private List<Object> returnDownloadUrlList = null;

	static int defaultExitCounter = 3;
	static int defaultLockingStatus = -1;

	/**
	 * Create a updater management tool without cached database path.
	 *
	 * @param mainFrame
	 *            parents windows of all updaters windows
	 * @param updaterType1
	 *            the type or updater (for jar or standalone usage)
	 * @param softVersion1
	 *            the current version of the soft (like: MicroXplorer version)
	 * @param softwarePath1
	 *            the path where the software is installed
	 * @param dataBasePath1
	 *            the path where the software database is stored (used when
	 *            updater definition file is missing)
	 * @param debug
	 *            debug mode passed to the server update threads
	 * @param icon
	 *            to be displayed in Updater dialog windows
	 */
	public MainUpdater(Frame mainFrame, int updaterType1, String softVersion1, String softwarePath1,
			String dataBasePath1, boolean debug, Image icon) {
		this(mainFrame, updaterType1, softVersion1, softwarePath1, dataBasePath1, debug, icon, "");
	}

	/**
	 * Create a updater management tool.
	 *
	 * @param mainFrame
	 *            parents windows of all updaters windows
	 * @param updaterType1
	 *            the type or updater (for jar or standalone usage)
	 * @param softVersion1
	 *            the current version of the soft (like: MicroXplorer version)
	 * @param softwarePath1
	 *            the path where the software is installed
	 * @param dataBasePath1
	 *            the path where the software database is stored (used when
	 *            updater definition file is missing)
	 * @param debug
	 *            debug mode passed to the server update threads
	 * @param icon
	 *            to be displayed in Updater dialog windows
	 * @param oldDatabasePath1
	 *            the path where the cached (archived) databases are stored
	 */
	public MainUpdater(Frame mainFrame, int updaterType1, String softVersion1, String softwarePath1,
			String dataBasePath1, boolean debug, Image icon, String oldDatabasePath1) {
		userHomePath = System.getProperty("user.home").replace("\\", "/");
		mainWindowFrame = mainFrame;
		updaterType = updaterType1;
		softVersion = softVersion1;
		softwarePath = softwarePath1;
		windowsIcon = icon;
		isDebugMode = debug;
		missingUpdaterXML = false;
		oldDatabasePath = oldDatabasePath1;
		updaterPath = getUpdaterPath(updaterType);
		dataBasePath = dataBasePath1;
		userRootFolder = getUserRootPath(updaterType);

		// A version string containing '-' switches all updater files, including updater.ini, to a
		// separate testserver subfolder. This must happen before openIniFile, which reads
		// updaterPath.
		if (softVersion.contains("-")) {
			updaterPath = updaterPath + "/testserver/";
		}

		lastCheckDate = new Date(0);
		intervalCheckDate = new Date(0);
		log.debug("mainStatus change to MainStatus_NoneCte");
		mainStatus = MainStatus_NoneCte;
		startResult = 0;
		softwareDownLoaded = false;
		softwarePostInstall = false;
		fileUpToDate = true;

		// openIniFile sets softwareDownLoaded and softwarePostInstall from the ReStart/SoftCopy
		// key, so the two checks below depend on running after it.
		iniFileCreated = openIniFile();

		// if software was downloaded then start its installation
		if (softwareDownLoaded) {
			// With initialStart true, softwareRestart may call System.exit(0) after launching the
			// copied updater jar. In that case the rest of this constructor never runs.
			softwareRestart(true);
		}

		if (softwarePostInstall) {
			softwarePostInstall(updaterType, softVersion);
		}

		// The progress bar signals must exist before checkForUpdate below, because it may start
		// threads that fire on progressBarPanelSignal and progressBarDialogSignal.
		progressBarDialog = new ProgressBarDialog(this, mainWindowFrame, windowsIcon);
		progressBarDialogSignal = new PropertyChangeSupport(this);
		progressBarDialogSignal.addPropertyChangeListener(progressBarDialog);

		progressBarPanel = new ProgressBarPanel(this);
		progressBarPanelSignal = new PropertyChangeSupport(this);
		progressBarPanelSignal.addPropertyChangeListener(progressBarPanel);

		licenseDialogSignal = new PropertyChangeSupport(this);

		serverPackages = new UpdaterFile();
		packControlFlags = new PackControlFlags();
		// computerCheck must be created before checkForUpdate, which reads
		// computerCheck.getDefaultDataBaseRelease on the initial-start path.
		checkComputerVersions();
		// initialStart is true here, so the check reports through the embedded panel signal rather
		// than the dialog, and no dialog is shown when the definition file is already up to date.
		checkForUpdate(mainWindowFrame, true);
		log.info("Updater Check For Update Now.");
	}

	/**
	 * Set the Main window frame (useful when the main windows is modified
	 * during the plugin life: MicroXPlorer usage)
	 *
	 * @param mainFrame
	 *            the main window
	 *
	 */
	public void setMainWindowFrame(Frame mainFrame) {
		mainWindowFrame = mainFrame;
	}

	/**
	 * Set the updater bloc component (update bloc, visible only if updates are
	 * available). Used for stand alone version.
	 *
	 * @param activComponent
	 *            the updater bloc image
	 *
	 */
	public void setUpdaterIcon(Component activComponent) {
		updaterIcon = activComponent;
		// Called with a null component, this throws a NullPointerException. The icon is visible
		// only when the last stored start result shares a bit with the per-type mask.
		updaterIcon.setVisible((startResult & getCheckUpdateMask(updaterType)) != 0);
	}

	/**
	 * Retrieve the progress bar component (Used for stand alone version).
	 *
	 * @return the created Progress bar.
	 *
	 */
	public Component getProgressBar() {
		return progressBarPanel;
	}

	/**
	 * Update the main frame icon.
	 *
	 * @param icon
	 *            the windows that will be used in all updater windows.
	 *
	 */
	public void setIconImage(Image icon) {
		if (icon == null) {
			throw new IllegalArgumentException("Null icon.");
		} else {
			windowsIcon = icon;
		}
	}

	/**
	 * Used to retrieve the currently used updater icon.
	 *
	 * @return icon the windows that will be used in all updater windows.
	 *
	 */
	public Image getIconImage() {
		return windowsIcon;
	}

	/**
	 * Retrieve if the updater configuration file was created at startup
	 * (used to detect if this is the first usage).
	 *
	 * @return true if the updater.ini file has been created.
	 *
	 */
	public boolean isIniFileCreated() {
		return iniFileCreated;
	}

	/**
	 * Retrieve if the updater is currently working (checking update, refresing
	 * update, updating software...).
	 *
	 * @return true if the updater is currently busy.
	 *
	 */
	public boolean isWorking() {
		boolean retStatus = false;
		if (mainStatus != MainStatus_NoneCte) {
			retStatus = true;
		}
		return retStatus;
	}

	/**
	 * Works as a watchdog for a stuck mainStatus. Each call with the same status decrements a
	 * counter. When the status differs, the counter is re-armed to 3. The counter is static, so it
	 * is shared by all MainUpdater instances.
	 */
	private void unlockStateOnRetries(int currentStatus) {
		if (defaultLockingStatus == currentStatus) {
			// Example: three consecutive getWorkingText calls all seeing MainStatus_UpdateCte
			// bring the counter from 3 to 0, and the third call forces mainStatus back to
			// MainStatus_NoneCte. The first call only records the status, so the reset happens on
			// the fourth call in a row overall.
			defaultExitCounter--;
			if (defaultExitCounter < 1) {
				log.debug("mainStatus change to MainStatus_NoneCte");
				mainStatus = MainStatus_NoneCte;
			}
		} else {
			defaultLockingStatus = currentStatus;
			defaultExitCounter = 3;
		}
	}

	/**
	 * Get the message be displayed to the user to inform how to display busy
	 * updater windows. It also cancel the locked state, that may be occurred
	 * because of an Updater thread issue.
	 *
	 * @return The message to be displayed; otherwise null.
	 *
	 */
	public String getWorkingText() {
		String retStr;

		switch (mainStatus) {
		case MainStatus_NoneCte:
			retStr = null;
			break;
		case MainStatus_UpdateCte:
			retStr = UpdaterBusy_CheckLibCte + UpdaterBusy_CloseCancelCte;
			break;
		case MainStatus_NewLibraryCte:
			retStr = UpdaterBusy_NewLibCte + UpdaterBusy_CloseCancelCte;
			break;
		case MainStatus_SettingCte:
			retStr = UpdaterBusy_SettingCte + UpdaterBusy_CloseCancelCte;
			break;
		case MainStatus_DirectLoadCte:
			retStr = UpdaterBusy_DirectLoadCte + UpdaterBusy_CancelCte;
			break;
		case MainStatus_LoadUrlFilesCte:
			retStr = UpdaterBusy_LoadUrlFilesCte + UpdaterBusy_CancelCte;
			break;
		default:
			retStr = UpdaterBusy_UnexpectedCte + UpdaterBusy_WaitCte;
			break;
		}
		// Called on every query, including the idle state. A run of idle queries therefore also
		// arms the counter for MainStatus_NoneCte, which is harmless because reset only reassigns
		// that same value.
		unlockStateOnRetries(mainStatus);

		if (retStr != null) {
			log.debug("Busy state :" + mainStatus);
			// The suffix is added only for a busy status. A null return means the host can exit
			// without warning the user.
			retStr = retStr + UpdaterBusy_BeforeExitCte;
		}
		return retStr;
	}

	/**
	 * Retrieve if the updater detect that new software/firmware/database are
	 * available.
	 *
	 * @return true if new software/firmware/database updates are available.
	 *
	 */
	public boolean isUpdateAvailable() {
		boolean retStatus = false;

		// Short-circuits on fileUpToDate. Until a definition file that had to be downloaded has
		// arrived, checkUpdate on computerCheck is not consulted, and the result is false.
		if ((fileUpToDate) && (computerCheck.checkUpdate(serverPackages) != 0)) {
			retStatus = true;
		}
		return retStatus;
	}

	/**
	 * Retrieve if the updater has been set in "keep-alive" mode (stand
	 * alone version)
	 *
	 * @return true if the updater configuration set the 'keep-alive' status.
	 *
	 */
	public boolean isStartupKeepAlive() {
		// Any value other than a case-insensitive "true", including a missing key, reads as false.
		return (new Boolean(iniFileInfo.getProperty("TimeDate", "KeepAlive", "false"))).booleanValue();
	}

	/**
	 * The method to be called to start check update (typically when the user
	 * click the 'check update button' or automatically at the updater
	 * creation).
	 * 
	 * @param mainFrame
	 *            the parent window of the check update window (can be null if
	 *            the parent window of the updater does not have to be changed)
	 * @param initialStart
	 *            boolean that is set to true if the updater is checking when
	 * 			  the application is started.
	 */
	public void checkForUpdate(Frame mainFrame, boolean initialStart) {
		boolean errStatus = false;

		if (mainStatus == MainStatus_NoneCte) {
			if (mainFrame != null) {
				mainWindowFrame = mainFrame;
				if (updateManagerDialog != null) {
					updateManagerDialog.setLocationRelativeTo(mainWindowFrame);
				}
			}
			// Type 1 skips the whole seeding of default definition files from the MX database.
			if (initialStart && updaterType != 1) {

				File updaterTargetFile = new File(updaterPath + UpdtFile_UpdatersCte);
				String defaultDataBase = computerCheck.getDefaultDataBaseRelease();
				String oldDataBase = iniFileInfo.getProperty("Version", "DbVersion", "");
				// errStatus false means "reseed". This happens when the target file is missing,
				// when no database version was recorded, or when the recorded version differs from
				// the installed default database. Otherwise, the existing file is parsed to
				// confirm it is readable and lists the default database.
				if (!updaterTargetFile.exists() || oldDataBase.isEmpty() || !oldDataBase.equals(defaultDataBase)) {
					errStatus = false;
				} else if (updaterTargetFile.exists()) {
					// check if file ok
					UpdaterFile updaterToCheck = new UpdaterFile();
					// A freshly constructed object is never null, so readFile always runs here.
					if (updaterToCheck != null) {
						errStatus = updaterToCheck.readFile(updaterPath + UpdtFile_UpdatersCte);
					}
					// A file that parses but does not know the current default database is treated
					// as outdated and replaced.
					if ((errStatus == true) && (updaterToCheck.getDataBase(defaultDataBase) == null)) {
						errStatus = false;
					}
				}

				// Check if update file is present otherwise copy default
				// version
				if (!errStatus) {
					File sourceFile = new File(dataBasePath + "/plugins/updater/" + UpdtFile_UpdatersCte);
					if (sourceFile.exists()) {
						log.info("Copy updater definitions from MX database");
						// The copy replaces any existing file. LastCheckStamp is reset to 0 so the
						// next searchUpdaterFile sees the check interval as expired and asks the
						// server again.
						copyFile(sourceFile, updaterTargetFile);
						iniFileInfo.setProperty("Version", "DbVersion", defaultDataBase);
						iniFileInfo.setProperty("TimeDate", "LastCheckStamp", "0");
						iniFileInfo.save();
					} else {
						log.warn("Missing db file: " + dataBasePath + "/plugins/updater/" + UpdtFile_UpdatersCte);
						// The missing-database dialog is shown at most once per instance. Later
						// calls only log.
						if (!missingUpdaterXML) {
							JOptionPane.showMessageDialog(mainWindowFrame,
									UpdaterInstallCorrupted,
									"Updater", JOptionPane.ERROR_MESSAGE);
							missingUpdaterXML = true;
						}
					}
				}
				// Types 0 and 2 seed the third-party flag, index and db files only when they are
				// absent. Unlike STMupdaters.xml, an existing copy is never overwritten on a
				// database upgrade.
				if ((updaterType == 0) || (updaterType == 2)) {
					// Check if updater use other XML files that do not have to be cleared at each DB upgrade 
					if (updaterTargetFile.exists()) {
						UpdaterFile updaterToCheck = new UpdaterFile();
						// The definition file is re-read here because the earlier read may not
						// have run, or the file may have just been copied.
						errStatus = updaterToCheck.readFile(updaterPath + UpdtFile_UpdatersCte);
						if (errStatus) {
							String fileNameToCheck = updaterToCheck.getThirdPartyControlFileName();
							// An empty file name in the definitions means no such control file is
							// used, and no copy is attempted.
							if (!fileNameToCheck.isEmpty()) {
								File targetFile = new File(updaterPath + fileNameToCheck);
								if (targetFile.exists() == false) {
									File sourceFile = new File(dataBasePath + "/plugins/updater/"
											+ "PacksControlFlags.xml");
									if (sourceFile.exists() == true) {
										log.info("Copy flag file definitions from MX database");
										copyFile(sourceFile, targetFile);
									} else {
										log.error("Missing default flag file definitions in MX database");
									}
								}
							}

							// Only index file 0 is seeded from cubemx.pidx.
							fileNameToCheck = updaterToCheck.getThirdPartyIndexFileName(0);
							if (!fileNameToCheck.isEmpty()) {
								File targetFile = new File(updaterPath + fileNameToCheck);
								if (targetFile.exists() == false) {
									File sourceFile = new File(dataBasePath + "/plugins/updater/" + "cubemx.pidx");
									if (sourceFile.exists() == true) {
										log.info("Copy thirdparty index definitions from MX database");
										copyFile(sourceFile, targetFile);
									} else {
										log.error("Missing default thirdparty index file definitions in MX database");
									}
								}
							}

							// This target is fixed under the user's .stm32cubemx folder, not under
							// updaterPath, so the test-server suffix does not apply to it.
							File targetFile = new File(userHomePath + "/.stm32cubemx/thirdparties/db/" + "updaterThirdParties.xml");
							if (targetFile.exists() == false) {
								File sourceFile = new File(dataBasePath + "/plugins/updater/"
										+ "updaterThirdParties.xml");
								if (sourceFile.exists() == true) {
									File targetDir = new File(userHomePath + "/.stm32cubemx/thirdparties/db/");
									if (targetDir.exists() == false) {
										targetDir.mkdirs();
									}
									log.info("Copy default thirdparty db definitions from MX database");
									copyFile(sourceFile, targetFile);
								} else {
									log.error("Missing default thirdparty db file definitions in MX database");
								}

							}

						}

					}
				}
			} else {
				// Refresh the computer data
				checkComputerVersions();
			}
			log.debug("mainStatus change to MainStatus_UpdateCte");
			// The status is set before searchUpdaterFile, which may start a server thread whose
			// result handler dispatches on mainStatus.
			mainStatus = MainStatus_UpdateCte;
			startResult = 0;
			// store starting stage
			firstStart = initialStart;
			// Search for STMupdaters.xml file presence or validity
			fileUpToDate = searchUpdaterFile();
			if (!initialStart) {
				if (!fileUpToDate) {
					// This only opens the modal progress dialog while the already started download
					// thread runs. It is not a second download.
					progressBarDialog.startProgressBar(mainWindowFrame, Title_CheckForUpdateCte,
							Label_StartCheckingUpdateCte);
				} else {
					// Start the thread checking for update occurrence
					checkUpdateThread = new CheckServerUpdateThread(this, serverPackages, computerCheck,
							packControlFlags, updaterPath, 2,
							progressBarDialogSignal);
					// Start the thread in another thread
					checkUpdateThread.start();
				}
				// Forget the result of the previous update check
				iniFileInfo.setProperty("ReStart", "StartResult", String.valueOf(0));
				iniFileInfo.save();
			} else { // First start
				// At first start with a stale file nothing is started here. The download thread
				// from searchUpdaterFile drives the rest.
				if (fileUpToDate) {
					// Start the thread checking for update occurrence
					checkUpdateThread = new CheckServerUpdateThread(this, serverPackages, computerCheck,
							packControlFlags, updaterPath, 2, progressBarPanelSignal);
					// Start the thread in another thread
					checkUpdateThread.start();
				}
			}
		} else {
			// Cannot start check Update, module is already running
			log.info("Updater currently busy");
			// While a check is running, the existing manager window is focused if one exists.
			// Before the window is created, only a retry message can be shown.
			if (mainStatus == MainStatus_UpdateCte) {
				if (updateManagerDialog != null) {
					updateManagerDialog.requestFocus();
				} else {
					JOptionPane.showMessageDialog(mainWindowFrame,
							UpdaterAlreadyCheckCte,
							"Updater", JOptionPane.ERROR_MESSAGE);
				}
			} else {
				JOptionPane.showMessageDialog(mainWindowFrame,
						UpdaterAlreadyUsingCte,
						"Updater", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * The method to be called to start library manager to update/install a new
	 * or missing library (from the new library manager tools).
	 *
	 * @param mainFrame
	 *            the parent window of the check update window (can be null if
	 *            the parent window of the updater does not have to be changed).
	 *
	 */
	public void installNewLibraries(Frame mainFrame) {
		if (mainStatus == MainStatus_NoneCte) {
			checkComputerVersions();
			if (mainFrame != null) {
				mainWindowFrame = mainFrame;
				if (newLibManagerDialog != null) {
					newLibManagerDialog.setLocationRelativeTo(mainWindowFrame);
				}
			}
			// The stored start result is cleared before the library manager opens, as in a manual
			// update check.
			iniFileInfo.setProperty("ReStart", "StartResult", String.valueOf(0)); // Update
																					// it.
			iniFileInfo.save();
			log.debug("mainStatus change to MainStatus_NewLibraryCte");
			mainStatus = MainStatus_NewLibraryCte;
			// Same flow as checkForUpdate: a stale file triggers a download, and this only shows
			// the progress dialog, while a current file starts the check thread directly.
			boolean available = searchUpdaterFile();
			if (!available) {
				progressBarDialog.startProgressBar(mainWindowFrame, Title_CheckForUpdateCte,
						Label_StartCheckingUpdateCte);
			} else {
				checkUpdateThread = new CheckServerUpdateThread(this, serverPackages, computerCheck, packControlFlags,
						updaterPath, 2, progressBarDialogSignal);
				// Start the thread in another thread
				checkUpdateThread.start();
			}
		} else {
			String message;
			message = UpdaterAlreadyUsingCte;
			// Cannot start check Update, module is already running
			switch (mainStatus) {
			case MainStatus_UpdateCte:
				message = UpdaterAlreadyCheckCte;
				break;
			case MainStatus_NewLibraryCte:
				// Re-entering while the library manager is already open only brings it to front,
				// without any error dialog.
				if (newLibManagerDialog != null) {
					newLibManagerDialog.requestFocus();
				}
				return;
			case MainStatus_SettingCte:
			case MainStatus_DirectLoadCte:
			case MainStatus_LoadUrlFilesCte:
			default:
				break;
			}
			JOptionPane.showMessageDialog(mainWindowFrame, message, "Updater", JOptionPane.ERROR_MESSAGE);

		}
	}

	/**
	 * Set if a mcu is loaded or not.
	 *
	 * @param mcuLoaded
	 *            boolean that is set to true if a mcu is currently loaded.
	 */
	public void setMcuLoadedState(boolean mcuLoaded) {
		mcuIsLoaded = mcuLoaded;
	}

	/**
	 * The method to be called to start updater setting display to update/user
	 * tunable configuration repository folder, proxy parameter, start
	 * configuration, data refresh parameters..
	 *
	 * @param mainFrame
	 *            the parent window of the setting window (can be null if the
	 *            parent window of the updater does not have to be changed).
	 * @param tabNumber
	 *            the TAB number to be opened.
	 *
	 */
	public void settingDisplay(Frame mainFrame, int tabNumber) {
		if (mainStatus == MainStatus_NoneCte) {
			if (mainFrame != null) {
				mainWindowFrame = mainFrame;
			}
			// The settings dialog and its signal are created lazily once and reused. Later calls
			// only reposition it.
			if (settingDisplay == null) {
				settingDisplay = new UpdaterSettingDialog(this, mainWindowFrame, windowsIcon, updaterType);
				settingSignal = new PropertyChangeSupport(this);
				settingSignal.addPropertyChangeListener(settingDisplay);
			} else {
				// Set position to prepare opening
				settingDisplay.setLocationRelativeTo(mainWindowFrame);
			}
			log.debug("mainStatus change to MainStatus_SettingCte");
			mainStatus = MainStatus_SettingCte;
			settingDisplay.setMcuLoadedState(mcuIsLoaded);
			settingDisplay.newSettings(iniFileInfo, tabNumber);

		} else {
			String message;
			message = UpdaterAlreadyUsingCte;
			// Cannot start check Update, module is already running
			switch (mainStatus) {
			case MainStatus_UpdateCte:
				message = UpdaterAlreadyCheckCte;
				break;
			case MainStatus_SettingCte:
				// A second request while settings are open refreshes the MCU state and focuses the
				// dialog instead of reporting busy.
				if (settingDisplay != null) {
					settingDisplay.setMcuLoadedState(mcuIsLoaded);
					settingDisplay.requestFocus();
				}
				return;
			case MainStatus_NewLibraryCte:
			case MainStatus_DirectLoadCte:
			case MainStatus_LoadUrlFilesCte:
			default:
				break;
			}
			JOptionPane.showMessageDialog(mainWindowFrame, message, "Updater", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Retrieve the main frame that is currently known by the updater.
	 * 
	 * @return the main frame known be the updater.
	 */
	public Frame getMainFrame() {
		return mainWindowFrame;
	}

	/**
	 * Send back the manifest description if available.
	 *
	 * @param manifestVersion
	 *            the version of the manifest to be retrieved.
	 * @return A List containing a Integer set to 1 when a valid manifest
	 *         description is found (and then the associated firmwares are returned).
	 *         When an error occurs, then the first element of the List is set
	 *         to:
	 *         <ul>
	 *         <li>0: cannot find manifest</li>
	 *         <li>2: busy, cannot search because another process is ongoing</li>
	 *         </ul>
	 *
	 */
	public List<Object> getManifestDescription(String manifestVersion) {
		List<Object> retList = new ArrayList<Object>();

		// The manifest query is refused while busy, because a running thread may be rewriting
		// serverPackages. Callers must check the first element: 1, 0 or 2.
		if (mainStatus == MainStatus_NoneCte) {
			log.debug("getManifestDescription");
			Manifest manifest = serverPackages.getManifest(manifestVersion);
			if (manifest != null) {
				log.debug("Found tManifestDescription");
				retList.add(1);
				retList.add(manifest.getManifestFirmwares());
			} else {
				log.warn("Cannot find getManifestDescription");
				retList.add(0);
			}
		} else {
			log.warn("Updater busy. Cannot search getManifestDescription");
			retList.add(2);

		}
		return retList;
	}

	/**
	 * Send back the manifest version to which a family belongs.
	 *
	 * @param family
	 *            The family name to be searched in the manifest.
	 * @param defaultDB
	 *            used to check in the Manifest description
	 * @return A List containing a Integer set to 1 when a valid manifest
	 *         version is found (and then the associated string is returned).
	 *         When an error occurs, then the first element of the List is set
	 *         to:
	 *         <ul>
	 *         <li>0: cannot find manifest</li>
	 *         <li>2: busy, cannot search because another process is ongoing</li>
	 *         </ul>
	 *
	 */
	public List<Object> getManifestVersion(String family, boolean defaultDB) {
		List<Object> retList = new ArrayList<Object>();

		if (mainStatus == MainStatus_NoneCte) {
			log.debug("search getManifestVersion for family : " + family);
			String manifestVersion = serverPackages.getManifestVersion(family, computerCheck, defaultDB);
			// An empty string from the server data means no manifest, and the list then holds only
			// the 0.
			if (manifestVersion.isEmpty()) {
				retList.add(0);
				log.debug("Manifest Version not found");
			} else {
				log.debug("Manifest Version found");
				retList.add(1);
				retList.add(manifestVersion);
			}

		} else {
			log.warn("Updater busy. Cannot search getManifestVersion");
			retList.add(2);

		}
		return retList;
	}

	/**
	 * Send back the manifest version to which a family belongs to with a given
	 * database version.
	 *
	 * @param family
	 *            The family name to be searched in the manifest.
	 * @param databaseVersion
	 *            The database to be searched in the manifest description.
	 * @return A List containing an Integer set to 1 when a valid manifest
	 *         version is found (and then the associated string is returned).
	 *         When an error occurs, then the first element of the List is set
	 *         to:
	 *         <ul>
	 *         <li>0: cannot find manifest</li>
	 *         <li>2: busy, cannot search because another process is ongoing</li>
	 *         </ul>
	 *
	 */
	public List<Object> getManifestVersion(String family, String databaseVersion) {
		List<Object> retList = new ArrayList<Object>();

		if (mainStatus == MainStatus_NoneCte) {
			log.debug("search getManifestVersion for family/version : " + family + " " + databaseVersion);
			String manifestVersion = serverPackages.getManifestVersion(family, databaseVersion);
			if (manifestVersion.isEmpty()) {
				retList.add(0);
				log.debug("Manifest Version not found");
			} else {
				log.debug("Manifest Version found");
				retList.add(1);
				retList.add(manifestVersion);
			}
		} else {
			log.warn("Updater busy. Cannot search getManifestVersion");
			retList.add(2);

		}
		return retList;
	}

	/**
	 * Build a list of firmware name corresponding to the family/sub family that
	 * can be found from the server
	 *
	 * @param sFamily
	 *            the family name
	 * @param bIsForCurrDb
	 *            filter according to the current database
	 * @return a list of firmware name related to the family
	 * 
	 */
	public List<String> getFirmwareNameList(String sFamily, boolean bIsForCurrDb) {
		return serverPackages.getFirmwareNameList(sFamily, computerCheck, bIsForCurrDb);
	}

	/**
	 * Get the user root folder where the updater configuration files are
	 * stored.
	 *
	 * @return the path where the user root folder where the updater
	 *         configuration files are stored.
	 * 
	 */
	public String getUserRootFolder() {
		return userRootFolder;
	}

	/**
	 * Get the repository folder name where the updater object files are stored.
	 * 
	 * If the ini file is not opened, then this folder is set to default path
	 * '~/STM32Cube/Repository/'
	 *
	 * @return the path where all updater objects files are stored.
	 * 
	 */
	public String getRepositoryFolder() {
		String retFolder = userHomePath + "/STM32Cube/Repository/";
		if (iniFileInfo != null) {
			retFolder = iniFileInfo.getProperty("Path", "RepositoryPath", retFolder);
		}
		return retFolder;
	}

	/**
	 * Get the Main application install path for a given product type. On
	 * Windows the registry is searched first, then the updater.ini files.
	 *
	 * @param applicationType
	 *            the type of application to be searched.
	 * @return the application install path, empty when not found.
	 *
	 */
	public String getApplicationInstallPath(int applicationType) {
		String applicationPath = "";

		// Only OS type 1 consults the registry. Both a null result and any exception fall through
		// to the updater.ini search.
		if (Utils.getOSType() == 1) {
			String registryKey = ROOT_REGISTRY_KEY + Utils.getApplicationSoftwareName(applicationType) + ".exe";
			try {
				applicationPath = WinRegistry.readValue(registryKey, "Path");
				if (applicationPath == null) {
					applicationPath = "";
				}
			} catch (Exception ex) {
				applicationPath = "";
			}

		}
		if (applicationPath.isEmpty()) {
			String updaterIniFileDir = getUpdaterPath(applicationType);
			if (!updaterIniFileDir.isEmpty()) {
				log.debug("Search applicationPath in updater.ini");
				// updater.ini is tried first, then the testserver copy under the same folder,
				// mirroring the constructor's path switch for '-' versions.
				applicationPath = getApplicationPathFromIniFile(updaterIniFileDir + "updater.ini");
				if (applicationPath.isEmpty()) {
					log.debug("Search applicationPath in testserver updater.ini");
					applicationPath = getApplicationPathFromIniFile(
							updaterIniFileDir + "/testserver/" + "updater.ini");
				}
			}
		}
		log.debug("getApplicationInstallPath=(" + applicationPath + ")");
		return applicationPath;
	}

	private static String getApplicationPathFromIniFile(String iniFilename) {
		String applicationPath = "";
		if (!iniFilename.isEmpty()) {
			// Open Ini file
			ParameterSetting iniFile = new ParameterSetting();
			try {
				iniFile.load(iniFilename);
			} catch (Exception exception) {
				log.error(exception.getMessage());
			}
			// An unreadable or missing file leaves the path empty. A SoftwarePath containing
			// "com.st." is also discarded and treated as not found.
			if (iniFile != null && iniFile.isFileExist()) {
				applicationPath = iniFile.getProperty("Path", "SoftwarePath", "");
				if (!applicationPath.isEmpty()) {
					if (applicationPath.contains("com.st.")) {
						applicationPath = "";
					}
				}
			}
		}
		log.debug("getApplicationInstallPath=(" + applicationPath + ")");
		return applicationPath;
	}

	/**
	 * Set the method that user wants to use to refresh target repository
	 * versions.
	 * 
	 * @param dataRefreshType
	 *            the target refresh type (0, 1 or 2).
	 * @return the status of the operation
	 * <ul>
	 * <li>10</li> Operation succeeded
	 * <li>9</li> invalid refresh type or save error
	 * </ul>
	 * 
	 */
	public int setDataRefreshType(int dataRefreshType) {
		int retStatus = 10;
		// Only 0, 1 and 2 are stored. When no ini file is loaded, a valid value still returns 10
		// without saving anything.
		switch (dataRefreshType) {
		case 0:
		case 1:
		case 2:
			if (iniFileInfo != null) {
				iniFileInfo.setProperty("Data", "DataRefresh", String.valueOf(dataRefreshType));
				try {
					iniFileInfo.save();
				} catch (Exception ex) {
					log.error("Unexpected errror during preferences sav: " + ex.getMessage());
					retStatus = 9;
				}
			}
			break;
		default:
			// Invalid value.
			retStatus = 9;
			break;
		}
		return retStatus;
	}

	/**
	 * Get the method currently defined to refresh target repository versions.
	 * 
	 * @return the target refresh type currently set in the preferences (1 by
	 *         default).
	 */
	public int getDataRefreshType() {
		int refreshType = 1;
		if (iniFileInfo != null) {
			refreshType = iniFileInfo.getProperty("Data", "DataRefresh", Integer.valueOf(1));
		}
		return refreshType;
	}

	/**
	 * Retrieve the third parties folder in repository. It is the root folder
	 * for all third parties pack.
	 *
	 * @return the thirdparties repository folder path
	 * 
	 */
	public String getThirdPartiesRepositoryFolder() {
		return getRepositoryFolder() + "/" + "Packs/";
	}

	/**
	 * Retrieve the thirdparty libraries folder path for a given third party pack
	 *
	 * @param sFullThirdPartyName
	 *            the name of the pack name to be search.
	 * @return the thirdparty repository folder path for this pack, empty when
	 *         not found
	 * 
	 */
	public String getThirdPartyRepositoryFolder(String sFullThirdPartyName) {
		String folderName = "";
		String[] packName = decodeThirdPartyName(sFullThirdPartyName);

		// decodeThirdPartyName returns null for any name lacking three non-empty dot-separated
		// parts, such as "Vendor.Pack".
		if ((packName == null) || (packName.length != 3)) {
			log.info("Invalid parameter");
		} else {
			folderName = getThirdPartiesRepositoryFolder() + packName[0] + "/" + packName[1]
					+ "/" + packName[2];
			File folder = new File(folderName);
			// A path that exists but is a plain file also yields "", the same as not found.
			if (!folder.exists() || !folder.isDirectory()) {
				folderName = "";
			}
		}
		return folderName;
	}

	/**
	 * Build the list of all possible or installed Third party packages
	 *
	 * @param allPossible
	 *            true when all possible pack has to be listed; false only
	 *            download pack are listed
	 * @param filterDenied
	 *            true when the Denied pack has to be removed from the list.
	 *
	 * @return the Integer 2 when busy; otherwise a list of third parties
	 *         packages.
	 * 
	 */
	public Object getThirdPartyNameList(boolean allPossible, boolean filterDenied) {
		List<String> packNameList = null;
		Object retObject;

		if (mainStatus == MainStatus_NoneCte) {
			log.debug("getThirdPartyNameList: " + allPossible);
			if (allPossible) {
				packNameList = serverPackages.getThirdPartyNameList(true);
			} else {
				packNameList = computerCheck.getThirdPartyNameList();
			}

			if (filterDenied) {
				List<String> fileteredPackList = new ArrayList<String>();
				// Filter according to control flag file
				for (String packName : packNameList) {
					// The limit of 3 keeps any further dots inside the release part. For example,
					// "V.P.1.2.0" splits into "V", "P" and "1.2.0". Names with fewer than three
					// parts are silently dropped from the filtered list.
					String[] parsedPackName = packName.split("\\.", 3);
					if ((parsedPackName != null) && (parsedPackName.length == 3)) {
						if (!packControlFlags.isFlagDefined(parsedPackName[0], parsedPackName[1], parsedPackName[2],
								UpdtFlag_DeniedCte)) {
							fileteredPackList.add(packName);
						}
					}
				}
				retObject = fileteredPackList;
			} else {
				retObject = packNameList;
			}
		} else {
			// Busy...
			log.warn("Updater busy. Cannot search thirdparties");
			// The busy result is an Integer rather than a list, so callers must test the type of
			// the returned object.
			retObject = 2;
		}
		return retObject;
	}

	/**
	 * Return the list of Denied packs for a given Pack name list
	 *
	 * @param packNameList
	 *            the pack that name list that must be analyzed to retrieve
	 *            defined flags.
	 *
	 * @return the Integer 2 when busy; otherwise the list of denied packs
	 * 
	 */
	public Object getThirdPartyDeniedPacksFromList(List<String> packNameList) {
		Object retObject;
		if (mainStatus == MainStatus_NoneCte) {
			log.debug("getThirdPartyDeniedPacksFromList");
			retObject = buildDeniedPackList(packNameList);
		} else {
			// Busy...
			log.warn("Updater busy. Cannot search getThirdPartyDeniedPacksFromList");
			retObject = 2;
		}
		return retObject;
	}

	/**
	 * Return the Labelled flags list for a given Pack name list
	 *
	 * @param packNameList
	 *            the pack that name list that must be analyzed to retrieve
	 *            defined flags.
	 *
	 * @return the Integer 2 when busy; otherwise a HashMap containing all
	 *         labelled packs and their flags value
	 * 
	 */
	public Object getThirdPartyLabelValueFromList(List<String> packNameList) {
		Object retObject;

		if (mainStatus == MainStatus_NoneCte) {
			retObject = buildLabelledPackMap(packNameList);
		} else {
			// Busy...
			log.warn("Updater busy. Cannot search getThirdPartyDeniedPacksFromList");
			retObject = 2;
		}
		return retObject;
	}

	/**
	 * Verify if a pack is present and if it is still downloadable.
	 *
	 * @param sFullThirdPartyName
	 *            the full name of the pack to be searched. The format is
	 *            "Vendor.PackName.ReleasePack".
	 * @return 9 when the name is invalid or the pack is not found locally; 1
	 *         when the local check returns 1; for a local check returning 0:
	 *         0 when the pack is known by the server, 2 when busy, 23 when
	 *         the server does not know the pack.
	 */
	public int verifyThirdPartyPack(String sFullThirdPartyName) {
		int retValue = 9;
		String[] packName = decodeThirdPartyName(sFullThirdPartyName);

		if ((packName == null) || (packName.length != 3)) {
			log.info("Invalid parameter");
			retValue = 9;
		} else {
			if (mainStatus == MainStatus_NoneCte) {
				String repositoryPath = iniFileInfo.getProperty("Path", "RepositoryPath", "");
				// The local pack scan is refreshed only when idle and a repository path is set.
				// Otherwise the last scan result is used.
				if (!repositoryPath.isEmpty()) {
					computerCheck
							.checkThirdPartyVersions(repositoryPath + "/" + "Packs/");
				}
			}
			// Search First local presence
			switch (computerCheck.checkThirdPartyRelease(packName[0], packName[1], packName[2])) {
			case 0:
				// Check if still known by the server
				if (serverPackages.getThirdParty(packName[0], packName[1], packName[2]) != null) {
					// A pack found on the server but absent locally is reported as busy rather
					// than as downloadable when a thread is running.
					if (mainStatus != MainStatus_NoneCte) {
						retValue = 2;
					} else {
						retValue = 0;
					}
				} else {
					retValue = 23;
				}
				break;
			case 1:
				retValue = 1;
				break;

			// Any other local check result keeps the initial 9.
			default:
				break;

			}

		}
		return retValue;
	}

	/**
	 * Launch the download of a specific third party pack.
	 *
	 * @param packageName
	 *            name of the thirdparty Pack to be downloaded The format is
	 *            "Vendor.PackName.ReleasePack".
	 * @return 9 when the name is invalid; 12 when the pack is denied; 1 when
	 *         already present; 3 when unknown by the server; 2 when busy; 10
	 *         when the download succeeded; 11 when the pack is still not found
	 *         after the download.
	 */
	public int downloadThirdPartyPack(String packageName) {
		List<Object> selectedObjectList = new ArrayList<Object>();
		PackComponent serverPackComp;
		PackComponent computerPackComp;
		int retValue = 9;
		log.debug("Checking for download pack candidate: " + packageName);

		String[] packName = decodeThirdPartyName(packageName);
		if (packName == null || packName.length != 3) {
			retValue = 9;
			log.warn("Invalid pack component download request: " + packageName);
		} else {
			// Check if searched thirdparty download is possible
			serverPackComp = serverPackages.getThirdParty(packName[0], packName[1], packName[2]);
			if (serverPackComp != null) {
				if (serverPackComp.isFlagDefined(UpdtFlag_DeniedCte)) {
					retValue = 12;
					log.debug("Pack is not supported (Denied)");
				} else {
					computerPackComp = computerCheck.getThirdParty(serverPackComp);
					if (computerPackComp == null) {
						log.debug("Adding Pack in download candidate list ");
						// Download type 1 is chosen when the pack has no patch name, and 2
						// otherwise.
						if (serverPackComp.getPatchName().isEmpty()) {
							serverPackComp.setDownloadType(1);
						} else {
							serverPackComp.setDownloadType(2);
						}
						selectedObjectList.add(serverPackComp);
					} else {
						retValue = 1;
						log.debug("Pack is already in repository");
					}
				}
			} else {
				retValue = 3;
				log.info("Unknown pack: " + packageName);
			}
		}
		if (selectedObjectList.size() > 0) {
			log.debug("Start Third party pack direct download");
			// Busy is checked only after the server and local lookups, so an invalid, denied or
			// present pack reports its own code even while busy.
			if (mainStatus != MainStatus_NoneCte) {
				// Cannot start check Update, module is already running
				log.warn("Updater busy: " + mainStatus);
				retValue = 2;
			} else {
				log.debug("mainStatus change to MainStatus_DirectLoadCte");
				mainStatus = MainStatus_DirectLoadCte;
				progressBarDialog.initProgressBar(Title_DownloadUpdateCte, Label_StartFileUpdateCte);
				loadPackagesThread = new LoadServerPackagesThread(this, iniFileInfo, computerCheck, serverPackages,
						getUserDbPath(updaterType), selectedObjectList, progressBarDialogSignal, oldDatabasePath);
				// Start task
				loadPackagesThread.start();

				// Here the caller is busy until the thread call me back by
				// setting visible=false or dialog is user stopped
				progressBarDialog.startProgressBar(mainWindowFrame, true);

				log.info("ProgressBar Return now");

				// Now verify if now present
				retValue = verifyThirdPartyPack(packageName);
				if (retValue != 1) {
					log.debug("Pack still not found (Download error)");
					retValue = 11;
				} else {
					log.debug("Pack found (Download success)");
					retValue = 10;
				}
			}
		} else {
			log.debug("No candidate to be downloaded");
		}
		return retValue;
	}

	/**
	 * Apply the proxy settings and authentication defined in the updater
	 * settings.
	 *
	 * @return the result of this application is
	 * <ul>
	 * <li/> 9 when the settings are not available or an error occurs.
	 * <li/> 2 when any other operation is ongoing.
	 * <li/> 10 when proxy settings have been applied
	 * </ul>
	 * 
	 */
	public int applyProxySettings() {
		int retValue = 10;

		if (mainStatus == MainStatus_NoneCte) {
			if (iniFileInfo != null) {
				log.debug("mainStatus change to MainStatus_ApplyProxySettingsCte");
				// mainStatus is held only for the synchronous proxy call and restored in all
				// cases, including when an exception occurs.
				mainStatus = MainStatus_ApplyProxySettingsCte;
				try {
					ServerAccessManage serverAccess = new ServerAccessManage(iniFileInfo);
					serverAccess.applyProxySettingsAndAuthentication();
				} catch (Exception ex) {
					log.error("Error during apply proxy settings" + ex.getMessage());
					retValue = 9;
				}
				log.debug("mainStatus change to MainStatus_NoneCte");
				mainStatus = MainStatus_NoneCte;
			}
			else {
				retValue = 9;
			}

		}
		else {
			// Cannot apply now as mainstatus is not none
			retValue = 2;
		}
		return retValue;
	}
	
	/**
	 * Return the name of the sub path where a firmware name is located.
	 * @param firmwareName the firmware name to be searched 
	 * @return the sub path name found locally, otherwise the one given by the
	 *         server definition; "" when not found.
	 * 
	 */
	public String getFirmwareSubPath(String firmwareName) {
		String firmwareSubPath = "";
		Firmware firmware = null;

		if (mainStatus == MainStatus_NoneCte) {
			// The firmware scan is refreshed only when idle. While busy, the earlier scan is used.
			computerCheck.checkFirmwareVersions(iniFileInfo.getProperty("Path", "RepositoryPath"));
		}
		String firmwareVersion = Firmware.getFirmwareName(firmwareName);

		// First search from computer
		firmware = computerCheck.getFirmware(firmwareVersion);
		if (firmware != null) {
			firmwareSubPath = firmware.getInstallPath();
			File firmwareFile = new File(firmwareSubPath);
			// Only the last folder name of the local install path is returned, not the full path.
			// A recorded path that no longer exists falls back to the server definition.
			if (firmwareFile != null && firmwareFile.exists() && firmwareFile.isDirectory()) {
				firmwareSubPath = firmwareFile.getName();
			} else {
				firmwareSubPath = "";
			}
		}
		// Not found ? Take from server definition.
		if (firmwareSubPath.isEmpty()) {
			firmware = serverPackages.getFirmware(firmwareVersion);
			if (firmware != null) {
				// The sub path layout depends on whether the firmware still lists that fixed
				// database release. This flag is also passed to the local release check.
				boolean oldDownloadMode = firmware.isOnSupportedDataBaseList("DB.4.0.161");
				firmwareSubPath =  firmware.getSubPathFolderName(oldDownloadMode);
			}
		}
		return firmwareSubPath;
	}

	/**
	 * Check the local status of a given firmware.
	 *
	 * @param firmwareName
	 *            name and its associated version of the firmware; format can be
	 *            "STM32xxxx/version" or "STM32xxxx".
	 * @return 0 when unknown by the server or when the local check returns 0
	 *         and the download lock can be taken; 2 when busy; 5 when the
	 *         download lock cannot be taken; 1 or 6 according to the local
	 *         check result.
	 */
	public int checkFirmwareName(String firmwareName) {
		int retValue = 0;
		Firmware firmware;

		if (mainStatus == MainStatus_NoneCte) {
			computerCheck.checkFirmwareVersions(iniFileInfo.getProperty("Path", "RepositoryPath"));
		}

		String firmwareVersion = Firmware.getFirmwareName(firmwareName);
		firmware = serverPackages.getFirmware(firmwareVersion);
		if (firmware != null) {
			boolean oldDownloadMode = firmware.isOnSupportedDataBaseList("DB.4.0.161");
			switch (computerCheck.checkFirmwareRelease(firmwareVersion, oldDownloadMode)) {
			case 0:
				if (mainStatus == MainStatus_NoneCte) {
					// The lock is only probed to see whether another process is downloading. When
					// it is obtained, it is released at once so the caller can start its own
					// download.
					if (!isDownloadLockDone(false)) {
						// When the lock is held elsewhere, 5 is returned. An unknown firmware
						// keeps the initial 0.
						retValue = 5;
					} else {
						removeDownloadLock();
					}
				} else {
					retValue = 2;
				}
				break;

			case 1:
				retValue = 1;
				break;

			case 2:
				retValue = 6;
				break;

			default:
				break;
			}
		}
		return retValue;
	}

	/**
	 * Launch the download of a given database if it is not already installed.
	 *
	 * @param databaseName
	 *            name of the database to be downloaded.
	 * @return true when the database is present after the call; false when
	 *         the download lock cannot be taken, the database is unknown or
	 *         the download failed.
	 */
	public boolean loadDatabaseName(String databaseName) {
		DataBase dataBase = null;
		boolean retStatus = false;
		List<Object> selectedObjectList;

		// On success the lock stays held through the thread run. LoadServerPackagesThread
		// completion reaches eventLoadFilesResult, which releases it. Early exits below release it
		// themselves.
		retStatus = isDownloadLockDone(false);
		if (retStatus) {
			retStatus = false;
			dataBase = serverPackages.getDataBase(databaseName);
			if (dataBase == null) {
				retStatus = false;
				log.debug("Unknown Database: " + databaseName);
				removeDownloadLock();
			} else {
				// Now check if already installed
				if (computerCheck.getDataBase(databaseName) == null) {
					selectedObjectList = new ArrayList<Object>();
					selectedObjectList.add(dataBase);
					log.debug("mainStatus change to MainStatus_DirectLoadCte");
					// The status is set without checking that it was MainStatus_NoneCte first.
					// This method relies on the lock to exclude concurrent downloads.
					mainStatus = MainStatus_DirectLoadCte;
					progressBarDialog.initProgressBar(Title_DownloadUpdateCte, Label_StartFileUpdateCte);
					loadPackagesThread = new LoadServerPackagesThread(this, iniFileInfo, computerCheck, serverPackages,
							getUserDbPath(updaterType), selectedObjectList, progressBarDialogSignal, oldDatabasePath);
					// Start task
					loadPackagesThread.start();

					// Here the caller is busy until the thread call me back by
					// setting visible=false or dialog is user stopped
					progressBarDialog.startProgressBar(mainWindowFrame, true);

					log.debug("loadDatabaseName : ProgressBar Return now");
					// The database list is rescanned after the blocking progress bar returns, so
					// the new database is seen before it is tested.
					computerCheck.checkDataBaseVersions(dataBasePath, getUserDbPath(updaterType));
					if (computerCheck.getDataBase(databaseName) != null) {
						retStatus = true;
					}

				} else {
					log.debug("Database already present: " + databaseName);
					retStatus = true;
					removeDownloadLock();
				}
			}
		}
		return retStatus;
	}

	/**
	 * Launch the download of a given firmware (or only of its associated
	 * database).
	 *
	 * @param firmwareName
	 *            name and its associated version of the firmware; format can be
	 *            "STM32xxxx/version" or "STM32xxxx".
	 * @param onlyDatabase
	 *            specify if only the associated database must be downloaded
	 * @return true when the firmware (or database) is present after the call;
	 *         otherwise false.
	 */
	public boolean loadFirmwareName(String firmwareName, boolean onlyDatabase) {
		String release;
		String dbRelease;
		Firmware firmware;
		boolean retStatus = false;
		int errValue;
		int downloadState = 0;
		List<Object> selectedObjectList;

		retStatus = isDownloadLockDone(false);
		if (retStatus) {
			release = Firmware.getFirmwareName(firmwareName);
			firmware = serverPackages.getFirmware(release);
			if (firmware != null) {
				dbRelease = firmware.getDataBaseRelease();

				// Now check if already installed
				if ((computerCheck.getFirmware(release) != null) && (computerCheck.getDataBase(dbRelease) != null)) {
					retStatus = true;
					removeDownloadLock();
					log.debug("Firmware already present:" + release);
				} else {
					retStatus = false;
					computerCheck.checkDataBaseVersions(dataBasePath, getUserDbPath(updaterType));
					serverPackages.checkPresence(computerCheck);
					selectedObjectList = new ArrayList<Object>();
					if (!onlyDatabase) {
						// Presence 0 maps to download type 3 and 1 maps to type 2. Any other
						// presence, or onlyDatabase, keeps type 0.
						errValue = firmware.getCheckPresence();
						switch (errValue) {
						case 0:
							downloadState = 3;
							break;
						case 1:
							downloadState = 2;
							break;
						default:
							break;
						}
					}
					firmware.setDownloadType(downloadState);
					selectedObjectList.add(firmware);
					log.debug("mainStatus change to MainStatus_DirectLoadCte");
					mainStatus = MainStatus_DirectLoadCte;
					progressBarDialog.initProgressBar(Title_DownloadUpdateCte, Label_StartFileUpdateCte);
					loadPackagesThread = new LoadServerPackagesThread(this, iniFileInfo, computerCheck, serverPackages,
							getUserDbPath(updaterType), selectedObjectList, progressBarDialogSignal, oldDatabasePath);
					// Start task
					loadPackagesThread.start();

					// Here the caller is busy until the thread call me back by
					// setting visible=false or dialog is user stopped
					progressBarDialog.startProgressBar(mainWindowFrame, true);

					log.debug("loadFirmwareName : ProgressBar Return now");
					if (onlyDatabase) {
						computerCheck.checkDataBaseVersions(dataBasePath, getUserDbPath(updaterType));
						if (computerCheck.getDataBase(dbRelease) != null) {
							retStatus = true;
						}

					} else {
						// Re-checking through checkFirmwareName re-probes the lock. Codes 1 and 6
						// both count as installed.
						errValue = checkFirmwareName(firmwareName);
						if ((errValue == 1) || (errValue == 6)) {
							retStatus = true;
						}
					}
				}
			} else {
				log.error("Unknown firmware:" + release);
				retStatus = false;
				removeDownloadLock();
			}
		}
		return retStatus;
	}

	/**
	 * Launch the download of a list of url files.
	 *
	 * @param listUrlFile
	 *            List of url file to be downloaded.
	 * @param pathName
	 *            the target folder name where the file must be stored.
	 * @param needUnzip
	 *            Set to true if the downloaded file must be unzipped.
	 * @param doProgressBar
	 *            Set to true if the progress bar must be opened during the
	 *            download; otherwise the download is done in the caller thread.
	 * @param overwriteMode
	 *            defined the behavior to adopt in case of existing file at
	 *            target location.
	 * @return A List containing first the download result (1 when all Ok, 2
	 *         when busy); when the result is not 1 and a download was run,
	 *         the result list of the download is also returned.
	 * 
	 */
	public List<Object> loadUrlFiles(List<List<String>> listUrlFile, String pathName, boolean needUnzip,
			boolean doProgressBar, int overwriteMode) {

		// Lazy instanciation (first time only)
		if (returnDownloadUrlList == null) {
			returnDownloadUrlList = new ArrayList<Object>();
		}
		// The same list object is returned on every call and cleared each time, so a caller must
		// copy it before calling again.
		returnDownloadUrlList.clear();

		if (mainStatus == MainStatus_NoneCte) {
			log.debug("mainStatus change to MainStatus_LoadUrlFilesCte");
			mainStatus = MainStatus_LoadUrlFilesCte;
			// create the thread
			if (doProgressBar) {

				progressBarDialog.initProgressBar(Title_UrlFileDownloadCte,
						Label_StartFileUpdateCte);
				loadUrlFilesThread = new LoadUrlFilesThread(this, iniFileInfo, serverPackages, listUrlFile, pathName,
						needUnzip,  overwriteMode, progressBarDialogSignal);
				// Start task
				loadUrlFilesThread.start();

				// Here the caller is busy until the thread call me back by
				// setting visible=false or dialog is user stopped
				progressBarDialog.startProgressBar(mainWindowFrame, true);

				log.debug("loadUrlFile : ProgressBar Return now");
			} else {

				loadUrlFilesThread = new LoadUrlFilesThread(this, iniFileInfo, serverPackages, listUrlFile, pathName,
						needUnzip, overwriteMode, null);

				// Run the download in the caller thread
				int resValue = loadUrlFilesThread.runNoThread();
				returnDownloadUrlList.add(resValue);
				if (resValue != 1) {
					returnDownloadUrlList.add(loadUrlFilesThread.getResultList());
				}
				log.debug("loadUrlFile : No Thread End now");
				log.debug("mainStatus change to MainStatus_NoneCte");
				mainStatus = MainStatus_NoneCte;
			}
		} else {
			log.debug("Updater is currently busy...");
			// The list reports busy with the single element 2.
			returnDownloadUrlList.add(2);
		}
		// return list in all cases
		return returnDownloadUrlList;
	}

	/**
	 * Select the database corresponding to selected firmware version.
	 *
	 * @param firmwareName
	 *            name and its associated version of the firmware; format can be
	 *            "STM32xxxx/version" or "STM32xxxx".
	 * @param databaseName
	 *            name of the database to be used; it can be empty.
	 * @param softwareName
	 *            name and its associated version of the software; format can be
	 *            "MX.x.y.z" or "x.y.z"; it can be empty (ignored when
	 *            databaseName is defined).
	 * @return a list of a status code, a database path and a database release.
	 *         Status codes: 1 default database, 4 installed database (with its
	 *         path), 0 not installed, 8 archived database found, 7 database
	 *         newer than the supported one, 3 not supported by the firmware
	 *         or unknown firmware.
	 * 
	 */
	public List<String> setSelectedDataBase(String firmwareName, String databaseName, String softwareName) {

		DataBase defaultDatabase = null;
		DataBase currentDatabase = null;
		String dbRelease = "";
		List<String> returnList = new ArrayList<String>();

		String defaultDBRelease = computerCheck.getDefaultDataBaseRelease();
		defaultDatabase = computerCheck.getDataBase(defaultDBRelease);

		String fwRelease = Firmware.getFirmwareName(firmwareName);
		
		Firmware firmware = serverPackages.getFirmware(fwRelease);
		if (firmware != null) {
			// Read from server definition last db version supported by
			// the current software
			Software software = serverPackages.getSoftware(softVersion);
			String maxDbRelease;
			if (software != null) {
				maxDbRelease = software.getDataBaseMaxVersion();
			} else {
				// When the running software is unknown to the server, the installed default
				// database is the upper bound.
				maxDbRelease = defaultDBRelease;
			}
			// Now if database is known take it as requested
			if (!databaseName.isEmpty()) {
				currentDatabase = serverPackages.getDataBase(databaseName);
				if (currentDatabase != null) {
					dbRelease = currentDatabase.getReleaseName();
				}
			} else { // database not known
						// Search database compatible with provided software
				if (!softwareName.isEmpty()) {
					if (!softwareName.startsWith("MX")) {
						// A bare version such as "5.0.1" is looked up as "MX.5.0.1".
						softwareName = "MX." + softwareName;
					}
					Software iocSoftware = serverPackages.getSoftware(softwareName);
					if (iocSoftware != null) {
						dbRelease = iocSoftware.getDataBaseMaxVersion();
					}
				}
				if (dbRelease.isEmpty()) {
					// Here take the suggested database for the firmware
					dbRelease = firmware.getDataBaseRelease();
				}
			}

			if (!dbRelease.isEmpty()) {
				// Test first that the database is linked with target firmware
				if (!firmware.isOnDataBaseList(dbRelease)) {
					returnList.add(String.valueOf(3));
					returnList.add("");
					returnList.add("");
				} else {
					// Releases are compared by FileInformation.extractNumber. Equal numbers select
					// the installed default database (1), lower numbers look for an older one (4,
					// 8 or 0), and higher numbers give 7.
					if (FileInformation.extractNumber(dbRelease) <= FileInformation
							.extractNumber(maxDbRelease)) {
						if (FileInformation.extractNumber(dbRelease) == FileInformation
								.extractNumber(maxDbRelease)) {
							// Equal value: use the default database
							currentDataBase = defaultDatabase;
							returnList.add(String.valueOf(1));
							returnList.add("");
							returnList.add(defaultDBRelease);
							computerCheck.setCurrentDataBaseName(defaultDBRelease);
						} else {
							// Older database: search it locally
							computerCheck.checkDataBaseVersions(dataBasePath, getUserDbPath(updaterType));
							DataBase dataBase = computerCheck.getDataBase(dbRelease);
							if (dataBase != null) {
								currentDataBase = dataBase;
								// The returned path is the user databases folder plus the release
								// name plus "/db/".
								String currDataBasePath = getUserDbPath(updaterType) + currentDataBase.getReleaseName()
										+ "/db/";
								returnList.add(String.valueOf(4));
								returnList.add(currDataBasePath);
								returnList.add(dbRelease);
								computerCheck.setCurrentDataBaseName(dbRelease);
							} else {
								// database searched in cached databases (archive format)
								int index = -1;
								File[] dataBaseFileList;
								// An empty archive path skips the folder listing. listFiles also
								// returns null for a missing folder, and both give 0.
								if (oldDatabasePath.isEmpty()) {
									dataBaseFileList = null;
								} else {
									dataBaseFileList = (new File(oldDatabasePath)).listFiles(zippedFileFilter);
								}
								if(dataBaseFileList != null) {
									List<String> dataBaseFileNameList = new ArrayList<String>();
									for (File loopFile : dataBaseFileList) {
										dataBaseFileNameList.add(loopFile.getName());
									}

									if (!dataBaseFileNameList.isEmpty()) {
										// Test with DB release tar.bz2 name
										index = dataBaseFileNameList.indexOf(dbRelease + ".tar.bz2");
										// Test with DB release zip name if not found
										if (index == -1) {
											index = dataBaseFileNameList.indexOf(dbRelease + ".zip");
										}
									}
								}
								if (index == -1) {
									returnList.add(String.valueOf(0));
									returnList.add("");
									returnList.add(dbRelease);
								} else {
									// Archived database found
									returnList.add(String.valueOf(8));
									returnList.add("");
									returnList.add(dbRelease);
								}
							}
						}
					} else {
						returnList.add(String.valueOf(7));
						returnList.add("");
						returnList.add(dbRelease);
					}
				}
			}
			else {
				// no dbrelease found for the target firmware
				returnList.add(String.valueOf(3));
				returnList.add("");
				returnList.add("");
			}
		}
		else {
			// firmware not found
			returnList.add(String.valueOf(3));
			returnList.add("");
			returnList.add("");
		}
		return returnList;
	}

	/**
	 * Set the currently selected database to default.
	 *
	 */
	public void setDefaultDataBase() {
		String dbRelease = computerCheck.getDefaultDataBaseRelease();
		currentDataBase = computerCheck.getDataBase(dbRelease);
		computerCheck.setCurrentDataBaseName(dbRelease);
	}

	/**
	 * Set the date of last data refresh
	 *
	 * @param refreshDate
	 *            the date to be set.
	 * 
	 */
	public void setDataRefreshDate(Date refreshDate) {
		String dateStr;

		if (refreshDate != null) {
			try {
				Long dateMilsec = refreshDate.getTime();
				dateStr = dateMilsec.toString();
				iniFileInfo.setProperty("Data", "DataLastStamp", dateStr);
				iniFileInfo.save();
				log.debug("Last datarefresh date set to : " + refreshDate);
			} catch (Exception ex) {
				log.error(ex.getMessage());
			}
		}
	}

	/**
	 * Check if a data refresh is required
	 *
	 * @return true is a data refresh must be done..
	 *
	 */
	public boolean isDataRefreshRequired() {
		boolean retStatus = false;
		Date userInterval = new Date(0);
		Date lastDataRefresh;
		Date actualDate;
		Date computedInterval;
		Integer intervalDays;
		actualDate = new Date();

		if (iniFileInfo != null) {
			intervalDays = iniFileInfo.getProperty("Data", "DataIntervalDay", Integer.valueOf(3));
			lastDataRefresh = readDataLastCheckDate();
			try {
				// The day count is widened to long before multiplying. Example: the default 3 days
				// gives 3 × 86,400,000 = 259,200,000 ms.
				userInterval.setTime((long) intervalDays * (long) (1000 * 3600 * 24));
				// The elapsed time is held in a Date only for comparison. A DataLastStamp of 0
				// makes any current time exceed the interval, so refresh is required.
				computedInterval = new Date(actualDate.getTime() - lastDataRefresh.getTime());
				if (computedInterval.after(userInterval)) {
					retStatus = true;
				}
			} catch (Exception ex) {
				log.error(ex.getMessage());
			}
		}
		log.debug("Data refresh required: " + retStatus);
		return retStatus;
	}

	/**
	 * Retrieve if the current database is the default one stored by the
	 * Updater.
	 *
	 * @return true if the currently used database is the default one.
	 *
	 */
	public boolean isDefaultDataBase() {
		boolean retStatus = false;
		if (currentDataBase != null) {
			retStatus = ((computerCheck.getDefaultDataBaseRelease()).equals(currentDataBase.getReleaseName()));
		}
		return retStatus;
	}

	/**
	 * Retrieves the currently selected database
	 *
	 * @return a string containing the database release name
	 * 
	 */
	public String getSelectedDataBase() {
		String retValue = "";
		if (currentDataBase != null) {
			retValue = currentDataBase.getReleaseName();
		}
		return retValue;
	}

	/**
	 * Check if the current proxy setting has been correctly tested
	 *
	 * @return true if the current server setting support the connection to the
	 *         update server
	 * 
	 */
	public boolean checkProxyConnection() {
		return checkProxyConnection(iniFileInfo);
	}

	/**
	 * Retrieve if the proxy settings have been correctly tested
	 *
	 * @return true if the proxy settings support the connection to the
	 *         update server
	 */
	public static boolean checkProxyConnection(ParameterSetting paramSettings) {
		boolean retStatus = false;
		log.debug("Check proxy in progress...");
		if (paramSettings != null) {
			int rememberAuth = paramSettings.getProperty("Proxy", "RememberAuth", Integer.valueOf(1));
			int authReq = paramSettings.getProperty("Proxy", "Authentification", Integer.valueOf(0));

			int proxyValid;
			// With authentication required but not remembered, the test result is read from
			// session properties only. A restart therefore forces a new test. A value of 2 means
			// the connection passed.
			if (authReq == 1 && rememberAuth == 0) {
				proxyValid = paramSettings.getSessionProperty("Proxy", "Test", Integer.valueOf(0));
			} else {
				proxyValid = paramSettings.getProperty("Proxy", "Test", Integer.valueOf(0));
			}
			if (proxyValid == 2) {
				retStatus = true;
			}
		} else {
			log.debug("Parameter file is null");
		}
		log.debug("Check proxy is " + retStatus);
		return retStatus;
	}

	@Override
	public void propertyChange(PropertyChangeEvent event)

	{
		String propertyName;
		boolean resStatus;

		propertyName = event.getPropertyName();

		if (propertyName.equals("DeleteFilesState")) {
			if (event.getNewValue() instanceof Boolean) {
				// For this event the old value carries the third-party name list, not a previous
				// value.
				List<String> tpList = (List<String>) event.getOldValue();
				eventDeleteFilesResult(((Boolean) event.getNewValue()).booleanValue(), tpList);
			}
		}

		if (propertyName.equals("LicenseAccepted")) {
			if (event.getNewValue() instanceof String  &&  event.getOldValue() instanceof Integer) {
				eventLicenseAcceptedNotification((Integer)event.getOldValue(), (String) (event.getNewValue()));
			}
		}

		if (propertyName.equals("LoadResutState")) {
			if (event.getNewValue() instanceof Boolean) {
				eventLoadUpdateResult(event, true);
			}
		}
		if (propertyName.equals("LoadUpdateResetState")) {
			if (event.getNewValue() instanceof Boolean) {
				if (mainStatus != MainStatus_NoneCte) {
					log.debug("LoadServerUpdate Reset status after error: " + mainStatus);
					resetStatusAndLock();
				}
			}
		}

		if (propertyName.equals("ManualLoadFilesState")) {
			if (event.getNewValue() instanceof Boolean) {
				List<String> tpPdscFileNameList = (List<String>) event.getOldValue();
				eventLocalLoadFilesResult(tpPdscFileNameList);
			}
		}

		if (propertyName.equals("CheckIntegrityUnknownTP")) {
			if (event.getNewValue() instanceof Boolean) {
				List<String> tpPdscFileNameList = (List<String>) event.getOldValue();
				eventCheckIntegrityResult(tpPdscFileNameList);
			}
		}

		if (propertyName.equals("LicenseAgreementRequest")) {
			PropertyChangeListener pcl = null;
			FileExtend fe = null;
			int fileInfoType = 0;

			if (event.getOldValue() != null && event.getOldValue() instanceof List<?>) {
				@SuppressWarnings("unchecked")
				List<Object> objList = (List<Object>) event.getOldValue();
				// Anything other than a two-element [Integer, FileExtend] old value, or a missing
				// listener new value, leaves the request unanswered.
				if (objList.size() == 2 && objList.get(0) instanceof Integer && objList.get(1) instanceof FileExtend) {
					fe = (FileExtend) objList.get(1);
					fileInfoType = ((Integer) objList.get(0)).intValue();
				}

			} else {
				log.debug("LicenseAgreementRequest Invalid parameter for oldvalue");
			}
			if ((event.getNewValue() != null) && (event.getNewValue() instanceof PropertyChangeListener)) {
				pcl = (PropertyChangeListener) event.getNewValue();
			} else {
				log.debug("LicenseAgreementRequest Invalid parameter for newvalue");
			}
			if ((pcl != null) && (fe != null)) {
				LicenseAgreementDialog licenseDialog = getLicenseAgreementDialog();
				// The dialog listens on licenseDialogSignal only while acceptance is checked.
				// Updater_GetFocus events reach it only in that window.
				licenseDialogSignal.addPropertyChangeListener(licenseDialog);
				LicenseAgreementManager lam = new LicenseAgreementManager(this, iniFileInfo, updaterType, licenseDialog);
				lam.licenceAcceptanceCheck(fileInfoType, fe, pcl);
				licenseDialogSignal.removePropertyChangeListener(licenseDialog);
			}
		}

		if (propertyName.equals("LoadFilesState")) {
			if (event.getNewValue() instanceof Boolean) {
				// The first element carries the load result
				List<String> tpPdscFileNameList = (List<String>) event.getOldValue();
				// The first string of the list carries the load result as "true" or "false". It is
				// removed before the list is passed on, so the list is mutated in place.
				resStatus = Boolean.parseBoolean(tpPdscFileNameList.get(0));
				tpPdscFileNameList.remove(0);
				eventLoadFilesResult(resStatus, ((Boolean) event.getNewValue()).booleanValue(), tpPdscFileNameList,
						true);
			}

		}

		if (propertyName.equals("LoadUrlFilesState")) {
			if (event.getOldValue() instanceof Integer ) {
				eventLoadUrlFilesResult(((Integer) (event.getOldValue())), (List<Integer>) (event.getNewValue()));
			}
		}

		if (propertyName.equals("CheckResutState")) {
			if (event.getNewValue() instanceof Integer) {
				eventCheckserverUpdateResult(((Integer) event.getNewValue()).intValue());
			}
		}

		if (propertyName.equals("CheckServerResetState")) {
			if (event.getNewValue() instanceof Boolean) {
				if (mainStatus != MainStatus_NoneCte) {
					log.debug("CheckServerUpdate Reset status after error: " + mainStatus);
					resetStatusAndLock();
				}
			}
		}

		if (propertyName.equals("LoadUrlFilesResetState")) {
			if (event.getNewValue() instanceof Boolean) {
				if (mainStatus != MainStatus_NoneCte) {
					log.debug("LoadUrlFiles Reset status after error: " + mainStatus);
					resetStatusAndLock();
				}
			}
		}

		if (propertyName.equals("LoarServerPackagesResetState")) {
			if (event.getNewValue() instanceof Boolean) {
				if (mainStatus != MainStatus_NoneCte) {
					log.debug("LoadUrlFiles Reset status after error: " + mainStatus);
					resetStatusAndLock();
				}
			}
		}

		if (propertyName.equals(ProgressDialog_CancelButton)) {
			// For the four thread-driven states, cancelling only asks the threads to stop.
			// mainStatus is reset later by the result or reset events they fire, not here.
			switch (mainStatus) {
			case MainStatus_UpdateCte:
			case MainStatus_NewLibraryCte:
			case MainStatus_DirectLoadCte:
			case MainStatus_LoadUrlFilesCte:
				// Stop the threads when cancelled by user
				if (loadUpdaterThread != null) {
					loadUpdaterThread.stopLoad();
				}
				if (loadPackagesThread != null) {
					loadPackagesThread.stopLoad();
				}
				if (loadLocalFileThread != null) {
					loadLocalFileThread.stopLoad();
				}
				if (loadUrlFilesThread != null) {
					loadUrlFilesThread.stopLoad();
				}
				if (deleteFilesThread != null) {
					deleteFilesThread.stopDelete();
				}
				break;
			case MainStatus_NoneCte:
			default:
				log.debug("mainStatus change to MainStatus_NoneCte");
				mainStatus = MainStatus_NoneCte;
				// A pending software download turns a dialog close into the restart notice, which
				// also stores SoftCopy=1 for the next start.
				if (softwareDownLoaded) {
					softwareRestart(false);
				}
				break;
			}

		}

		if (propertyName.equals(ProgressDialog_OkButton)) {
			log.debug("mainStatus change to MainStatus_NoneCte");
			mainStatus = MainStatus_NoneCte;
			if (softwareDownLoaded) {
				softwareRestart(false);
			}

		}

		if (propertyName.equals(UpdaterDialog_CheckUpdateForced)) {
			eventLoadSeverUpdateStart(5);
		}
		if (propertyName.equals(UpdaterDialog_CheckUpdateFull)) {
			eventLoadSeverUpdateStart(1);
		}
		if (propertyName.equals(UpdaterDialog_CheckUpdateDesc)) {
			eventLoadSeverUpdateStart(6);
		}

		if (propertyName.equals(UpdaterDialog_Activated)) {
			progressBarDialogSignal.firePropertyChange(PROGRESSDIALOG_SETFOCUS, true, false);
			licenseDialogSignal.firePropertyChange(LICENSEDIALOG_SETFOCUS, true, false);
		}

		if (propertyName.equals(UpdaterDialog_CheckConnection)) {
			eventLoadSeverUpdateStart(2);
		}

		if (propertyName.equals(UpdaterDialog_RemoveButton)) {
			eventDeleteFilesStart((List<Object>) event.getNewValue());
		}

		if (propertyName.equals(UpdaterDialog_InstallButton)) {
			eventLoadFilesStart((List<Object>) event.getNewValue());
		}

		if (propertyName.equals(UpdaterDialog_LocalFileButton)) {
			eventLoadLocalFileStart((String) event.getNewValue());
		}

		if (propertyName.equals("NewLibManagerRefresh")) {
			eventRefreshNewLibManager();
		}

		if (propertyName.equals("NewLibManagerRefreshResult")) {
			eventRefreshNewLibManagerResult();
		}

		// Updater Setting OK processing
		if (propertyName.equals(UpdaterDialog_OkButton)) {
			// Manage repository change
			if (event.getNewValue() instanceof Boolean) {
				eventSettingsRepositoryChanged(((Boolean) event.getNewValue()).booleanValue());
			}
			else {
				log.debug("mainStatus change to MainStatus_NoneCte");
				mainStatus = MainStatus_NoneCte;
			}
		}

		if (propertyName.equals("CheckIntegrityResultReset")) {
			log.debug("End of integrity check: reset status.");
			log.debug("mainStatus change to MainStatus_NoneCte");
			mainStatus = MainStatus_NoneCte;
		}

		// Closing dialog processing
		if (propertyName.equals(UpdaterDialog_CloseButton)) {
			log.debug("mainStatus change to MainStatus_NoneCte");
			mainStatus = MainStatus_NoneCte;
		}
		if (propertyName.equals(UpdaterDialog_CancelButton)) {
			log.debug("mainStatus change to MainStatus_NoneCte");
			mainStatus = MainStatus_NoneCte;

		}

		if (propertyName.equals(UserTpDialog_CheckThirdPartyUrl)) {
			if (event.getNewValue() instanceof String) {
				String url = (String) event.getNewValue();
				ThirdPartiesManager tpManager = new ThirdPartiesManager(this, iniFileInfo, progressBarDialogSignal);
				tpManager.checkUserThirdPartyUrl(url, newLibManagerSignal, true);
			}
		}
	}

	/**
	 * Open (or create if the file is not found) the ini file (or setting file)
	 * at the updater.ini location
	 *
	 * @return true when the file has been created
	 */
	private boolean openIniFile() {
		Integer softStatus;
		boolean fileCreated = false;

		iniFileInfo = new ParameterSetting();
		// Open ini file in read
		try {
			iniFileInfo.load(updaterPath + "updater.ini");
		} catch (Exception ex) {
			log.error(ex.getMessage());
		}
		// An existing file keeps user settings, while the path, type and version keys are
		// rewritten on every start.
		if (iniFileInfo != null && iniFileInfo.isFileExist()) {
			iniFileInfo.setProperty("Path", "UpdaterPath", updaterPath);
			if (iniFileInfo.getProperty("Path", "RepositoryPath", "").isEmpty()) {
				iniFileInfo.setProperty("Path", "RepositoryPath", userHomePath + "/STM32Cube/Repository/");
			}
			// read restart status (flag raised after software download)
			softStatus = iniFileInfo.getProperty("ReStart", "SoftCopy", Integer.valueOf(0));
			// SoftCopy 1 means a downloaded software awaits installation, and 2 means a
			// post-install cleanup is pending.
			switch (softStatus) {
			case 1:
				softwareDownLoaded = true;
				break;
			case 2: // detect software post install operation
				softwarePostInstall = true;
				break;
			case 0:
				break;
			default:
				break;
			}
			// read the start result
			startResult = iniFileInfo.getProperty("ReStart", "StartResult", Integer.valueOf(0));
			// Read the last check time
			readCheckDate();
			iniFileInfo.setProperty("Version", "SoftType", String.valueOf(updaterType));
			iniFileInfo.setProperty("Version", "SoftVersion", softVersion);
			iniFileInfo.setProperty("Path", "SoftwarePath", softwarePath);
			iniFileInfo.save();
		} else { // Set default value
			iniFileInfo.setProperty("Path", "UpdaterPath", updaterPath);
			iniFileInfo.setProperty("Path", "RepositoryPath", userHomePath + "/STM32Cube/Repository/");
			// Type 1 does not write SoftwarePath into a newly created file.
			if (updaterType != 1) {
				iniFileInfo.setProperty("Path", "SoftwarePath", softwarePath);
			}

			// Matches the default IntervalDayCheck of 5 written below: 5 × 86,400,000 =
			// 432,000,000 ms.
			intervalCheckDate.setTime(432000000);
			iniFileInfo.setProperty("TimeDate", "CheckType", String.valueOf(1));
			Long dateMilsec = lastCheckDate.getTime();
			String dateStr = dateMilsec.toString();
			// lastCheckDate is still the epoch here, so the stored stamp is "0" and the first
			// check always reaches the server.
			iniFileInfo.setProperty("TimeDate", "LastCheckStamp", dateStr);
			iniFileInfo.setProperty("TimeDate", "IntervalDayCheck", String.valueOf(5));

			iniFileInfo.setProperty("Data", "DataLastStamp", "0");
			iniFileInfo.setProperty("Proxy", "Type", String.valueOf(0));
			iniFileInfo.setProperty("Proxy", "Authentification", String.valueOf(0));
			iniFileInfo.setProperty("Proxy", "Test", String.valueOf(0));
			iniFileInfo.setProperty("ReStart", "SoftCopy", String.valueOf(0));
			iniFileInfo.setProperty("Version", "SoftType", String.valueOf(updaterType));
			iniFileInfo.setProperty("Version", "SoftVersion", softVersion);

			fileCreated = true;
			iniFileInfo.save();
		}
		return fileCreated;
	}

	/**
	 * Read the check interval and the last check time from the ini file.
	 */
	private void readCheckDate() {
		Integer intervalCheck;

		try {
			intervalCheck = iniFileInfo.getProperty("TimeDate", "IntervalDayCheck", Integer.valueOf(5));
		} catch (Exception ex) {
			log.error(ex.getMessage());
			intervalCheck = 5;
		}
		try {
			// The interval is widened to long before multiplying. Example: 5 days gives
			// 432,000,000 ms, the fallback used below.
			intervalCheckDate.setTime((long) intervalCheck * (long) (1000 * 3600 * 24));
		} catch (Exception ex) {
			intervalCheckDate.setTime(432000000);
		}
		Long checkDate;
		try {
			checkDate = iniFileInfo.getProperty("TimeDate", "LastCheckStamp", Long.valueOf(0));
		} catch (Exception ex) {
			log.error(ex.getMessage());
			checkDate = 0L;
		}
		try {
			lastCheckDate.setTime(checkDate);
		} catch (Exception ex) {
			lastCheckDate.setTime(0);
		}
	}

	/**
	 * get the date of last data refresh from ini file
	 *
	 * @return the last data refresh date
	 */
	private Date readDataLastCheckDate() {
		Date dataLastCheckDate = new Date(0);
		Long checkDate;
		try {
			checkDate = iniFileInfo.getProperty("Data", "DataLastStamp", Long.valueOf(0));
		} catch (Exception ex) {
			log.error(ex.getMessage());
			checkDate = 0L;
		}
		try {
			dataLastCheckDate.setTime(checkDate);
		} catch (Exception ex) {
			dataLastCheckDate.setTime(0);
		}
		return dataLastCheckDate;
	}

	/**
	 * Search an updater file.
	 *
	 * @return true if the updater file exists and if the check period
	 *         has not expired.
	 */
	private boolean searchUpdaterFile() {
		boolean isUpToDate = false;
		Date actualDate;
		Date intervalDate;
		boolean intervalCheckNow;
		boolean errStatus;
		PropertyChangeSupport pcs;
		int typeOfUpdate;

		// Check if the updaters file (STMupdaters.xml) is already stored
		File file = new File(updaterPath + UpdtFile_UpdatersCte);
		if (file.exists()) {
			// The interval is honoured only for CheckType 1 while the last proxy test did not fail
			// (Test ≠ 1). Another CheckType, or a failed test, keeps the existing file as current.
			if ((iniFileInfo.getProperty("TimeDate", "CheckType", Integer.valueOf(1)) == 1)
					&& (iniFileInfo.getProperty("Proxy", "Test", Integer.valueOf(0)) != 1)) {
				// Check if the periodicity is reached
				readCheckDate();
				actualDate = new Date();
				intervalDate = new Date(actualDate.getTime() - lastCheckDate.getTime());
				intervalCheckNow = intervalDate.after(intervalCheckDate);
				if (!intervalCheckNow) {
					isUpToDate = true;
				}
			} else {
				isUpToDate = true;
			}
		}

		if (!isUpToDate) {
			log.info("Updater definition file requires update");
			// The lock taken here is released in eventLoadUpdateResult once the definitions thread
			// reports.
			errStatus = isDownloadLockDone(true);
			if (errStatus) {
				if (firstStart) {
					pcs = progressBarPanelSignal;
				} else {
					pcs = progressBarDialogSignal;
				}

				// Start the thread downloading updaters file (according to
				// updater type)
				switch (updaterType) {
				// Types 3 and 4 request update kind 6, and all others kind 1.
				case 0:
				case 1:
				case 2:
					typeOfUpdate = 1;
					break;
				case 3:
				case 4:
					typeOfUpdate = 6;
					break;
				default:
					typeOfUpdate = 1;
					break;
				}
				loadUpdaterThread = new LoadServerUpdatesThread(this, iniFileInfo, computerCheck, typeOfUpdate, null,
						isDebugMode, pcs);
				loadUpdaterThread.start();
			} else {
				// When the lock is busy, the result path runs at once as a failure without server
				// access. The existing or default file is then still used.
				eventLoadUpdateResult(new PropertyChangeEvent(this, "", null, false), false);
			}
		}
		return isUpToDate;
	}

	private void resetStatusAndLock() {
		log.debug("mainStatus change to MainStatus_NoneCte");
		mainStatus = MainStatus_NoneCte;
		// The lock is released only when this instance holds it. The status is reset regardless.
		if (downLoadLockFileLock != null) {
			removeDownloadLock();
		}
	}

	/**
	 * Check the computer version files.
	 *
	 * @return always true
	 */
	private boolean checkComputerVersions() {
		boolean retStatus = true; // ok by default

		// no need to reinstanciate if already done
		if (computerCheck == null) {
			computerCheck = new ComputerFile();
			if (updaterType != 2) {
				computerCheck.setSoftware(new Software(softVersion, ""));
			}
		}

		String repositoryPath = iniFileInfo.getProperty("Path", "RepositoryPath");
		computerCheck.checkFirmwareVersions(repositoryPath);
		computerCheck.checkThirdPartyVersions(repositoryPath + "/" + "Packs/");
		if (updaterType != 1) {
			// Type 1 manages no databases, so its currentDataBase stays null.
			computerCheck.checkDataBaseVersions(dataBasePath, getUserDbPath(updaterType));
			if (currentDataBase == null) {
				String dbRelease = computerCheck.getDefaultDataBaseRelease();
				currentDataBase = computerCheck.getDataBase(dbRelease);
			}
		}
		computerCheck.createFile(updaterPath + "STMcheckcomputer.xml");
		return retStatus;
	}

	private void eventLoadSeverUpdateStart(int updateType) {
		boolean errstatus;

		// First check if there is not possible download files in progress
		errstatus = isDownloadLockDone(true);
		if (errstatus) {
			if (mainStatus == MainStatus_UpdateCte) {
				// The dialog title depends on the updater type and the open window, but the thread
				// is started in any status.
				switch (updaterType) {
				case 3:
				case 4:
					progressBarDialog.startProgressBar(updateManagerDialog, Title_CheckForUpdateNoFWCte,
							Label_StartFileUpdateCte);
					break;
				default:
					progressBarDialog.startProgressBar(updateManagerDialog, Title_CheckForUpdateCte,
							Label_StartFileUpdateCte);
					break;
				}
			}
			if (mainStatus == MainStatus_NewLibraryCte) {
				progressBarDialog.startProgressBar(newLibManagerDialog, Title_CheckForUpdateCte,
						Label_StartFileUpdateCte);
			}

			// In case of full check update: force computers check again
			switch (updateType) {
			// Kinds 1 and 5 rescan the computer before the server request, and the others reuse
			// the last scan.
			case 1:
			case 5:
			{
				checkComputerVersions();
				break;
			}
			default:
				break;
			}
			// Start the thread
			loadUpdaterThread = new LoadServerUpdatesThread(this, iniFileInfo, computerCheck, updateType, null,
					isDebugMode, progressBarDialogSignal);
			loadUpdaterThread.start();
		} else {
			eventLoadUpdateResult(new PropertyChangeEvent(this, "", null, false), false);
		}
	}

	private void eventLicenseAcceptedNotification(int licenseType, String licenseName)	{
		PluginView analyticsPlugin = null;
		int taskId;
		// License types outside 1, 2 and 4 still call the analytics plugin with task -1.
		switch (licenseType) {
		case 1:
			taskId = 5;
			break;
		case 2:
			taskId = 7;
			break;
		case 4:
			taskId = 6;
			break;
		default:
			log.debug("Unsupported license notification type");
			taskId = -1;
			break;
		}
		try {
			if ((updaterType == 0) || (updaterType == 2)) {
				analyticsPlugin = PluginManage.getPlugin("AnalyticsPlugin");
				if (analyticsPlugin != null) {
					log.debug("Notifying Analytics plugin for License Acceptance");
					analyticsPlugin.getSpecificTask(taskId, licenseName);
				} else {
					log.error("Analytics plugin not available");
				}
			} else {
				log.debug("Analytics not called when not in mx mode");
			}
		} catch (Exception ex) {
			log.error("Unexpected exception during License acceptance notification : " + ex.getMessage());
			if (log.isDebugEnabled()) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Code invoked at the end of Update Check thread.
	 * 
	 * Update ini file; inform Third Party plugin.
	 * 
	 * @param event: the event data from previous thread.
	 * @param afterAccess: boolean set to true when the server has been accessed.
	 */
	private void eventLoadUpdateResult(PropertyChangeEvent event, boolean afterAccess) {
		PluginView thirdPartyPlugin = null;
		
		int rememberAuth = iniFileInfo.getProperty("Proxy", "RememberAuth", Integer.valueOf(1));
		int authReq = iniFileInfo.getProperty("Proxy", "Authentification", Integer.valueOf(0));
		
		// The event's new value must be a Boolean. Internal failure calls pass false.
		boolean retStatus = ((Boolean) event.getNewValue()).booleanValue();

		if (retStatus) {
			// Update last check date and proxy status
			lastCheckDate = new Date();
			Long dateMilsec = lastCheckDate.getTime();
			String dateStr = dateMilsec.toString();
			iniFileInfo.setProperty("TimeDate", "LastCheckStamp", dateStr);
			// A proxy that is not remembered is stored persistently as tested-failed (1), so the
			// next session must retest. The session value records success (2).
			if (authReq == 1 && rememberAuth == 0) {
				iniFileInfo.setProperty("Proxy", "Test", String.valueOf(1));
			} else {				
				iniFileInfo.setProperty("Proxy", "Test", String.valueOf(2));
			}
			iniFileInfo.setSessionProperty("Proxy", "Test", String.valueOf(2));
			iniFileInfo.save();
			fileUpToDate = true;
		} else {
			if (afterAccess) {
				iniFileInfo.setProperty("Proxy", "Test", String.valueOf(1));
				iniFileInfo.setSessionProperty("Proxy", "Test", String.valueOf(1));
				iniFileInfo.save();
			}
			// Even in case of errors check if file exist
			File file = new File(updaterPath + UpdtFile_UpdatersCte);
			retStatus =  file.exists();
			if (!retStatus)
			{
				// Copy default version after this instance's own download, as when another
				// download holds the lock
				if (afterAccess || downLoadLockFileLock == null) {
					File sourceFile = new File(
							dataBasePath + "/plugins/updater/" + UpdtFile_UpdatersCte);
					if (sourceFile.exists()) {
						retStatus = copyFile(sourceFile, file);
					} else {
						log.error("Missing file db: updaters.xml file.");
					}
				}
			}
		}
		if (downLoadLockFileLock != null) {
			removeDownloadLock();
		}

		// Once a definition file exists, even one from a failed access, the computer is checked
		// against it.
		if (retStatus) {
			// File present: check update now
			checkUpdateThread = new CheckServerUpdateThread(this, serverPackages, computerCheck, packControlFlags,
					updaterPath, 2, progressBarDialogSignal);
			// Start the thread in another thread
			checkUpdateThread.start();
		} else {
			// Now the progress bar must end
			progressBarDialogSignal.firePropertyChange(ProgressDialog_setVisible, true, false);

			progressBarPanelSignal.firePropertyChange(ProgressDialog_setVisible, true, false);

			// Signal to setting Display
			if (mainStatus == MainStatus_SettingCte) {
				settingDisplay.setMcuLoadedState(mcuIsLoaded);
				// An open settings window is refreshed instead of ending the busy state, because
				// settings keep mainStatus set.
				settingDisplay.newSettings(iniFileInfo, -1);
			} else {
				log.debug("mainStatus change to MainStatus_NoneCte");
				mainStatus = MainStatus_NoneCte;
			}
		}
		
		if (retStatus ) {
			// The old value, when present, carries newly known third-party pdsc file names to
			// report.
			if (event.getOldValue() != null) {
				Object obj = event.getOldValue();
				@SuppressWarnings("unchecked")
				List<String> tpPdscFileNameList = (List<String>) obj;
				try {
					// Inform thirdParty plugin of new packs
					if ((updaterType == 0) || (updaterType == 2)) {
						if (!tpPdscFileNameList.isEmpty()) {
							thirdPartyPlugin = PluginManage.getPlugin("ThirdParty");
							if (thirdPartyPlugin != null) {
								thirdPartyPlugin.getSpecificTask(3,
										tpPdscFileNameList);
							} else {
								log.error("ThirdParty plugin not available");
							}
						}
					} else {
						log.debug("ThirdParty not called when not in mx mode");
					}
				} catch (Exception ex) {
					log.error("Unexpected exception : " + ex.getMessage());
				}
			}
		}
	}

	private void eventDeleteFilesStart(List<Object> selectedObjectList) {
		boolean retStatus = false;

		log.debug("Objects to be deleted :  " + selectedObjectList);
		// When the lock is refused, the error dialog has been shown, no thread starts, and the
		// removal is reported as failed.
		retStatus = isDownloadLockDone(true);
		if (retStatus) {
			switch (mainStatus) {
			case MainStatus_UpdateCte:
				progressBarDialog.startProgressBar(updateManagerDialog, Title_RemoveUpdateCte, Label_StartRemoveUpdateCte);
				break;
			case MainStatus_NewLibraryCte:
				progressBarDialog.startProgressBar(newLibManagerDialog, Title_RemoveUpdateCte, Label_StartRemoveUpdateCte);
				break;
			default:
				break;
			}

			deleteFilesThread = new DeleteFilesThread(this, iniFileInfo, selectedObjectList, progressBarDialogSignal);
			deleteFilesThread.start();
		} else {
			eventDeleteFilesResult(false, null);
		}
		// return value not in use
		retStatus = true;
	}

	// Note: the 3rd party plugin is called after treating dialog/status
	private void eventDeleteFilesResult(boolean result, List<String> tpNameList) {
		PluginView thirdPartyPlugin = null;
		PackComponent serverPackComp;
		boolean manualPack = false;
		String[] packName;

		log.debug("DeleteFilesResult");
		if (result) {
			progressBarDialogSignal.firePropertyChange(ProgressDialog_setVisible, false, true);
			progressBarDialogSignal.firePropertyChange(ProgressDialog_setOkButton, false, true);
		} else {
			progressBarDialogSignal.firePropertyChange(ProgressDialog_setVisible, true, false);
		}

		// Unlock download file
		removeDownloadLock();
		// Inform plugin that changes occurs
		try {
			if ((updaterType == 0) || (updaterType == 2)) {
				if (tpNameList != null && !tpNameList.isEmpty()) {
					thirdPartyPlugin = PluginManage.getPlugin("ThirdParty");
					if (thirdPartyPlugin != null) {
						log.debug("Inform ThirdPartyPlugin");
						for (String tpName : tpNameList) {
							log.debug("Request thirdparty remove : " + tpName);
							// Set default
							manualPack = false;
							packName = decodeThirdPartyName(tpName);
							if ((serverPackages != null) && (packName != null) && (packName.length == 3)) {
								// Search the pack in server definition file
								serverPackComp = serverPackages.getThirdParty(packName[0], packName[1], packName[2]);
								if (serverPackComp != null) {
									// Packs marked "Manual" on the server use task 7, and all
									// others use task 1.
									manualPack = serverPackComp.getStatus().equals(UpdtStatus_ManualCte);
								}
							}
							log.debug("Pack is Manual : " + manualPack);
							if (manualPack) {
								thirdPartyPlugin.getSpecificTask(7, tpName);
							}
							else {
								thirdPartyPlugin.getSpecificTask(1, tpName);
							}
						}
					} else {
						log.error("ThirdParty plugin not available");
					}
				}
			} else {
				log.debug("ThirdParty not called when not in mx mode");
			}
		} catch (Exception ex) {
			log.error("Unexpected exception : " + ex.getMessage());
		}

		switch (mainStatus) {
		case MainStatus_NewLibraryCte:
			log.debug("mainStatus change to MainStatus_NoneCte");
			mainStatus = MainStatus_NoneCte;
			// The library manager is reopened to reflect the removal. Any other status is only
			// logged and left unchanged.
			installNewLibraries(null);
			break;
		default:
			log.info("Unexpected status (" + mainStatus + ") while expecting (" + MainStatus_NewLibraryCte + ")");
			break;
		}
	}

	private void eventLoadFilesStart(List<Object> selectedObjectList) {
		boolean retstatus;

		// First check if there is not possible download files in progress
		retstatus = isDownloadLockDone(true);
		if (retstatus) {
			switch (mainStatus) {
			case MainStatus_UpdateCte:
				progressBarDialog.startProgressBar(updateManagerDialog, Title_DownloadUpdateCte,
						Label_StartFileUpdateCte);
				break;
			case MainStatus_NewLibraryCte:
				progressBarDialog.startProgressBar(newLibManagerDialog, Title_DownloadUpdateCte,
						Label_StartFileUpdateCte);
				break;
			default:
				break;
			}

			loadPackagesThread = new LoadServerPackagesThread(this, iniFileInfo, computerCheck, serverPackages,
					getUserDbPath(updaterType), selectedObjectList, progressBarDialogSignal, oldDatabasePath);
			loadPackagesThread.start();

		} else {
			// A refused lock is reported as a failed load with no server access, so no restart is
			// triggered.
			eventLoadFilesResult(false, softwareDownLoaded, null, false);
		}
	}

	/**
	 * Start the repository integrity check when requested.
	 * 
	 * @param checkRepository true when the repository must be checked
	 */
	private void eventSettingsRepositoryChanged(boolean checkRepository) {

		if (checkRepository) {
			CheckIntegrityThread checkIntegrity = new CheckIntegrityThread(this, iniFileInfo, computerCheck,
					serverPackages, updaterType);
			checkIntegrity.start();
		} else {
			log.debug("mainStatus change to MainStatus_NoneCte");
			mainStatus = MainStatus_NoneCte;
		}
	}

	private void eventLoadLocalFileStart(String selectedPathFileName) {
		boolean retStatus;

		// First check if there is not possible download files in progress
		retStatus = isDownloadLockDone(true);
		if (retStatus) {
			switch (mainStatus) {
			case MainStatus_NewLibraryCte:
				progressBarDialog.startProgressBar(newLibManagerDialog, Title_LoadLocalFileCte,
						Label_StartLocalLoadCte);
				break;
			default:
				break;
			}

			loadLocalFileThread = new LoadLocalFilesThread(this, iniFileInfo, computerCheck, serverPackages,
					packControlFlags, selectedPathFileName, progressBarDialogSignal);
			loadLocalFileThread.start();
		} else {
			eventLoadFilesResult(false, softwareDownLoaded, null, false);
		}
	}

	private void eventLocalLoadFilesResult(List<String> tpPdscFileNameList) {
		// Ask for check of installed component
		loadUpdaterThread = new LoadServerUpdatesThread(this, iniFileInfo, computerCheck, 4,
				tpPdscFileNameList, isDebugMode, progressBarDialogSignal);
		loadUpdaterThread.start();
	}

	private void eventCheckIntegrityResult(List<String> unknownPdscFileNameList) {
		// Ask for check of unknown third party packs
		loadUpdaterThread = new LoadServerUpdatesThread(this, iniFileInfo, computerCheck,
				3, unknownPdscFileNameList, isDebugMode,
				progressBarDialogSignal);
		loadUpdaterThread.start();
	}

	private void eventLoadFilesResult(boolean result, boolean softwareResult, List<String> tpPdscFileNameList,
			boolean afterAccess) {
		PluginView thirdPartyPlugin = null;
		if (result) {
			progressBarDialogSignal.firePropertyChange(ProgressDialog_setVisible, false, true);
			progressBarDialogSignal.firePropertyChange(ProgressDialog_setOkButton, false, true);
		} else {
			progressBarDialogSignal.firePropertyChange(ProgressDialog_setVisible, true, false);
		}

		softwareDownLoaded = softwareResult;
		// The restart notice is given only after a real download result, not after a refused lock.
		if (afterAccess && softwareDownLoaded) {
			softwareRestart(false);
		}
		// file downloaded so unlock download
		removeDownloadLock();
		if ((updaterType == 0) || (updaterType == 2)) {
			if (tpPdscFileNameList != null && !tpPdscFileNameList.isEmpty()) {
				try {
					thirdPartyPlugin = PluginManage.getPlugin("ThirdParty");
					if (thirdPartyPlugin != null) {
						log.debug("Notify thirdParty pluggin with newly added packs");
						thirdPartyPlugin.getSpecificTask(0, tpPdscFileNameList);
					} else {
						log.error("ThirdParty plugin not available");
					}
				} catch (Exception ex) {
					log.error("Unexpected exception : " + ex.getMessage());
				}
			}
		} else {
			log.debug("ThirdParty not called when not in mx mode");
		}
		switch (mainStatus) {
		case MainStatus_UpdateCte:
			log.debug("mainStatus change to MainStatus_NoneCte");
			mainStatus = MainStatus_NoneCte;
			// After an update-manager load, the check is re-run without initial start so the
			// window shows the new state.
			checkForUpdate(null, false);
			break;
		case MainStatus_NewLibraryCte:
			log.debug("mainStatus change to MainStatus_NoneCte");
			mainStatus = MainStatus_NoneCte;
			installNewLibraries(null);
			break;
		case MainStatus_SettingCte:
			// Setting case : check new values
			settingDisplay.setMcuLoadedState(mcuIsLoaded);
			settingDisplay.newSettings(iniFileInfo, -1);
			break;
		case MainStatus_DirectLoadCte:
			log.debug("mainStatus change to MainStatus_NoneCte");
			mainStatus = MainStatus_NoneCte;
			// A direct load re-runs the check as an initial start, using the panel and not opening
			// the manager window.
			checkForUpdate(null, true);
			break;
		default:
			log.debug("unexpected mainStatus :  " + mainStatus);
			break;
		}
	}

	/**
	 * Store the result of the url files download.
	 * 
	 * @param result the result of the download.
	 * @param resultList the result list of the download
	 */
	private void eventLoadUrlFilesResult(int result, List<Integer> resultList) {

		// Only an empty list is filled, so a result already stored by the synchronous path is not
		// duplicated.
		if (returnDownloadUrlList != null &&  returnDownloadUrlList.size() == 0) {
			returnDownloadUrlList.add(result);
			if (result != 1) {
				returnDownloadUrlList.add(resultList);
			}
		}

		log.debug("mainStatus change to MainStatus_NoneCte");
		mainStatus = MainStatus_NoneCte;

		progressBarDialogSignal.firePropertyChange(ProgressDialog_setVisible, true, false);
	}
	
	private void eventRefreshNewLibManagerResult() {
		switch (mainStatus) {
		case MainStatus_NewLibraryCte:
			if (newLibManagerDialog != null) {
				newLibManagerDialog.startCheckNewLibrary(iniFileInfo, computerCheck, serverPackages);

			}
			break;
		default:
			log.debug("Unsupported State..");
			break;
		}
	}

	private void eventRefreshNewLibManager() {
		switch (mainStatus) {
		case MainStatus_NewLibraryCte:
			// Start the thread
			CheckServerUpdateThread checkUpdate = new CheckServerUpdateThread(this, serverPackages, computerCheck,
					packControlFlags, updaterPath, 1, progressBarDialogSignal);
			checkUpdate.start();
			break;
		default:
			log.debug("Unsupported State..");
			break;
		}
	}
	
	private synchronized LicenseAgreementDialog getLicenseAgreementDialog() {
		LicenseAgreementDialog licDialog;

		// The license dialog is parented to the progress dialog when it is showing, so it appears
		// above it.
		if ((progressBarDialog == null) || (!progressBarDialog.isVisible())) {
			licDialog = new LicenseAgreementDialog(mainWindowFrame, windowsIcon);
		} else {
			licDialog = new LicenseAgreementDialog(progressBarDialog, windowsIcon);
		}
		return licDialog;
	}

	private void eventCheckserverUpdateResult(int result) {
		progressBarDialogSignal.firePropertyChange(ProgressDialog_setOkButton, false, true);

		// -1 marks a failed check, and the dialog keeps its OK button with an error text.
		if (result == -1) {
			progressBarDialogSignal.firePropertyChange(ProgressDialog_setText, Boolean.valueOf(false),
					"Error during Check Update");
			if (mainStatus == MainStatus_SettingCte) {
				log.debug("Display settings after check error");
				settingDisplay.setMcuLoadedState(mcuIsLoaded);
				settingDisplay.newSettings(iniFileInfo, -1);
			}
			log.debug("mainStatus change to MainStatus_NoneCte");
			mainStatus = MainStatus_NoneCte;
		} else {
			switch (mainStatus) {
			case MainStatus_UpdateCte:
				// At Startup autoCheck: end of thread
				if (firstStart) {
					log.debug("mainStatus change to MainStatus_NoneCte");
					mainStatus = MainStatus_NoneCte;
					progressBarPanelSignal.firePropertyChange(ProgressDialog_setProgressVisible, Integer.valueOf(0),
							Boolean.valueOf(false));
					iniFileInfo.setProperty("ReStart", "StartResult", String.valueOf(result));
					iniFileInfo.save();
				} else {
					if (updateManagerDialog == null) {
						// create the update manager Dialog
						updateManagerDialog = new UpdateManagerDialog(this, mainWindowFrame, windowsIcon);
						updateManagerSignal = new PropertyChangeSupport(this);
						updateManagerSignal.addPropertyChangeListener(updateManagerDialog);
					}
					log.debug("Display checkUpdate after check/refresh success");
					updateManagerDialog.startCheckUpdate(iniFileInfo, computerCheck, serverPackages);

				}
				break;
			case MainStatus_NewLibraryCte:
				if (newLibManagerDialog == null) {
					// create the new library manager Dialog
					newLibManagerDialog = new NewLibManagerDialog(this, mainWindowFrame, windowsIcon, updaterType,
							serverPackages);
					newLibManagerSignal = new PropertyChangeSupport(this);
					newLibManagerSignal.addPropertyChangeListener(newLibManagerDialog);
				}
				log.debug("Display newLibMgr after check/refresh success");
				newLibManagerDialog.startCheckNewLibrary(iniFileInfo, computerCheck, serverPackages);
				break;
			case MainStatus_SettingCte:
				log.debug("Display settings after check success");
				settingDisplay.setMcuLoadedState(mcuIsLoaded);
				settingDisplay.newSettings(iniFileInfo, -1);

				break;
			default:
				log.debug("Unexpected state." + mainStatus);
				break;
			}
			// Now the progress bar must end, once the state is set: the end releases the caller of a
			// direct load, which reads it
			progressBarDialogSignal.firePropertyChange(ProgressDialog_setVisible, true, false);
			progressBarPanelSignal.firePropertyChange(ProgressDialog_setVisible, true, false);
		}
		// Stored even for -1, in which case the mask test treats every bit as set.
		startResult = result;
		if (updaterIcon != null) {
			updaterIcon.setVisible((startResult & getCheckUpdateMask(updaterType)) != 0);
		}
	}

	/**
	 * This method is used to prepare the Map containing all labelled Pack and their label value.
	 * 
	 * @param packNameList : the list of pack name to be analyzed.
	 * @return the corresponding Hashmap
	 */
	private HashMap<String, String> buildLabelledPackMap(List<String> packNameList) {
		String flagValue;
		String[] parsedPackName;
		HashMap<String, String> labeledPacks = new HashMap<String, String>();

		if (packNameList != null) {
			if (packControlFlags != null) {
				for (String packName : packNameList) {
					// The limit of 3 keeps extra dots in the release part, as in the filtered list
					// above.
					parsedPackName = packName.split("\\.", 3);
					if ((parsedPackName != null) && (parsedPackName.length == 3)) {
						if (packControlFlags.isFlagDefined(parsedPackName[0], parsedPackName[1], parsedPackName[2],
								"Made4STM32")) {
							flagValue = packControlFlags.getFlagValue(parsedPackName[0], parsedPackName[1],
									parsedPackName[2], "Made4STM32");
							labeledPacks.put(packName, flagValue);
						}
					}
				}
			}
		}
		return labeledPacks;
	}
	
	/**
	 * This method is used to search in the provided package name list, the packs that are Denied.
	 * 
	 * @param packNameList : the list of pack name to be analyzed.
	 * @return List of denied packs
	 */
	private List<String> buildDeniedPackList(List<String> packNameList) {
		String[] parsedPackName;
		List<String> deniedPacks = new ArrayList<String>();

		if (packNameList != null) {
			if (packControlFlags != null) {
				for (String packName : packNameList) {
					parsedPackName = packName.split("\\.", 3);
					if ((parsedPackName != null) && (parsedPackName.length == 3)) {
						if (packControlFlags.isFlagDefined(parsedPackName[0], parsedPackName[1], parsedPackName[2],
								UpdtFlag_DeniedCte)) {
							deniedPacks.add(packName);
						}
					}
				}
			}
		}
		return deniedPacks;
	}
	
	/**
	 * Get the mask of check results that make the updater icon visible.
	 * @param updType the type of updater
	 * @return the update mask
	 */
	private int getCheckUpdateMask(int updType) {
		int updMask = 0;

		switch (updType) {
		case 0:
			updMask = 125;
			break;
		case 1:
			updMask = 17;
			break;
		case 2:
			updMask = 108;
			break;
		case 3:
			updMask = 17;
			break;
		case 4:
			updMask = 17;
			break;
		default:
			updMask = 17;
			break;
		}
		return updMask;
	}
		
	/**
	 * get the user root path to store there the updater context.
	 * @param updType the type of updater
	 * @return the user root path of the updater type
	 */
	private String getUserRootPath(int updType) {
		String userRootPath = "";
		switch (updType) {
		case 0:
		case 2:
			userRootPath = userHomePath + "/.stm32cubemx/";
			break;
		case 1:
			userRootPath = userHomePath + "/.stm32cubeup/";
			break;
		case 3:
			userRootPath = userHomePath + "/.stmcufinder/";
			break;
		case 4:
			userRootPath = userHomePath + "/.stm8cubemx/";
			break;
		default:
			log.error("Unsupported updater type");
			userRootPath = "";
			break;
		}
		log.debug("getUserRootPath=(" + userRootPath + ")");
		return userRootPath ;
	}

	
	/**
	 * Retrieve the updater path that is currently used for this updater.
	 * @param updType the type of updater
	 * @return the full path of updater that is/must be used by the the updater
	 */
	private String getUpdaterPath(int updType) {
		String updPath = "";
		switch (updType) {
		case 0:
		case 2:
		case 3:
		case 4:
			updPath = getUserRootPath(updType) + "plugins/updater/";
			break;
		case 1:
			updPath = getUserRootPath(updType);
			break;
		default:
			updPath = "";
			break;
		}
		log.debug("getUpdaterPath=(" + updPath + ")");
		return updPath;
	}
  
	/**
	 * get the user database path.
	 * @param updType the type of updater
	 * @return the path where the user databases are stored.
	 */
	private String getUserDbPath(int updType) {
		String dbPath = "";
		switch (updType) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
			dbPath = getUserRootPath(updType) + "databases/";
			break;
		default:
			dbPath = "";
			break;
		}
		return dbPath;
	}

	/**
	 * Get the pack type associated with the updater type.
	 * 
	 * @param updType
	 *            the type of updater
	 * @return the pack type ("UNDEF" when unknown)
	 */
	private String getPackType(int updType) {
		String retPackTYpe = "UNDEF";
		switch (updType) {
		case 0:
		case 2:
			retPackTYpe = "MX";
			break;
		case 1:
			retPackTYpe = "UP";
			break;
		case 3:
			retPackTYpe = "MF";
			break;
		case 4:
			retPackTYpe = "SX";
			break;
		default:
			break;
		}
		return retPackTYpe;
	}
	
	/**
	 * Returns true for every updater type except 1. Type 1 needs the lock only when the standard
	 * updater folder exists and its updater.ini names the same RepositoryPath as this one. For
	 * example, two different repository folders give false, and the download proceeds without
	 * locking.
	 */
	private boolean isDownloadLockNeeded() {
		boolean retStatus = true;
		String standAloneRepository;
		String standardUseDir;
		String standardUseRepository;

		// Standalone updater: lock only when sharing the repository of the standard updater
		if (updaterType == 1) {
			standardUseDir = userHomePath + "/.stm32cubemx/plugins/updater/";
			File fileDir = new File(standardUseDir);
			retStatus = fileDir.exists();
			if (retStatus) {
				// Reset to false so that an unreadable or missing standard updater.ini means no
				// lock is needed, even though the folder exists.
				retStatus = false;
				ParameterSetting standardIniFileInfo = new ParameterSetting();

				try {
					standardIniFileInfo.load(standardUseDir + "updater.ini");
				} catch (Exception ex) {
					log.error(ex.getMessage());
				}
				if (standardIniFileInfo != null && standardIniFileInfo.isFileExist()) {
					standAloneRepository = iniFileInfo.getProperty("Path", "RepositoryPath", "");
					standardUseRepository = standardIniFileInfo.getProperty("Path", "RepositoryPath", "");
					// This is a plain string comparison, so "/a/Repo/" and "/a/Repo" count as
					// different repositories and no lock is taken.
					retStatus = (standAloneRepository.equals(standardUseRepository));
				}
			}
		}
		return retStatus;		
	}

	/**
	 * Try to lock the download lock file.
	 * 
	 * @param displayError true when an error message must be displayed to the user.
	 * @return true if the file has been correctly locked (that allow to continue downloads); false otherwise
	 */
	private boolean isDownloadLockDone(boolean displayError) {
		String errorMessage = "";
		boolean retStatus = true;
		File subPath;

		if (isDownloadLockNeeded()) {
			retStatus = false;
			try {
				subPath = new File(userHomePath + "/.stm32cubemx/plugins/updater/");
				if (!subPath.exists()) {
					subPath.mkdirs();
				}
				// The lock file always lives under the standard updater folder, whatever the
				// updater type, so every updater sharing a repository contends for the same file.
				// tryLock returns null rather than blocking when another process holds the lock.
				// In that case the file handle is closed at once, so no stale handle is kept.
				downloadLockFile = new File(
						userHomePath + "/.stm32cubemx/plugins/updater/" + "lockdownload.txt");
				// Ensure delete on exit
				downloadLockFile.deleteOnExit();
				// A lock this instance already holds refuses the download, as another process's
				// does, and stays held by its handle.
				if (downLoadLockFileLock == null) {
					downloadLockRandomFile = new RandomAccessFile(downloadLockFile, "rw");

					// On success the lock stays held in downLoadLockFileLock until removeDownloadLock
					// releases it. Every path that gets true here must reach removeDownloadLock, or
					// later downloads in any process sharing the repository are refused.
					downLoadLockFileLock = downloadLockRandomFile.getChannel().tryLock();

					if (downLoadLockFileLock != null) {
						retStatus = true;
					} else {
						downloadLockRandomFile.close();
					}
				}
			} catch (Exception ex) {
				log.error("Open DownLoadLock File Error " + ex.getMessage());
			}
			if (displayError && !retStatus) {
				if (updaterType == 1) {
					errorMessage = UpdaterAndMx_MxSoftCte;
				} else {
					errorMessage = UpdaterAndMx_UpSoftCte;
				}

				errorMessage = errorMessage + UpdaterAndMx_UsingCte;

				JOptionPane.showMessageDialog(mainWindowFrame, errorMessage, "Download Files",
						JOptionPane.ERROR_MESSAGE);

			}
		}
		return retStatus;
	}

	/**
	 * Release and delete the download lock File immediately.
	 */
	private void removeDownloadLock() {
		// Releasing is driven by the FileLock reference alone. Calling this when no lock is held
		// is a no-op, so event handlers may call it unconditionally.
		if (downLoadLockFileLock != null) {
			if (downloadLockFile != null && downloadLockRandomFile != null) {
				try {
					// Closing the file also releases its FileLock. The lock reference is then
					// cleared even if close or delete threw, so a failed close does not block a
					// new tryLock attempt from this instance.
					downloadLockRandomFile.close();
					downloadLockFile.delete();
				} catch (IOException ex) {
					log.error("Close Download Lock file error. " + ex.getMessage());
				}
			}
			downLoadLockFileLock = null;
		}
	}

	// Copy a file, replacing the existing target file
	private static boolean copyFile(File sourceFile, File targetFile) {
		boolean copyOk = true;

		Path sourcePath = FileSystems.getDefault().getPath(sourceFile.getAbsolutePath());
		Path targetPath = FileSystems.getDefault().getPath(targetFile.getAbsolutePath());

		try {
			Files.copy(sourcePath, targetPath, StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException ex) {
			log.error("Problem during Copy of File " + sourceFile.getName() + "[" + ex.getMessage() + "].");
			copyOk = false;
		}
		return copyOk;
	}
	
	/**
	 * Post installation step: fix registry version and delete post installation temp data.
	 * @param updtType type of updater
	 * @param version MX version
	 */
	private void softwarePostInstall(int updtType , String version) {
		int ind;
		boolean errstatus = true;
		
		switch (updtType) {		
		case 0:
		{
			// Fix version if not correct value
			if ( ! version.isEmpty()) {
				String localVersion = version;
				ind = localVersion.indexOf("-");
				if (ind > 0) {
					localVersion = version.substring(0 , ind);
				}
				// remove first character until the number is found or last character is to be removed
				while (localVersion.length() > 1  && !localVersion.matches("^\\d.*") ) {
					localVersion = localVersion.substring(1);
				}
				if (localVersion.matches("^\\d.*") ){
					log.info("Updater Post install step update uninstall version in registry.");
					try {
						WinRegistry.setMXVersion(localVersion);
					} catch (Exception e) {
						log.error("Updater Post install Fix version unexpected exception catched.");
					}
				}
			}

			// Remove post installed directory
			String folderNameToDelete = softwarePath + "/intInstall";
			File fileToDelete = new File(folderNameToDelete) ;
			if (fileToDelete.exists()  && fileToDelete.isDirectory()) {
				log.info("Updater Post install remove Installation helper directory.");
				try {
					deleteRecursiveFolder(fileToDelete);
					// deleteRecursiveFolder empties the folder, and this call removes the now
					// empty folder.
					fileToDelete.delete();
				} catch (Exception e) {
					log.error("Updater Post install del install dirs unexpected exception catched.");
				}
			}

			// Remove un-necessary icns file
			if (Utils.getOSType() != 3) {
				String fileNameToDelete = softwarePath + "/stm32cubemx.icns";
				fileToDelete = new File(fileNameToDelete) ;
				if (fileToDelete.exists()  && fileToDelete.isFile()) {
					log.info("Updater Post install removing un-necessary files.");
					try {
						fileToDelete.delete();
					} catch (Exception e) {
						log.error("Updater Post install delete un-necessary files unexpected exception catched: "+ e.getMessage());
					}
				} 
			}
			break;
		}

		default:
			break;
		}
		// errstatus is never cleared, so SoftCopy is reset after any post-install attempt,
		// including for types with no steps.
		if (errstatus) {
			// Reset the softcopy mode to start normal usage again
			iniFileInfo.setProperty("ReStart", "SoftCopy", String.valueOf(0));
			iniFileInfo.save();
			softwarePostInstall = false;
		}
	}


	/**
	 * Handle a downloaded software.
	 * @param initialStart true at startup to launch the updater that installs the
	 *            software; false to inform the user that a restart is required
	 */
	private void softwareRestart(boolean initialStart) {
		String softwareName = Utils.getApplicationSoftwareName(updaterType);	    
		// Without initialStart, the user is only told, and SoftCopy=1 makes the next start perform
		// the install.
		if (!initialStart) {

			// Inform the user that a new software is available and must be restarted
			progressBarDialogSignal.firePropertyChange(ProgressDialog_setInfoDialog, softwareName+" Software Update",
					"New " + softwareName + " Software has been downloaded.\n" + "You need to restart " + softwareName
					+ " with Administrator privileges to terminate installation.\n");
			// remember that software was downloaded
			iniFileInfo.setProperty("ReStart", "SoftCopy",String.valueOf(1));
			iniFileInfo.save();

		} else {	  
			log.info("Software Update Detected: "+softwareName);
			// The software is stopped and replaced by its updater
			String applInstallPath = iniFileInfo.getProperty("Path", "SoftwarePath");
			String packType = getPackType(updaterType);
			FileExtend sourceUpdaterJava;
			String targetFileName;
			// Type 1 copies the updater executable, and the others copy updater.jar. In both cases
			// the copy goes under updaterPath/plugins.
			if (updaterType == 1) {
				sourceUpdaterJava = new FileExtend(applInstallPath + "STM32CubeUpdater"
						+ ".exe");
				targetFileName = updaterPath + "/plugins/"
						+ "STM32CubeUpdater" + ".exe";
			}
			else  {
				sourceUpdaterJava = new FileExtend(applInstallPath + "/plugins/updater.jar");
				targetFileName = updaterPath + "/plugins/updater.jar";
			}

			// Copy the updater (it will be started from the copy)
			if (sourceUpdaterJava != null && sourceUpdaterJava.exists() ) {
				boolean errStatus = sourceUpdaterJava.copy(targetFileName,null);
				// Prepare the path
				if (errStatus) {
					int osType = Utils.getOSType();
					String javaPath;
					switch (osType) {
					case 1:
						javaPath = "";
						break;
					case 2:
						// Only OS type 2 uses the running JVM's bin folder. The others rely on
						// "java" being found on the PATH.
						javaPath = System.getProperty("java.home")+"/bin/";
						break;
					case 3:
						javaPath = "";
						break;
					default:
						javaPath = "";
						break;				    				    	  
					}
					javaPath = javaPath+"java";					  
					log.debug("Java path is "+javaPath);
					// Run Java updater
					Runtime runtime = Runtime.getRuntime();
					try {
						runtime.exec(new String[] {javaPath, "-jar",targetFileName,"SoftUpdate", packType});
					} catch (Exception ex) {                	  
						log.error(packType + " Exception during updater startup.");
						ex.printStackTrace();
						errStatus = false;
					}
					// The application exits, so it can be replaced, once the updater has started.
					// When starting it failed, SoftCopy stays 1, and the next start retries.
					if (errStatus) {	
						log.info(packType + " Software Update Start Now");
						System.exit(0);
					}
				} else {
					log.error(packType + " Update cannot copy updater plugin to temp folder");	    			  
				}	    	  	    	  
			} else {
				log.error(packType + " Update cannot find updater plugin");	    			  
			}	    	  	    	  
		}

	}


	/**
	 * Decode a pack name in its vendor name, pack name, release name
	 * @param packName the pack name string to be decoded: "aa.bbb.ccc"
	 * @return Null when the pack is invalid. Array of strings
	 * 			composed of VendorName, PackName, ReleaseName
	 */
	private static String[] decodeThirdPartyName (String packName) {   
		int start;
		int stop;
		String vendor;
		String name;
		String version;
		String[] packNameTab = null;
		// Decode full packName to extract vendor/name/version
		start = 0;
		// The split is on the first two dots, and the rest is the release. Example: "A.B.1.0.0"
		// gives "A", "B" and "1.0.0". Any empty part gives null.
		stop = packName.indexOf(".");
		if (stop != -1) {
			vendor = packName.substring(start,stop);			
			// prepare extraction of pack name up to version
			start = stop + 1;
			stop = packName.indexOf(".",start);
			if (stop != -1) {
				name = packName.substring(start,stop);			
				// the version is the rest of the name
				start = stop + 1;
				version = packName.substring(start);
				if ( (!vendor.isEmpty()) && (!name.isEmpty())  && (!version.isEmpty())) {
					packNameTab = new String[3];
					packNameTab [0] = vendor;
					packNameTab [1] = name;
					packNameTab [2] = version;
				}
			}
		}		
		return packNameTab;
	}
    
	/**
	 * Delete the content of a folder (the folder itself is kept)
	 * @param folder the folder to be emptied
	 */
	private void deleteRecursiveFolder(File folder) { 
		// Subfolders are emptied before each is deleted, because File.delete fails on non-empty
		// folders.
		File[] subForlderList = folder.listFiles(allFolderFilter);
		if(subForlderList != null) {
			for(File subFolder : subForlderList ) {
				deleteRecursiveFolder(subFolder);
				subFolder.delete(); // delete folder
			}
		}
		File[] filesList = folder.listFiles(allFileFilter);
		if(filesList != null) {
			for(File sourceFile : filesList ) {
				sourceFile.delete();   // delete file		
			}
		}
	}
    
	/**
	 * Get the name of a pdsc file in a folder.
	 * @param thirdPartyPath: the path where the Pdsc file is supposed to be.
	 * @return the name of the pdsc file if only one is found; otherwise empty string
	 */
	private static String getPdscFileName(String thirdPartyPath) {
		String pdscFileName = "";

		File[] pdscFileList = (new File(thirdPartyPath)).listFiles(pdscFileFilter);
		// Zero or several pdsc files both give "".
		if (pdscFileList != null && pdscFileList.length == 1) {
			pdscFileName = pdscFileList[0].getAbsolutePath();
		}
		return pdscFileName;
	}
    
	private static FileFilter pdscFileFilter = new FileFilter() {
		@Override
		public boolean accept(File file) {
			return file.isFile() && file.getName().endsWith((".pdsc"));
		}
	};
	private static FileFilter zippedFileFilter = new FileFilter() {
		@Override
		public boolean accept(File file) {
			return file.isFile() && (file.getName().endsWith((".tar.bz2")) || 
					file.getName().endsWith((".zip")) );
		}
	};
    
	private static FileFilter allFolderFilter = new FileFilter() {
		@Override
		public boolean accept(File dir) {
			return (dir.isDirectory());
		}
	};
		
	private static FileFilter allFileFilter = new FileFilter() {
		@Override
		public boolean accept(File file) {
			return file.isFile();
		}
	};

	/**
	 * Set the SSL context from the updater settings.
	 *
	 * @return the result of this application is
	 * <ul>
	 * <li/> 9 when the settings are not available or an error occurs.
	 * <li/> 2 when any other operation is ongoing.
	 * <li/> 10 when the SSL context has been set
	 * </ul>
	 * 
	 */
	public int setSSLContext() {
		int retValue = 10;

		if (mainStatus == MainStatus_NoneCte) {
			if (iniFileInfo != null) {
				log.debug("mainStatus change to MainStatus_setSSLContextCte");
				// As with the proxy settings, the busy state covers only this synchronous call and
				// is always restored.
				mainStatus = MainStatus_setSSLContextCte;
				try {
					ServerAccessManage serverAccess = new ServerAccessManage(iniFileInfo);
					serverAccess.setSSLContext();
				} catch (Exception ex) {
					log.error("Error during set SSL Context" + ex.getMessage());
					retValue = 9;
				}
				log.debug("mainStatus change to MainStatus_NoneCte");
				mainStatus = MainStatus_NoneCte;
			}
			else {
				retValue = 9;
			}

		}
		else {
			// Cannot apply now as mainstatus is not none
			retValue = 2;
		}
		return retValue;
	}
	

}
