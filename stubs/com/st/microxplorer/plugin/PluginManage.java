/*
 * Stand-in of the host application's plug-in API: the plug-in manager. It does the host's part
 * for a plug-in started on its own through addDebugPluginView, and no more.
 *
 * System properties:
 *   host.applicationType    application type handed to plug-ins (a PluginView constant, default 0)
 *   host.dbFolder           database folder (default "db", resolved against the working folder)
 *   host.applicationFolder  application folder (default the working folder)
 *   host.oldDbFolder        folder of archived databases DB.x.y.z.zip, ending with a separator
 *                           (default "": none)
 */
package com.st.microxplorer.plugin;

import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Plug-in manager: keeps the loaded plug-ins and opens the host window for a debug plug-in.
 */
public class PluginManage {

  private final static String APPLICATION_VERSION = "6.0.0";
  private final static String WINDOW_TITLE = "Plug-in host";

  private static final Map<String, PluginView> plugins = new HashMap<String, PluginView>();

  /**
   * @return the application type handed to plug-ins when they are built.
   */
  static int getApplicationType(){
    return Integer.getInteger("host.applicationType", PluginView.STM32CUBEMX);
  }

  /**
   * @param name the name of a plug-in.
   * @return the plug-in, null when it is not loaded.
   */
  public static synchronized PluginView getPlugin(String name){
    return plugins.get(name);
  }

  /**
   * Load a plug-in on its own: open the host window with its Help menu, hand the application
   * information to the plug-in and let it fill the menu.
   * @param view the plug-in.
   */
  public static void addDebugPluginView(final PluginView view){
    synchronized (PluginManage.class) {
      plugins.put(view.getName(), view);
    }
    try {
      SwingUtilities.invokeAndWait(new Runnable(){
        @Override
        public void run(){
          openMainWindow(view);
        }
      });
    } catch (Exception ex) {
      throw new IllegalStateException("Cannot open the host window", ex);
    }
  }

  private static void openMainWindow(final PluginView view){
    final JFrame frame = new JFrame(WINDOW_TITLE);
    final JMenuBar menuBar = new JMenuBar();
    final JMenu helpMenu = new JMenu("Help");
    menuBar.add(helpMenu);
    frame.setJMenuBar(menuBar);

    final DBAccessor dbAccessor = new DBAccessor(
        new File(System.getProperty("host.dbFolder", "db")).getAbsolutePath(),
        new File(System.getProperty("host.applicationFolder", "")).getAbsolutePath());

    view.setApplicationInformation(new IPluginApplicationInformation(){
      @Override
      public Frame getApplicationMainFrame(){
        return frame;
      }
      @Override
      public IPluginDBAccessor getPluginDBAccessor(){
        return dbAccessor;
      }
      @Override
      public boolean isDebugMode(){
        return true;
      }
      @Override
      public String getApplicationVersion(){
        return APPLICATION_VERSION;
      }
      @Override
      public Image getApplicationIcon(){
        return null;
      }
    });
    view.setParent(new IPluginMainPanel(){
      @Override
      public boolean isMcuLoaded(){
        return false;
      }
    });
    view.addToMenuBar(new IPluginMenuBar(){
      @Override
      public JMenu getStandardMenu(standardMenu menu){
        return helpMenu;
      }
    });
    try {
      view.getUI();
    } catch (RuntimeException ex) {
      // The plug-in failed its initialization; the window still opens.
    }

    frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    frame.addWindowListener(new WindowAdapter(){
      @Override
      public void windowClosing(WindowEvent event){
        String busyText = null;
        try {
          if (view.isBusy()) {
            busyText = view.getBusyText();
          }
        } catch (RuntimeException ex) {
          busyText = null;
        }
        if (busyText != null) {
          JOptionPane.showMessageDialog(frame, busyText, WINDOW_TITLE, JOptionPane.WARNING_MESSAGE);
        } else {
          frame.dispose();
          System.exit(0);
        }
      }
    });
    frame.setSize(800, 600);
    frame.setLocationRelativeTo(null);
    frame.setVisible(true);
  }

  /**
   * Installation and database folders; the database folder set by a plug-in replaces the
   * shipped one until it is reset with "".
   */
  private static class DBAccessor implements IPluginDBAccessor {
    private final String defaultDataBasePath;
    private final String applicationPath;
    private String dataBasePath;

    DBAccessor(String defaultDataBasePath, String applicationPath){
      this.defaultDataBasePath = defaultDataBasePath;
      this.applicationPath = applicationPath;
      dataBasePath = defaultDataBasePath;
    }

    @Override
    public String getApplicationInstallationPath(){
      return applicationPath;
    }
    @Override
    public synchronized String getDataBaseInstallationPath(){
      return dataBasePath;
    }
    @Override
    public String getOldDataBaseInstallationPath(){
      return System.getProperty("host.oldDbFolder", "");
    }
    @Override
    public void setDefaultDataBaseVersion(String version){
      // The shipped database has no version of its own here.
    }
    @Override
    public void setDataBaseVersion(String version, boolean reload){
      // The host has no database content to reload.
    }
    @Override
    public synchronized void setDataBaseInstallationPath(String path, boolean reload){
      dataBasePath = path.isEmpty() ? defaultDataBasePath : path;
    }
  }
}
