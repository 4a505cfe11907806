package com.st.microxplorer.plugins.updater;

import java.io.File;

/**
 * Stand-alone updater: where the running updater application is, its version and its
 * test-server debug switch.
 */
public class StandAloneUpdater {

  // Version of the stand-alone updater; the '-' marks a test-server version.
  private final static String UPDATER_VERSION = "6.0.0-T1";

  // System property switching the test-server debug mode on ("true")
  private final static String UPDATER_DEBUG_TESTSERVER = "DBGTESTSERVER";

  /**
   * Get the folder of the running application.
   * @return the folder, ending with a separator.
   */
  public static String getApplicationPath(){
    File location;
    try {
      // The code source location is either the jar file or the classes folder.
      location = new File(StandAloneUpdater.class.getProtectionDomain().getCodeSource()
          .getLocation().toURI());
      // A jar file: the application folder is the one holding it
      if (location.isFile()) {
        location = location.getParentFile();
      }
    } catch (Exception ex) {
      // Any failure here falls back to the working directory, which is the absolute path of an
      // empty File.
      location = new File("");
    }
    return location.getAbsolutePath() + File.separator;
  }

  /**
   * Verify if test-server debug is activated.
   * @return true if the system property DBGTESTSERVER is "true"
   */
  public static boolean isTestServerDebug(){
    // True only when the property is set to "true", ignoring case. An unset property or any other
    // value gives false.
    return Boolean.getBoolean(UPDATER_DEBUG_TESTSERVER);
  }

  /**
   * Get the version of the stand-alone updater.
   * @return the version
   */
  public static String getVersion(){
    return UPDATER_VERSION;
  }
}
