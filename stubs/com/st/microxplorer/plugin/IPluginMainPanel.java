/*
 * Stand-in of the host application's plug-in API: the main panel a plug-in is attached to.
 */
package com.st.microxplorer.plugin;

/**
 * Main panel of the host application.
 */
public interface IPluginMainPanel {

  /**
   * @return true when a microcontroller is loaded in the host.
   */
  boolean isMcuLoaded();
}
