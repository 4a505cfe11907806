/*
 * Stand-in of the host application's plug-in API: what the host tells a plug-in about itself.
 */
package com.st.microxplorer.plugin;

import java.awt.Frame;
import java.awt.Image;

/**
 * Information about the host application.
 */
public interface IPluginApplicationInformation {

  /** @return the main window of the application. */
  Frame getApplicationMainFrame();

  /** @return the access to the installation and database folders. */
  IPluginDBAccessor getPluginDBAccessor();

  /** @return true when the application runs in debug mode. */
  boolean isDebugMode();

  /** @return the version of the application. */
  String getApplicationVersion();

  /** @return the application icon, null when none. */
  Image getApplicationIcon();
}
