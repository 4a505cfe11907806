/*
 * Stand-in of the host application's plug-in API: the ribbon bar handed to a plug-in.
 * The updater adds nothing to it, so it has no members.
 */
package com.st.microxplorer.plugin;

/**
 * Ribbon bar of the host window.
 */
public interface IPluginRibbonBar {
}
