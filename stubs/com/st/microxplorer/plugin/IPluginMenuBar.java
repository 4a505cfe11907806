/*
 * Stand-in of the host application's plug-in API: the menu bar handed to a plug-in.
 */
package com.st.microxplorer.plugin;

import javax.swing.JMenu;

/**
 * Menu bar of the host window, giving access to its standard menus.
 */
public interface IPluginMenuBar {

  /** Standard menus of the host window. */
  enum standardMenu {
    HELP_MENU
  }

  /**
   * @param menu the standard menu wanted.
   * @return the menu of the host window.
   */
  JMenu getStandardMenu(standardMenu menu);
}
