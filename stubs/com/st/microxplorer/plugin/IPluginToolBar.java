/*
 * Stand-in of the host application's plug-in API: the tool bar handed to a plug-in.
 * The updater adds nothing to it, so it has no members.
 */
package com.st.microxplorer.plugin;

/**
 * Tool bar of the host window.
 */
public interface IPluginToolBar {
}
