/*
 * Stand-in of the host application's plug-in API: the base class of a plug-in.
 */
package com.st.microxplorer.plugin;

import java.awt.Component;
import java.io.PrintWriter;

import javax.swing.JTabbedPane;

/**
 * Base class of a plug-in loaded by the host application.
 * <br>
 * The application type is known before the plug-in's own constructor runs.
 */
public abstract class PluginView {

  // Application types
  public static final int STM32CUBEMX         = 0;
  public static final int STANDALONEUPDATER   = 1;
  public static final int ECLIPSEPLUGIN       = 2;
  public static final int STANDALONEMCUFINDER = 3;
  public static final int STM8CUBEMX          = 4;
  public static final int CUBEIDEPLUGIN       = 5;

  /** Type of the host application, one of the constants above. */
  protected int applicationType;
  /** Set by setApplicationInformation. */
  protected IPluginApplicationInformation applicationInformation = null;
  /** Set by setParent. */
  protected IPluginMainPanel parentPanel = null;

  protected PluginView(){
    applicationType = PluginManage.getApplicationType();
  }

  public abstract Component getUI();

  public abstract void addToRibbonBar(IPluginRibbonBar ribbon);

  public abstract void UpdateRibbonBar(String newCurrentRibbonLocation, String newMcuButtonLbl,
      String newProjectButtonLbl, String newConfigurationButtonLbl);

  public abstract String getPathName();

  public abstract String getViewName();

  public abstract boolean isVisible();

  public abstract boolean isBusy();

  public abstract String getBusyText();

  public abstract void resize();

  public abstract int generatePdfReport(com.lowagie.text.Document document, int chapterNb);

  public abstract boolean generateTextReport(PrintWriter out);

  public abstract void skipToError(String error);

  public abstract void addToToolBar(IPluginToolBar toolbar);

  public abstract void addToMenuBar(IPluginMenuBar mainMenu);

  public abstract void addToOutputTab(JTabbedPane outputTab);

  public abstract String getName();

  public abstract Object getSpecificTask(int typeTask, Object paramTask);

  public void setParent(IPluginMainPanel parent){
    parentPanel = parent;
  }

  public void setApplicationInformation(IPluginApplicationInformation applicationInformation){
    this.applicationInformation = applicationInformation;
  }
}
