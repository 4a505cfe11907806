/*
 * Plugs an updater into the host application's Help menu and exposes its services to other plugins
 * through numbered tasks. Setup happens in two phases. The constructor builds the menu items and
 * maps the host's application type to an updater type. setApplicationInformation then runs
 * initPhase2 once, which builds the MainUpdater from host data such as the version, install paths
 * and icon. Menu listeners and getSpecificTask forward work to that MainUpdater. Every task
 * answers the fixed result 21 while phase 2 has not produced a MainUpdater.
 */
package com.st.microxplorer.plugins.updater;

import com.st.microxplorer.plugin.IPluginApplicationInformation;
import com.st.microxplorer.plugin.IPluginDBAccessor;
import com.st.microxplorer.plugin.IPluginMainPanel;
import com.st.microxplorer.plugin.IPluginMenuBar;
import com.st.microxplorer.plugin.IPluginRibbonBar;
import com.st.microxplorer.plugin.IPluginToolBar;
import com.st.microxplorer.plugin.PluginManage;
import com.st.microxplorer.plugin.PluginView;
import com.st.microxplorer.plugins.updater.engine.EngineConstants;
import com.st.microxplorer.plugins.updater.engine.MainUpdater;
import com.st.microxplorer.plugins.updater.xml.UpdtXmlConstants;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;

import org.apache.log4j.Logger;

/**
 * Updater tool: Check for updates and install new software components. <BR>
 *
 */

public class Updater extends PluginView
  implements EngineConstants, UpdtXmlConstants{

  static final Logger log = Logger.getLogger(Updater.class.getName());

  private static final boolean DEBUG_ACTION_ENABLED = false;

  //----------------------------------------------------------
  // Constants
  //----------------------------------------------------------
  private final static String PLUGIN_NAME       = "Updater";

  // Menu/Toolbar string constants
  private final static String MENU_CHECKUPDATE  = "Check for Updates";
  /**
   * Menu label for the package manager item; addToMenuBar omits this item when the updater type is
   * 4.
   */
  private final static String MENU_INSTALLNEWLIB = "Manage embedded software packages ";
  private final static String MENU_SETTINGS     = "Updater Settings ...";
  private final static String MENU_DEBUG_ACTION  = "Updater Debug Action ...";

  private final static String TOOLTIPS_CHECKUPDATE =
      "Check if updates are available for STM32CubeMX & embedded software packages.";
  private final static String TOOLTIPS_INSTALLNEW =
      "Install, Remove, check for new embedded software package releases.";
  private final static String TOOLTIPS_SETTINGS =
      "Settings for the Updater";
  private final static String TOOLTIPS_UPDATER =
      "Updates are available";

  //Updater interface
  private IPluginDBAccessor dbAccessor = null;

  /**
   * Resource path of the image used when the host supplies no application icon in initPhase2.
   */
  private final static String DEFAULT_PRODUCT_ICON = "gui/FallbackLogo.png";

  // Main Updater object
  private MainUpdater mainUpdater = null;
  // Main frame
  private java.awt.Frame mainFrame = null;

  /**
   * Field holding a toolbar reference; the toolbar hook addToToolBar adds nothing.
   */
  private javax.swing.JToolBar updaterToolBar;
  private javax.swing.JButton updaterButton;

  private javax.swing.ImageIcon checkLibIcon;
  private javax.swing.ImageIcon newLibIcon;
  private javax.swing.ImageIcon needUpdateIcon;
  private javax.swing.ImageIcon settingsIcon;

  private javax.swing.JMenuItem checkUpdatesMenu;
  private javax.swing.JMenuItem installNewLibMenu;
  private javax.swing.JMenuItem settingsMenu;
  private javax.swing.JMenuItem debugActionMenu = null;

  // updater type, set during initialization phase1
  private int updaterType = -1;

  /**
   * Icon given to MainUpdater, taken from the host or from DEFAULT_PRODUCT_ICON.
   */
  private java.awt.Image productIcon = null;

  /**
   * Guards setApplicationInformation so that phase 2 can run at most once per instance.
   */
  private boolean applicationInfoInitialized = false;

  /**
   * Updater constructor.
   * <br>
   * Initialize instance
   */
  public Updater(){
    // Phase 1 relies only on applicationType, so it can run before the host supplies application
    // information.
    log.debug("Start updater initialization phase1");
    // Initialize Menu/Toolbar strings.
    // set up the menu items and toolbar button elements.
    initMenuToolBar();
    // Must run before initPhase2, which throws when updaterType is still -1.
    discoverUpdaterType();
    log.debug("End updater initialization phase1");
  }


  /*------------------------------------------------------------------------------
   * IPluginElement
   */

  @Override
  public Component getUI(){
    // Looks up the frame lazily on the first call and passes it to MainUpdater, then returns null,
    // so the plugin adds no panel of its own.
    if( mainFrame == null ){
      mainFrame = getMainFrame();
      mainUpdater.setMainWindowFrame(mainFrame);
    }
    return null;
  }

  @Override
  public void addToRibbonBar(IPluginRibbonBar ribbon) {
    //N.A.
  }
  
  @Override
  public void UpdateRibbonBar(String newCurrentRibbonLocation, String newMcuButtonLbl, String newProjectButtonLbl, String newConfigurationButtonLbl) {
    //N.A.
  }

  @Override
  public String getPathName() {
    return "";
  }

  @Override
  public String getViewName() {
    return PLUGIN_NAME;
  }

  @Override
  public boolean isVisible() {
    return true;
  }

  @Override
  public boolean isBusy(){
    // Delegates to MainUpdater, which exists only after a successful phase 2.
    return mainUpdater.isWorking();
  }

  @Override
  public String getBusyText() {
    return mainUpdater.getWorkingText();
  }

  @Override
  public void resize(){
    //N.A.
  }

  @Override
  public int generatePdfReport(com.lowagie.text.Document document,
                               int chapterNb){
    //N.A.
    return chapterNb;
  }

  @Override
  public boolean generateTextReport(PrintWriter out){
    //N.A.
    return true;
  }

  @Override
  public void skipToError(String error){
    //N.A.
  }

  @Override
  public void addToToolBar(IPluginToolBar toolbar){
	//N.A.
  }

  @Override
  public void addToMenuBar(IPluginMenuBar mainMenu){
    // Appends a separator and then the updater items to the host's Help menu, reusing the items
    // built in the constructor.
    final JMenu helpMenu = mainMenu.getStandardMenu(IPluginMenuBar.standardMenu.HELP_MENU);
    helpMenu.add(new JSeparator());
    helpMenu.add(checkUpdatesMenu);
    // Type 4 is what discoverUpdaterType assigns for STM8CUBEMX, so that host gets no package
    // manager entry.
    if (updaterType != 4) {
      helpMenu.add(installNewLibMenu);
    }
    helpMenu.add(settingsMenu);
  }

  @Override
  public void addToOutputTab(JTabbedPane outputTab){
    //N.A.
  }

  @Override
  public String getName() {
    return PLUGIN_NAME;
  }

  /**
   * Update CubeMX internal Step
   * @param typeTask identify task to be performed.
   * @param paramTask object containing the task parameters.
   * @return object containing the task result.
   */
  @Override
  public Object getSpecificTask(int typeTask, Object paramTask){
    String firmwareName = "";
    String databaseName = "";
    String softwareName = "";
    // Default answer returned for unsupported task numbers and for parameters that fail the type
    // checks below.
    int result = 9;

    log.debug("Updater getSpecificTask: " + typeTask);

    // Phase 2 may have failed or not yet run; the method answers 21 here instead of dereferencing
    // a null MainUpdater.
    if (mainUpdater == null) {
      log.fatal("Updater called before beeing initialized");
      return 21;
    }

    switch(typeTask){
    case 1:
      // Tasks 1 and 2 call the same list lookup and differ only in the boolean flag passed.
      return mainUpdater.getFirmwareNameList((String)paramTask, false);
    case 2:
      return mainUpdater.getFirmwareNameList((String)paramTask, true);
    case 3:
      return mainUpdater.getRepositoryFolder();
    case 4:
      return mainUpdater.checkFirmwareName((String)paramTask);
    case 5:
      return mainUpdater.loadFirmwareName((String)paramTask, false);

    case 6:
      // Opens the settings dialog with no owner frame on tab 1, whereas task 14 uses the main
      // frame and tab -1.
      settingDisplay(null, 1);
      return true;

    case 7:
      String selectedDbVersion = "";
      // Task 7 always answers a two-element list [result, selected version]. A rejected parameter
      // yields [9, ""].
      final List<Object> returnList = new ArrayList<Object>();	  
      if (paramTask != null){
        // Class.toString gives for example "class java.util.ArrayList", and the text after the
        // last dot is "ArrayList". Only that exact class passes. A LinkedList, or the list from
        // Arrays.asList whose text ends in "Arrays$ArrayList", is rejected.
        final String paramClassName = paramTask.getClass().toString();
        final int lastDot = paramClassName.lastIndexOf('.');
        final String className = paramClassName.substring(lastDot+1);

        if (className.equals("ArrayList")) {
          final List<Object> paramList = (List<Object>)paramTask;
          if (paramList.size() == 3) {
            if ((paramList.get(0) instanceof String) && (paramList.get(1) instanceof String)
             && (paramList.get(2) instanceof String)) {
              firmwareName = (String)paramList.get(0);
              databaseName = (String)paramList.get(1);
              softwareName = (String)paramList.get(2);
              if (!firmwareName.isEmpty()) {
                final List<String> stringList = mainUpdater.setSelectedDataBase(firmwareName, databaseName, softwareName);
                // Parses the first returned string as the status code; a non-numeric value would
                // throw NumberFormatException out of this method.
                result = new Integer(stringList.get(0));

                // For status 1 or 4 the second element is applied as the database installation
                // path. For example, ["4", "/db", "v2"] sets the path "/db", then reports 4 and
                // "v2".
                if ((result == 1) || (result == 4)) {
                  final String tmpStr = stringList.get(1);
                  dbAccessor.setDataBaseInstallationPath(tmpStr,true);
				  // Call again to update dbAccessor relative path name
                  dbAccessor.setDataBaseVersion( mainUpdater.getSelectedDataBase(), true);
                }
                // The version element is optional; with only two elements the reported version
                // stays "".
                if (stringList.size() > 2) {
				  selectedDbVersion = stringList.get(2);
				}
              } else {
				  // Reset to default
				  mainUpdater.setDefaultDataBase();
				  dbAccessor.setDataBaseInstallationPath("",true);
				  dbAccessor.setDataBaseVersion( mainUpdater.getSelectedDataBase(), true);
				  result = 1;
				  selectedDbVersion = mainUpdater.getSelectedDataBase();
              }
            }
          }
        }
      }
      returnList.add(result);
      returnList.add(selectedDbVersion);
      return returnList;
    case 8:	  	
        return mainUpdater.checkProxyConnection();
    case 9:
        return mainUpdater.getSelectedDataBase();
    case 10:
        return mainUpdater.loadDatabaseName((String)paramTask);
    case 11:
        return mainUpdater.isDefaultDataBase();
    case 12:
      // Unlike task 7, the list is cast without a null check. Four element types are checked,
      // while element 4 is cast unchecked to a list of string lists.
      final List<Object> paramList = (List<Object>)paramTask;
      if (paramList.size() == 5) {
        if ((paramList.get(0) instanceof Boolean) && (paramList.get(1) instanceof Boolean)
		  && (paramList.get(2) instanceof Integer) && (paramList.get(3) instanceof String)) {
              final boolean display = (Boolean)paramList.get(0);
              final boolean doUnzip = (Boolean)paramList.get(1);
              final int overwriteMode = (Integer)paramList.get(2);
              final String tmpStr = (String)paramList.get(3);
              final List<List<String>> listStringList = (List<List<String>>)paramList.get(4);
              return mainUpdater.loadUrlFiles(listStringList, tmpStr, doUnzip, display, overwriteMode);
        }
      }
      // Any size or type mismatch answers a one-element list holding 9.
      final List<Object> returnList2 = new ArrayList<Object>();
      returnList2.add(result);
      return returnList2;
    case 13:
      return mainUpdater.getFirmwareSubPath((String)paramTask);
    case 14:
      settingDisplay(getMainFrame(), -1);
      return true;
    case 15:
      return mainUpdater.getUserRootFolder();
    case 16:
      return mainUpdater.getDataRefreshType();
    case 17:
      String appPath = "";
      // A non-Integer parameter yields an empty path rather than an error.
      if( paramTask instanceof Integer ){
        final int appType = ((Integer)paramTask).intValue();
        appPath = mainUpdater.getApplicationInstallPath(appType);
      }
      return appPath;
    case 18:
      mainUpdater.checkForUpdate(getMainFrame(), false);
      return true;
    case 19:
      return mainUpdater.isDataRefreshRequired();
    case 20:
      // Returns true only when a Date was applied; anything else leaves the refresh date unchanged
      // and returns false.
      if( paramTask instanceof Date ){
        final Date newDate = (Date)paramTask;
        mainUpdater.setDataRefreshDate(newDate);
        return true;
      }
      else
        return false;
    case 21:
		// Tasks 21, 25 and 32 replace the default 9 with MainUpdater's answer only when the
		// parameter has the expected type.
		if (null != paramTask) {
			if (paramTask instanceof String) {
				final String tmpStr = (String)paramTask;		
				result = mainUpdater.verifyThirdPartyPack(tmpStr);
			}
		}
		return result;
    case 22:
		if (null != paramTask) {
			if (paramTask instanceof Boolean) {
				return mainUpdater.getThirdPartyNameList((Boolean)paramTask, true);
			}
		}
		return result;
    case 23:
		return mainUpdater.getThirdPartiesRepositoryFolder();
    case 24:
		return mainUpdater.getThirdPartyRepositoryFolder((String)paramTask);
    case 25:
		if (null != paramTask) {
		   if (paramTask instanceof String) {
			   final String tmpStr = (String)paramTask;
               result = mainUpdater.downloadThirdPartyPack(tmpStr);
          }
	    }
		return result;
    case 26:
		if (null != paramTask) {
			// Tasks 26, 27 and 36 use the same exact-ArrayList class-name test as task 7.
			final String paramClassName = paramTask.getClass().toString();
			final int lastDot = paramClassName.lastIndexOf('.');
			final String className = paramClassName.substring(lastDot+1);

			if (className.equals("ArrayList")) {
				return mainUpdater.getThirdPartyDeniedPacksFromList((List<String>)paramTask);
			}
		}
		return result;
	case 27:
		if (null != paramTask) {
			final String paramClassName = paramTask.getClass().toString();
			final int lastDot = paramClassName.lastIndexOf('.');
			final String className = paramClassName.substring(lastDot+1);

			if (className.equals("ArrayList")) {
				return mainUpdater.getThirdPartyLabelValueFromList((List<String>)paramTask);
			}
		}
		return result;
    case 28:
	   result = mainUpdater.applyProxySettings();
       return result;
	case 29:
	   mainUpdater.installNewLibraries(getMainFrame());
	   return true;
    case 30:
	   result = mainUpdater.setSSLContext();
       return result;
	case 32:
		if (null != paramTask) {
			if (paramTask instanceof Integer) {
				result = mainUpdater.setDataRefreshType((Integer)paramTask);
			}
		}
		return result;
	case 33:
		if (null != paramTask) {
			if (paramTask instanceof String) {
				// Tasks 33 and 34 ask for the same manifest version and differ only in the boolean
				// flag; task 36 uses the two-string overload.
				return mainUpdater.getManifestVersion((String)paramTask, true);
			}
		}
		return result;
	case 34:
		if (null != paramTask) {
			if (paramTask instanceof String) {
				return mainUpdater.getManifestVersion((String)paramTask, false);
			}
		}
		return result;
	case 35:
		if (null != paramTask) {
			if (paramTask instanceof String) {
				return mainUpdater.getManifestDescription((String)paramTask);
			}
		}
		return result;
	case 36:
		if (null != paramTask) {
			final String paramClassName = paramTask.getClass().toString();
			final int lastDot = paramClassName.lastIndexOf('.');
			final String className = paramClassName.substring(lastDot+1);

			if (className.equals("ArrayList")) {
				final List<Object> paramList2 = (List<Object>)paramTask;
				if (paramList2.size() == 2) {
				   if ((paramList2.get(0) instanceof String) && (paramList2.get(1) instanceof String)) {
					   return mainUpdater.getManifestVersion((String)paramList2.get(0), (String)paramList2.get(1));
				   }
			    }
			}
		}
		return result;
	case 37:
        return mainUpdater.getProgressBar();
	default:
        // Task numbers with no case, including 31, end here and return 9.
        log.warn("Unsupported task request: "+typeTask);
      break;
    }

    //Default result expected for unsupported tasks
    return result;
  }

  //----------------------------------------------------------
  // Private methods
  //----------------------------------------------------------

  /**
   * Initialize menu and toolbar.
   */
  private void initMenuToolBar(){
    // Clears the item references before rebuilding, so every call creates fresh items and
    // listeners.
    checkUpdatesMenu = null;
    installNewLibMenu = null;
    settingsMenu = null;
    debugActionMenu = null;

    // Load Icons
    checkLibIcon = new javax.swing.ImageIcon(Updater.class.getResource("gui/updater_check_16x16.png"));
    newLibIcon = new javax.swing.ImageIcon(Updater.class.getResource("gui/updater_newlib_16x16.png"));
    needUpdateIcon = new javax.swing.ImageIcon(Updater.class.getResource("gui/updater_greenarrow_16x16.png"));
    settingsIcon = new javax.swing.ImageIcon(Updater.class.getResource("gui/updater_settings_16x16.png"));

    checkUpdatesMenu = new javax.swing.JMenuItem(MENU_CHECKUPDATE);
    // Each item gets an Alt-key accelerator: Alt+C checks, Alt+U manages packages, Alt+S opens
    // settings.
    checkUpdatesMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,
            InputEvent.ALT_DOWN_MASK));
    checkUpdatesMenu.setToolTipText(TOOLTIPS_CHECKUPDATE);
    checkUpdatesMenu.addActionListener(checkForUpdateListener);

    installNewLibMenu = new javax.swing.JMenuItem(MENU_INSTALLNEWLIB);
    installNewLibMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U,
            InputEvent.ALT_DOWN_MASK));
    installNewLibMenu.setToolTipText(TOOLTIPS_INSTALLNEW);
    installNewLibMenu.addActionListener(newLibrariesListener);

    settingsMenu = new javax.swing.JMenuItem(MENU_SETTINGS);
    settingsMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
            InputEvent.ALT_DOWN_MASK));
    settingsMenu.setToolTipText(TOOLTIPS_SETTINGS);
    settingsMenu.addActionListener(updaterSettingListener);

  }
  
  /**
   * Retrieve pack type for manifest files
   * @return the pack type 
   */
  private String getPackType() {
	String packType;

    // Maps updaterType to the prefix used in version strings. Types 0, 2 and 5, and the unset -1,
    // all fall to "MX".
    switch (updaterType) {
      case 1:
        packType = "UP";
        break;
      case 3:
        packType = "MF";
        break;
      case 4:
        packType = "SX";
        break;
      default:
        packType = "MX";
    }
	return packType;
  }

  /**
   * Discover updater type to be used.
   * @return true if discovered
   */
  private boolean discoverUpdaterType(){
    boolean found = false;

    log.debug("applicationType: " + applicationType);

    // Translates the host application type into the integer updaterType. An unknown type leaves it
    // at -1, which later makes initPhase2 fail.
    switch(applicationType){
      case CUBEIDEPLUGIN:
        found = true;
        updaterType = 5;
        break;
      case ECLIPSEPLUGIN:
        updaterType = 2;
        found = true;
        break;
      case STANDALONEUPDATER:
        updaterType = 1;
        found = true;
        break;
      case STM8CUBEMX:
        updaterType = 4;
        found = true;
        break;
      case STANDALONEMCUFINDER:
        updaterType = 3;
        found = true;
        break;
      case STM32CUBEMX:
        updaterType = 0;
        found = true;
        break;
      default:
        log.error("Unexpected application type discovered.");
        break;
    }

    //---------------------------------------------------------------

    if( found == false ){
      log.fatal("Unable to discover updater type.");
    }
    return found;
  }

  /**
   * Check for updates action listener
   */
  private ActionListener checkForUpdateListener =
    new ActionListener(){
      @Override
      public void actionPerformed(ActionEvent actionEvent){
        // Menu actions reach MainUpdater directly, so they depend on phase 2 having succeeded.
        mainUpdater.checkForUpdate(getMainFrame(), false);
      }
  };

  private ActionListener newLibrariesListener =
    new ActionListener(){
      @Override
      public void actionPerformed(ActionEvent actionEvent){
    	mainUpdater.installNewLibraries(getMainFrame());
      }
  };

  /**
   * Get main panel frame
   * @return a frame
   */
  private java.awt.Frame getMainFrame(){
	java.awt.Frame frame;

    // Returns null until the host has supplied application information.
    if (applicationInformation != null) {
      frame = applicationInformation.getApplicationMainFrame();
	} else {
      frame = null;
	}
    return frame;
  }
  
  /**
   * Display settings dialog
   */
  private void settingDisplay(java.awt.Frame frame, int tabNumber) {
	// Defaults to not loaded, both when there is no parent panel and when querying it throws.
	boolean mcuActive = false;
	
	try {
      if (null != parentPanel) {
        mcuActive = parentPanel.isMcuLoaded();
	  }
	} catch (Throwable ex) {
      log.error("Unable to get mcu loaded state.");
      mcuActive = false;
	}
	
	// The MCU-loaded state is set only for the duration of the dialog call and is reset to false
	// afterwards.
	mainUpdater.setMcuLoadedState(mcuActive);
    mainUpdater.settingDisplay(frame, tabNumber);
	mainUpdater.setMcuLoadedState(false);
  }

  private ActionListener updaterSettingListener =
    new ActionListener(){
      @Override
      public void actionPerformed(ActionEvent actionEvent){
        settingDisplay(getMainFrame(), -1);
      }
  };

  private ActionListener updaterDebugActionListener =
    new ActionListener(){
      @Override
      public void actionPerformed(ActionEvent actionEvent){
        // Exercises tasks 21 and 25. The list arguments fail the String check and return 9; each
        // single identifier is passed to MainUpdater.
        log.debug("Invoked Updater debugAction");
        
        List<String> ls = new ArrayList<String>();
        String p1 = "Keil.MDK-Middleware.6.5.0";
        String p2 = "Keil.MDK-Middleware.7.2.0";
        String p3 = "Keil.MDK-Middleware.7.3.0";
        String p4 = "lwIP.lwIP.1.4.1";
        ls.add(p1);
        ls.add(p2);
        ls.add(p3);
        Object retObj = getSpecificTask(21,ls);
        retObj = getSpecificTask(21,p1);
        retObj = getSpecificTask(21,p2);
        retObj = getSpecificTask(21,p4);
        retObj = getSpecificTask(25,ls);
        retObj = getSpecificTask(25,p1);
        retObj = getSpecificTask(25,p2);
        retObj = getSpecificTask(25,p4);
      }
  };

 /**
  * Updater initialization phase2.
  */
  private void initPhase2() throws Exception {
	String softVersion = "";
	String dbVersion = "";
    boolean debugMode = false;

	// Get basic objects from interface first:
	if (applicationInformation == null) {
	  log.debug("Cannot perform initialization phase2: missing applicationInformation ");
      throw new Exception("Initialization failure: Missing application Interface.");
	}
    
    dbAccessor = applicationInformation.getPluginDBAccessor();
	if (dbAccessor == null) {
	  log.error("fail to obtain a DB Accessor");
      throw new Exception("Initialization failure: Missing DBAccessor Interface.");
	}
    
    if (updaterType == -1) {
      throw new Exception("Initialization failure: Cannot discover updater type.");
	}

    log.debug("Start updater initialization phase2");

    final String applicationFolderName = dbAccessor.getApplicationInstallationPath();
    
    debugMode = applicationInformation.isDebugMode();
    log.debug("Debug mode is: "+ debugMode);

    String packType = getPackType();	
    softVersion = applicationInformation.getApplicationVersion();
	log.info("Updater Version found : " + softVersion);
	log.debug("Updater Type found : " + updaterType);
	log.debug("Updater PackType found : " + packType);
	// A version without '-' may be replaced by StandAloneUpdater's version when isTestServerDebug
	// is true; this happens before the pack prefix is added.
	if (softVersion.contains("-") == false) {
	  if (StandAloneUpdater.isTestServerDebug() == true) {
		softVersion = StandAloneUpdater.getVersion();
      }
    }

	// Prefix the version with the pack type when missing
    if (softVersion.startsWith(packType) == false) {
      // Adds the pack type prefix, for example "5.0.0" with pack type "MX" becomes "MX.5.0.0",
      // while "MX.5.0.0" is left unchanged.
      softVersion = packType +"." + softVersion;
    }

    mainFrame = getMainFrame();
    //Get updater icon from the parent
    productIcon = applicationInformation.getApplicationIcon();
    if( productIcon == null ){
      log.error("Application Icon not available use fallback icon.");
      // Falls back to the bundled image when the host returns no icon.
      productIcon = Toolkit.getDefaultToolkit().getImage(
          Updater.class.getResource(DEFAULT_PRODUCT_ICON));
    }

    // Create Updater main object
    mainUpdater = new MainUpdater(
        mainFrame,
        updaterType,
        softVersion,
        applicationFolderName,
        dbAccessor.getDataBaseInstallationPath(),
        debugMode,
        productIcon,
        dbAccessor.getOldDataBaseInstallationPath());
    
    // Get database version info and configure dbAccessor:
    dbVersion = mainUpdater.getSelectedDataBase();
    // Cold start phase: Always set to default install:
    dbAccessor.setDefaultDataBaseVersion( dbVersion);
    // Always call to update dbAccessor relative path name
    dbAccessor.setDataBaseVersion( dbVersion, false);

    log.debug("End updater initialization phase2");
  }

  /**
   * Set the parent panel.
   * @param parent the parent object.
   */
  @Override
  public void setParent(IPluginMainPanel parent) {
    super.setParent(parent);
  }

  /**
   * This plugin has two steps in its initialization phase:
   *   phase1 = constructor
   *   phase2 = from this method
   * @param applicationInformation the application information object.
   */
  @Override
  public void setApplicationInformation(IPluginApplicationInformation applicationInformation) {

    // Only the first call stores the information and runs phase 2; later calls are logged and
    // ignored, even if phase 2 failed.
    if( applicationInfoInitialized == false ){      
      super.setApplicationInformation(applicationInformation);
      applicationInfoInitialized = true;

      //initialization Phase 2
      try{
        initPhase2();
      } catch( Exception ex) {
        // Initialization failures are only logged, leaving mainUpdater null, which getSpecificTask
        // reports as 21.
        log.fatal( ex.getMessage());
      }
    } else {
      log.error("Updater application information initialization already performed should not be called again");
    }
  }

  /**
   * Debug entry point
   * @param args
   */
  public static void main(String[] args) {
    Object object = null;
    Class<?> pluginClass = Updater.class;
    try {
      // Instantiates the plugin reflectively, which runs only phase 1, then registers the instance
      // as a debug view when construction succeeded.
      object = pluginClass.newInstance();
    } catch (InstantiationException ex) {
      log.fatal("Exception caught", ex);
    } catch (IllegalAccessException ex) {
      log.fatal("Exception caught", ex);
    }
    if( object != null ){
      PluginManage.addDebugPluginView((PluginView)object);
    }
  }
}
