/*
 * Stand-in of the host application's plug-in API: access to the host's installation and
 * database folders.
 */
package com.st.microxplorer.plugin;

/**
 * Installation and database folders of the host application.
 */
public interface IPluginDBAccessor {

  /** @return the folder the application is installed in. */
  String getApplicationInstallationPath();

  /** @return the folder of the database in use. */
  String getDataBaseInstallationPath();

  /** @return the folder holding database archives of an older installation, "" when none. */
  String getOldDataBaseInstallationPath();

  /** @param version the version of the database shipped with the application. */
  void setDefaultDataBaseVersion(String version);

  /**
   * @param version the version of the database in use.
   * @param reload true when the host must reload its database.
   */
  void setDataBaseVersion(String version, boolean reload);

  /**
   * @param path the folder of the database to use, "" for the shipped one.
   * @param reload true when the host must reload its database.
   */
  void setDataBaseInstallationPath(String path, boolean reload);
}
