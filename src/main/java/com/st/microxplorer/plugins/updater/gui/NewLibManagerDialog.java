package com.st.microxplorer.plugins.updater.gui;

import com.st.microxplorer.plugin.PluginManage;
import com.st.microxplorer.plugin.PluginView;
import com.st.microxplorer.plugins.updater.engine.EngineConstants;
import com.st.microxplorer.plugins.updater.engine.MainUpdater;
import com.st.microxplorer.plugins.updater.util.ParameterSetting;
import com.st.microxplorer.plugins.updater.xml.ComputerFile;
import com.st.microxplorer.plugins.updater.xml.Firmware;
import com.st.microxplorer.plugins.updater.xml.PackComponent;
import com.st.microxplorer.plugins.updater.xml.UpdaterFile;
import com.st.microxplorer.plugins.updater.xml.UpdtXmlConstants;
import com.st.microxplorer.stobjects.STFileView;
import com.st.microxplorer.stobjects.STScrollPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileFilter;

import org.apache.log4j.Logger;

/**
 * This Class Implement the NewLibManagerDialog of the new Updater
 * 
 */
@SuppressWarnings("unused")
public class NewLibManagerDialog extends JDialog implements GuiConstants, EngineConstants, UpdtXmlConstants,
        PropertyChangeListener {

	/** class log instance */
	static final Logger log = Logger.getLogger(NewLibManagerDialog.class.getName());

	/** Define if debug window is colored or not. */
	private static final boolean COLOR_DEBUG = false;

	/** Define if the collapse/expand buttons are enabled or not. */
	private static final boolean ENABLE_COLLAPSE_EXPAND = true;

	/** Define if the filter by label checkbox is enabled or not. */
	private static final boolean ENABLE_LABEL_FILTER = false;

	/** Define if the denied filter checkbox is enabled or not. */
	private static final boolean ENABLE_DENIED_FILTER = false;

	/** Define if the filter by label checkbox is checked or not at start. */
	private static final boolean LABEL_FILTER_START_CHECKED = false;

	/** Define if the denied filter checkbox is checked or not at start. */
	private static final boolean DENIED_FILTER_START_CHECKED = true;

	/** Default serial version UID. */
	private static final long serialVersionUID = -3955943559496940495L;

	/** Default setting of window width. */
	private static final int LIBMGR_DIALOG_WIDTH = 800;

	/** Default minimum setting of window height when low resolution. */
	private static final int LIBMGR_DIALOG_SMALL_HEIGHT = 480;

	/** Default minimum setting of window height when high resolution. */
	private static final int LIBMGR_DIALOG_DEFAULT_HEIGHT = 580;

	/** Percentage of screen window that must be used by default when high resolution. */
	private static final int PERCENT_WINDOW_HEIGHT = 90;

	/** Default text label of the updater window. */
	private static final String NEWLIB_DIALOG_LABEL = "STM32Cube MCU Packages and embedded software packs releases";

	/** Defines if multiple panels (one per thirdparty vendor) or not (common for all). */
	private static final boolean MULTIPLE_PANEL_VIEW = true;

	/**
	 * Default text label title of the confirm deletion dialog.
	 */
	private static String DLG_CONFIRM_TITLE = "Packages Manager";

	/**
	 * Default text label header of the confirm deletion dialog.
	 */
	private static String DLG_CONFIRM_HEADER = "You are about to remove the following package(s) : ";

	/**
	 * Default separator for new line.
	 */
	private static String DLG_CONFIRM_NEWLINE = "\n\r";

	/** Dash used in confirm deletion dialog */
	private static String DLG_CONFIRM_DASH = " - ";

	/** Warning text to be used in confirm deletion dialog */
	private static String DLG_CONFIRM_WARNING = "Please note: Once package will be removed, You will not anymore be able to generate projects that were based on this package.";

	/** Footer of confirm deletion dialog */
	private static String DLG_CONFIRM_FOOTER = "Please confirm package(s) deletion";

	/** Enable/Disable button remove feature. */
	private boolean enableRemoveFeature = true;

	/** windows frame used as parent windows. */
	private Frame parentFrame;

	/** layer manager used to display elements. */
	private JLayeredPane layerPanel;

	/** Updater label used to store Updater logo. */
	private JLabel iconUpdaterLabel;

	/** Updater label used to store presentation title. */
	private JLabel presentationLabel;

	/** Updater Button used to perform "verify" action for Updater. */
	private JButton verifyButton;

	/** Updater Button used to perform "Install" action for Updater. */
	private JButton installButton;

	/** Updater Button used to perform "Close" action for Updater. */
	private JButton closeButton;

	/** Updater Button used to perform "Local File" action for Updater. */
	private JButton localFileButton;

	/** Updater Button used to perform "Remove" action for Updater. */
	private JButton removeButton;

	/** Updater Button used to perform "Expand All" action for Updater.. */
	private JButton expandAllButton;

	/** Updater Button used to perform "Collapse All" action for Updater.. */
	private JButton collapseAllButton;

	/** Updater Button used to manage user defined software package urls. */
	private JButton manageUserThirdPartyButton;

	/** Updater Checkbox used to allow filter by made4STM32. */
	private JCheckBox filterMade4STM32TPCheckBox;

	/** Updater Checkbox used to show/hide unsupported packs. */
	private JCheckBox filterDeniedTPCheckBox;

	/** Updater list of table to be used to display existing firmware for updater. */
	List<NewObjectManagerPanel> newObjectPanelList;

	/** ini file information to be stored for updater. */
	private ParameterSetting iniFileInfo = null;

	/** Property Change Suppport used to signal caller windows. */
	private PropertyChangeSupport callerSignal;

	/** Minimum window Dimension used for first use. */
	private Dimension minimumSize;

	/** Window Dimension used for user view. */
	private Dimension userDimension;

	/** Current update path Name including environment variable. */
	private String updaterPathName = "";

	/** indicates if first call for open from main window. */
	private boolean firstStartCheck;

	/** indicates if install done or not. */
	private boolean installOngoing = false;

	/** Tab Panel described to host multi views */
	private JTabbedPane tabPanel;

	/** Multiple panels in use or not */
	private boolean multiplePanelView;

	/** Filter Mask used to perform search in panel */
	private int filterMask = NEWOBJMGR_FILTER_NONE;

	/** User Defined Thirdparty based on USER URL Names */
	private UserTpManagerDialog userTpMgr = null;

	/** Property change used to communicate with users defined Thirdparty */
	private PropertyChangeSupport userTpMgrSignal = null;

	public NewLibManagerDialog(final Object parent, final Frame parentFrame, final Image windowsIcon,
	        final int updaterType, final UpdaterFile updaterFile) {

		super(parentFrame, Title_LibManagerCte, false);
		setIconImage(windowsIcon);
		this.parentFrame = parentFrame;
		updaterPathName = System.getProperty("user.home") + "/.stm32cubemx/plugins/updater/";

		// Get the Current device default width and height
		final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Example: a 1080-pixel-high screen gives 1080 * 90 / 100 = 972, which is at least 580, so
		// the 800x580 minimum is used. Only screens shorter than about 645 pixels fall back to
		// 800x480.
		final double maxScreenHeight = Math.round(screenSize.getHeight() * PERCENT_WINDOW_HEIGHT / 100);

		// compute the minimum size that can be used for dialog
		if (maxScreenHeight < LIBMGR_DIALOG_DEFAULT_HEIGHT) {
			minimumSize = new Dimension(LIBMGR_DIALOG_WIDTH, LIBMGR_DIALOG_SMALL_HEIGHT);
		} else {
			minimumSize = new Dimension(LIBMGR_DIALOG_WIDTH, LIBMGR_DIALOG_DEFAULT_HEIGHT);
		}
		userDimension = new Dimension(0, 0);

		newObjectPanelList = new ArrayList<NewObjectManagerPanel>();
		firstStartCheck = true;
		multiplePanelView = MULTIPLE_PANEL_VIEW;

		// label filter off, unsupported packs hidden
		filterMask &= (~NEWOBJMGR_FILTER_MADE4STM32);
		// Bit 0 of filterMask is the label filter and bit 1 hides unsupported packs. Starting from
		// 0 this leaves filterMask at 2; the checkbox listeners flip these same bits with XOR.
		filterMask |= NEWOBJMGR_FILTER_DENIED;

		// Variable & methods used to allow communication to the parent (MainUpdater)
		callerSignal = new PropertyChangeSupport(this);
		// The parent must implement PropertyChangeListener, or this cast throws ClassCastException
		// during construction.
		callerSignal.addPropertyChangeListener((PropertyChangeListener) parent);
		// before register window event then set proper window closing
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(windowAdapter);

		// Now build User defined thirdparty dialog
		userTpMgr = new UserTpManagerDialog(this, parentFrame, windowsIcon, updaterType, updaterFile);
		userTpMgrSignal = new PropertyChangeSupport(this);
		userTpMgrSignal.addPropertyChangeListener(userTpMgr);

		// define GUI fields
		defineWindowsFields(updaterFile);

		pack();
		// The dialog is only built here and stays hidden. startCheckNewLibrary shows it.
		setVisible(false);

	}

	/**
	 * startCheck Library
	 * 
	 * @param iniFile : saved current information about library state.
	 * @param computerFile : list of software detected on computer.
	 * @param updaterFile : list of software coming from last Internet check.
	 */
	synchronized public void startCheckNewLibrary(ParameterSetting iniFile,
	        ComputerFile computerFile, UpdaterFile updaterFile) {
		boolean invalidSize = false;
		boolean logDebug = log.isDebugEnabled();
		if (logDebug) {
			log.debug("Start CheckNewLib ");
		}

		// The ini file must be set before any listener that reads iniFileInfo is used, because
		// those listeners dereference it without a null check.
		this.iniFileInfo = iniFile;
		// set local Path from Updater context
		updaterPathName = iniFileInfo.getProperty("Path", "UpdaterPath", updaterPathName);

		// restore old size then from previous
		if (firstStartCheck) {
			// get old size from file
			final int width = iniFileInfo.getProperty("WindowSize", "NewLibWidth", Integer.valueOf(0));
			final int heigth = iniFileInfo.getProperty("WindowSize", "NewLibHeight", Integer.valueOf(0));
			final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			final double maxScreenHeight = Math.round(screenSize.getHeight() * PERCENT_WINDOW_HEIGHT / 100);
			// check that all is valid before moving ahead
			if ((maxScreenHeight < heigth) || (heigth < minimumSize.getHeight())) {
				invalidSize = true;
			}
			if (width < minimumSize.getWidth()) {
				invalidSize = true;
			}

			// A rejected size on either axis resets both width and height to the minimum rather
			// than keeping the valid one.
			if (invalidSize) {
				// if not valid then used the minimum
				userDimension.setSize(minimumSize);
			} else {
				userDimension.setSize(width, heigth);
			}
			setPreferredSize(userDimension);
			revalidate();
			pack();
			// Cleared after the first pass so later checks do not overwrite the size the user has
			// set in the meantime.
			firstStartCheck = false;
		}

		// set label accordingly
		presentationLabel.setText("<html><b>" + NEWLIB_DIALOG_LABEL + "</b><br><br>" + getLastIntervalString()
		        + "</html>");

		// Everything is re-enabled first, then Install and Remove are switched off again, since
		// nothing is selected yet. Selection events turn them back on.
		changeButtonsState(true);
		installButton.setEnabled(false);
		removeButton.setEnabled(false);
		installOngoing = false;

		NewObjectManagerPanel newObjectPanel;
		// The ST panel is created once in defineWindowsFields and is never removed by the cleanup
		// below.
		newObjectPanel = getNewObjectPanel(Vendor_STShortCte);
		if (newObjectPanel != null) {
			newObjectPanel.startCheckObjectLibrary(iniFileInfo, computerFile, updaterFile, filterMask);
		}
		// Review thirdparty list and check if vendor panels have to be added in case of TABs.
		final List<String> vendorList = updaterFile.getThirdPartyVendorList();

		if (logDebug) {
			log.debug("Create new Panels for new thirdparty vendors ");
		}
		// Vendors that appeared since the last check get a new panel. Existing panels are reused,
		// so the user's expand and selection state survives a refresh.
		for (String vendorName : vendorList) {
			newObjectPanel = getNewObjectPanel(vendorName);
			if (newObjectPanel == null) {
				if (logDebug) {
					log.debug("Add Panel : " + vendorName);
				}
				newObjectPanel = new NewObjectManagerPanel(this, "TP", vendorName, enableRemoveFeature);
				newObjectPanelList.add(newObjectPanel);
			}
			newObjectPanel.startCheckObjectLibrary(iniFileInfo, computerFile, updaterFile, filterMask);
		}

		if (logDebug) {
			log.debug("Remove unused panels.");
		}
		List<NewObjectManagerPanel> removedObjectPanelList = new ArrayList<NewObjectManagerPanel>();
		// Removal is collected first and applied after the loop, because removing from
		// newObjectPanelList while iterating over it would throw ConcurrentModificationException.
		for (NewObjectManagerPanel loopObjectPanel : newObjectPanelList) {
			boolean panelValid = true;
			final String panelVendorName = loopObjectPanel.getSubFilter();
			if (!panelVendorName.equals(Vendor_STShortCte)) {
				// A vendor panel is kept only if the vendor is still listed and has at least one
				// active entry. A listed vendor with nothing active is dropped as well.
				if (vendorList.indexOf(panelVendorName) != -1) {
					// panel should be offered: get state
					panelValid = loopObjectPanel.isAtLeastOneActive();
				} else {
					// Thirdparty panel doesn't exist anymore, so remove it as well
					panelValid = false;
				}
				if (!panelValid) {
					if (logDebug) {
						log.debug("Remove Panel : " + panelVendorName);
					}
					removedObjectPanelList.add(loopObjectPanel);
				}
			}
		}
		for (NewObjectManagerPanel loopObjectPanel : removedObjectPanelList) {
			if (logDebug) {
				log.debug("Removing Panel from panel list (" + loopObjectPanel.getSubFilter() + ")");
			}
			newObjectPanelList.remove(loopObjectPanel);
		}
		// May have updated TABs then update tab panel list
		updateTabPanel(vendorList, newObjectPanelList);

		tabPanel.setEnabled(true);
		tabPanel.repaint();

		// display the "new lib manager dialog" to allow interaction with used
		setVisible(true);
		if (logDebug) {
			log.debug("End CheckNewLib ");
		}
	}

	/**
	 * Dynamically Update TAB panel in order to add or remove TABs.
	 * 
	 * @param vendorList : list of new thirparty vendor names
	 * @param tabList : list of tab panel to be used
	 */
	private void updateTabPanel(final List<String> vendorList, final List<NewObjectManagerPanel> tabList) {
		List<NewObjectManagerPanel> toBeRemovedTablList = new ArrayList<NewObjectManagerPanel>();

		// The tab title is compared to the vendor name here, which works because vendor tabs are
		// added under getSubFilter() as their title.
		int tabCount = tabPanel.getTabCount();
		// Build list for panel to be removed from TAB
		for (int index = 0; index < tabCount; index++) {
			String tabName = tabPanel.getTitleAt(index);
			NewObjectManagerPanel objectPanel = (NewObjectManagerPanel) tabPanel.getComponentAt(index);
			// This title must match the one given to the ST tab in defineWindowsFields, or the ST
			// tab would be checked against the vendor list and removed.
			if (!tabName.equals(Vendor_STCubeCte)) {
				boolean panelValid = true;
				if (vendorList.indexOf(tabName) != -1) {
					// panel should be offered: get state
					panelValid = objectPanel.isAtLeastOneActive();
				} else {
					// Thirdparty panel doesn't exist anymore, so remove it as well
					panelValid = false;
				}
				if (!panelValid) {
					toBeRemovedTablList.add(objectPanel);
				}
			}
		}

		// Now remove from TAB panels to be removed, then add the missing ones
		try {
			// invokeAndWait throws an Error if it is called on the event dispatch thread. This
			// path is reached when the caller runs on another thread, and the exception would be
			// logged and the tabs left unchanged.
			SwingUtilities.invokeAndWait(new Runnable() {
				@Override
				public void run() {
					// Removal runs before addition, so a panel dropped here is not counted as
					// present when the add loop looks it up.
					for (NewObjectManagerPanel loopObjectPanel : toBeRemovedTablList) {
						int index = tabPanel.indexOfComponent(loopObjectPanel);
						if (index != -1) {
							log.debug("Removing TAB from TAB list " + tabPanel.getTitleAt(index));
							tabPanel.remove(index);
						}
					}

					// Only panels that have no tab yet are appended, so new vendors show up after
					// the existing tabs.
					for (NewObjectManagerPanel loopObjectPanel : tabList) {
						int index = tabPanel.indexOfComponent(loopObjectPanel);
						if (index == -1) {
							log.debug("Adding TAB into TAB list " + loopObjectPanel.getSubFilter());
							tabPanel.addTab(loopObjectPanel.getSubFilter(), loopObjectPanel);
						}
					}
				}
			});
		} catch (Exception ex) {
			log.error("Unexpected exception in TABs update" + ex.getMessage());
		}
	}

	/**
	 * Used to define property change listener.
	 * 
	 * @param event : information about trigger got from event call.
	 */
	public void propertyChange(final PropertyChangeEvent event) {
		switch (event.getPropertyName()) {
			case NewObjectManager_AtLeastOneSelected:
				// While an install, remove or refresh is in progress, all buttons are held
				// disabled. A late selection event must not turn Install or Remove back on, so
				// such events are ignored until startCheckNewLibrary clears installOngoing.
				if (!installOngoing) {
					// as event comes from inside: proceed only if not yet install in progress
					if (event.getNewValue() instanceof Boolean) {
						boolean selected = (boolean) event.getNewValue();
						final int listSize = newObjectPanelList.size();
						// The event carries only the state of the panel that fired it. When it
						// reports false and there are several panels, every panel is polled, so
						// the Install button stays enabled while any tab still has a selection.
						// With one panel the event value is already the full answer.
						if ((!selected) && (listSize != 1)) {
							int index = 0;
							// Stops at the first panel with a selection, so at most listSize
							// panels are polled.
							while ((selected == false) && (index < listSize)) {
								selected |= newObjectPanelList.get(index++).isAtLeastOneSelectedForUpdate();
							}
						}
						// if false then disabled else enable feature
						installButton.setEnabled(selected);
					}
				}
				break;
			case NewObjectManager_AtLeastOneRemoveSelected:
				if (!installOngoing) {
					// Allow to perform remove only when not yet install in progress
					if (event.getNewValue() instanceof Boolean) {
						boolean selected = (boolean) event.getNewValue();
						final int listSize = newObjectPanelList.size();
						// Same polling as for install: one tab clearing its remove selection must
						// not disable Remove while another tab still has one.
						if ((!selected) && (listSize != 1)) {
							int index = 0;
							while ((selected == false) && (index < listSize)) {
								selected |= newObjectPanelList.get(index++).isAtLeastOneSelectedForRemove();
							}
						}
						// if false then disabled else enable feature
						removeButton.setEnabled(selected);
					}
				}
				break;

			// forward to Updater: Thirdparty check request
			case USERTP_CHECK_ENTRY:
				if (callerSignal != null) {
					// The old value "" differs from any non-null new value. PropertyChangeSupport
					// skips firing only when both values are equal and not null, so this always
					// reaches the updater.
					callerSignal.firePropertyChange(UserTpDialog_CheckThirdPartyUrl, "", event.getNewValue());
				}
				break;

			// Update info from updater to UserTp window
			case USERTP_CHECK_RESULT:
				if (userTpMgrSignal != null) {
					userTpMgrSignal.firePropertyChange(event);
				}
				break;

			// Properties update form UserTp window
			case USERTP_MODIFIED:
				// A change made in the user defined thirdparty window forces a full refresh. This
				// locks the dialog in the same way the Refresh button does.
				saveWindowSize();
				// false to true always differs, so the event is fired on every call.
				callerSignal.firePropertyChange(UpdaterDialog_CheckUpdateForced, false, true);
				installOngoing = true;
				changeButtonsState(false);
				tabPanel.setEnabled(false);
				break;
			default:
				// nothing to do
				break;
		}
	}

	/**
	 * Return a panel that must be used for product given as parameter.
	 * 
	 * @param vendorName : vendor Name to be searched into list of panel
	 * @return null or panel found.
	 */
	private NewObjectManagerPanel getNewObjectPanel(String vendorName) {
		NewObjectManagerPanel objectManagerPanel = null;
		int listSize = newObjectPanelList.size();
		// Search Panel of Vendor
		int index = 0;
		while ((index < listSize) && (objectManagerPanel == null)) {
			final NewObjectManagerPanel loopObjPanel = newObjectPanelList.get(index);
			if (loopObjPanel.getSubFilter().equals(vendorName)) {
				objectManagerPanel = loopObjPanel;
			}
			index++;
		}
		return objectManagerPanel;
	}

	/**
	 * Create all GUI fields of the window.
	 */
	private void defineWindowsFields(final UpdaterFile updaterFile) {
		final GridBagConstraints gridConstraints = new GridBagConstraints();
		final boolean logDebug = log.isDebugEnabled();

		layerPanel = new JLayeredPane();
		layerPanel.setLayout(new BorderLayout());
		final JPanel northPanel = new JPanel();
		northPanel.setLayout(new GridBagLayout());

		gridConstraints.gridy = 0;
		gridConstraints.gridx = 0;
		gridConstraints.insets = new Insets(5, 5, 5, 5);
		gridConstraints.fill = GridBagConstraints.NONE;
		gridConstraints.weightx = 0;
		gridConstraints.anchor = GridBagConstraints.CENTER;
		iconUpdaterLabel = new JLabel(new ImageIcon(NewLibManagerDialog.class.getResource("update_newlib.png")));
		northPanel.add(iconUpdaterLabel, gridConstraints);

		gridConstraints.gridx = 1;
		northPanel.add(Box.createRigidArea(new Dimension(Field_SmallGapCte, 0)), gridConstraints);

		gridConstraints.gridx = 2;
		presentationLabel = new JLabel();
		northPanel.add(presentationLabel, gridConstraints);

		gridConstraints.gridx = 3;
		gridConstraints.weightx = 1;
		gridConstraints.fill = GridBagConstraints.HORIZONTAL;
		northPanel.add(Box.createHorizontalGlue(), gridConstraints);

		gridConstraints.gridx = 4;
		gridConstraints.weightx = 0;
		gridConstraints.fill = GridBagConstraints.NONE;
		northPanel.add(createToolsSubPanel(), gridConstraints);

		layerPanel.add(northPanel, BorderLayout.NORTH);

		// If creation of a tab panel instead of a simply panel.
		if (multiplePanelView) {
			if (logDebug) {
				log.debug("Using tabbed vendor list for thirdparties");
			}
			tabPanel = new JTabbedPane();
			layerPanel.add(tabPanel, BorderLayout.CENTER);

			// Add for STM32Cube FW panel
			NewObjectManagerPanel newObjectPanel = new NewObjectManagerPanel(this, "FW", Vendor_STShortCte,
			        enableRemoveFeature);
			newObjectPanelList.add(newObjectPanel);
			if (logDebug) {
				log.debug("Add panel (" + Vendor_STCubeCte + ")");
			}
			tabPanel.addTab(Vendor_STCubeCte, newObjectPanel);
			// Now add one per thirdparty
			final List<String> vendorList = updaterFile.getThirdPartyVendorList();
			for (String vendorName : vendorList) {
				if (logDebug) {
					log.debug("Add panel (" + vendorName + ")");
				}
				newObjectPanel = new NewObjectManagerPanel(this, "TP", vendorName, enableRemoveFeature);
				newObjectPanelList.add(newObjectPanel);
				tabPanel.addTab(vendorName, newObjectPanel);
			}
		} else {
			if (logDebug) {
				log.debug("Using Non Tabbed software list");
			}
			final NewObjectManagerPanel newObjectPanel = new NewObjectManagerPanel(this, "FW", Vendor_STShortCte,
			        enableRemoveFeature);
			newObjectPanelList.add(newObjectPanel);
			layerPanel.add(newObjectPanel, BorderLayout.CENTER);
		}

		layerPanel.add(createSouthButtonPanel(), BorderLayout.SOUTH);

		// Alter DnDTarget to load a dropped Cube file
		setDropTarget(new DropTarget() {
			private static final long serialVersionUID = 1L;

			public synchronized void drop(DropTargetDropEvent evt) {
				try {
					// Check status of buttons to see if application not busy.
					if (localFileButton.isEnabled()) {
						evt.acceptDrop(DnDConstants.ACTION_COPY);
					} else {
						JOptionPane.showMessageDialog(getParent(), "Updater currently busy.", Title_SelectLocalFileCte,
						        JOptionPane.ERROR_MESSAGE);
						evt.acceptDrop(DnDConstants.ACTION_NONE);
					}

					// Data is still read after ACTION_NONE. In that case getTransferData normally
					// throws, and the catch logs the failure so no load happens.
					List<File> droppedFiles = (List<File>) evt.getTransferable().getTransferData(
					        DataFlavor.javaFileListFlavor);
					if (droppedFiles != null) {
						if (droppedFiles.size() > 0) {
							// Only the first of several dropped files is processed.
							File droppedfile = droppedFiles.get(0);
							log.debug("Process dropped file name = " + droppedfile.getCanonicalPath());
							performLoadLocal(droppedfile.getCanonicalPath());
						}
					}
					evt.dropComplete(true);

				} catch (Exception ex) {
					log.debug("Unsupported Drag/Drop " + ex.getMessage());
				}
			}
		});

		// A user cannot shrink the dialog below the size chosen from the screen height.
		setMinimumSize(minimumSize);
		setLocationRelativeTo(parentFrame);
		validate();
		setContentPane(layerPanel);
	}

	/**
	 * define the southButtonPanel for all action that can be performed in the window.
	 *
	 * @return JButtonPanel which regroups all needed action button.
	 */
	private JPanel createSouthButtonPanel() {

		// Index of horizontal Field used by grid bag.
		int hPos = 0;

		final JPanel southPanel = new JPanel();
		final JPanel westButtonPanel = new JPanel();
		JPanel eastButtonPanel = new JPanel();

		southPanel.setLayout(new GridBagLayout());

		westButtonPanel.setLayout(new GridLayout(1, 2, 5, 5));
		if (enableRemoveFeature) {
			eastButtonPanel.setLayout(new GridLayout(1, 4, 5, 5));
		} else {
			eastButtonPanel.setLayout(new GridLayout(1, 3, 5, 5));
		}

		localFileButton = new JButton();
		localFileButton.setText(Button_LocalFileCte);
		localFileButton.setToolTipText(ToolTips_LocalFileCte);
		localFileButton.addActionListener(localFileButtonListener);
		westButtonPanel.add(localFileButton);

		manageUserThirdPartyButton = new JButton();
		manageUserThirdPartyButton.setText(Button_AddThirdParty);
		manageUserThirdPartyButton.setToolTipText(ToolTips_AddThirdParty);
		manageUserThirdPartyButton.addActionListener(manageTpButtonListener);
		westButtonPanel.add(manageUserThirdPartyButton);

		final GridBagConstraints gridConstraints = new GridBagConstraints();
		gridConstraints.gridy = 0;
		gridConstraints.gridx = hPos;
		gridConstraints.insets = new Insets(5, 5, 5, 5);
		gridConstraints.fill = GridBagConstraints.NONE;
		gridConstraints.weightx = 0;
		gridConstraints.anchor = GridBagConstraints.CENTER;
		southPanel.add(westButtonPanel, gridConstraints);

		hPos++;
		gridConstraints.gridx = hPos;
		gridConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridConstraints.weightx = 1;
		southPanel.add(Box.createHorizontalGlue(), gridConstraints);

		verifyButton = new JButton();
		verifyButton.setText(Button_RefreshCte);
		verifyButton.setToolTipText(ToolTips_RefreshCte);
		verifyButton.addActionListener(checkButtonListener);
		eastButtonPanel.add(verifyButton);

		installButton = new JButton();
		installButton.setText(Button_InstallCte);
		installButton.setToolTipText(ToolTips_InstallCte);
		installButton.addActionListener(installButtonListener);
		eastButtonPanel.add(installButton);

		removeButton = new JButton();
		removeButton.setText(Button_RemoveCte);
		removeButton.setToolTipText(ToolTips_RemoveCte);
		removeButton.addActionListener(removeButtonListener);
		if (enableRemoveFeature) {
			eastButtonPanel.add(removeButton);
		}

		closeButton = new JButton();
		closeButton.setText(Button_CloseCte);
		closeButton.addActionListener(cancelButtonListener);
		eastButtonPanel.add(closeButton);

		hPos++;
		gridConstraints.gridx = hPos;
		gridConstraints.fill = GridBagConstraints.NONE;
		gridConstraints.weightx = 0;
		southPanel.add(eastButtonPanel, gridConstraints);

		return southPanel;
	}

	/**
	 * create the tools menu sub-panel to allow expand/collapse and future NewLib properties management.
	 * 
	 * @return JPanel of all defined fields
	 */
	private JPanel createToolsSubPanel() {
		final JPanel toolsSubPanel = new JPanel();
		toolsSubPanel.setLayout(new BoxLayout(toolsSubPanel, BoxLayout.Y_AXIS));
		toolsSubPanel.add(createFiltersSubPanel());

		final JToolBar toolbar = new JToolBar();
		ImageIcon expandAllIcon;
		ImageIcon collapseAllIcon;

		// Icons are loaded next to ProxyChoiceTab's class, so expand.png and collapse.png must sit
		// in that package.
		expandAllIcon = new ImageIcon(ProxyChoiceTab.class.getResource("expand.png"));
		expandAllButton = new JButton(expandAllIcon);
		expandAllButton.addActionListener(collapseExpandButtonListener);
		expandAllButton.setToolTipText("Expand All");
		toolbar.add(expandAllButton);

		collapseAllIcon = new ImageIcon(ProxyChoiceTab.class.getResource("collapse.png"));
		collapseAllButton = new JButton(collapseAllIcon);
		collapseAllButton.addActionListener(collapseExpandButtonListener);
		collapseAllButton.setToolTipText("Collapse All");
		toolbar.add(collapseAllButton);

		final JPanel toolbarPanel = new JPanel();
		toolbarPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		toolbarPanel.add(toolbar, 0);
		toolsSubPanel.add(toolbarPanel);
		return toolsSubPanel;
	}

	/**
	 * create the filter subpanel based on checkbox fields.
	 * The checkboxes are created but not added to the panel.
	 * 
	 * @return JPanel of all defined fields
	 */
	private JPanel createFiltersSubPanel() {
		final JPanel filtersSubPanel = new JPanel();
		filtersSubPanel.setLayout(new BoxLayout(filtersSubPanel, BoxLayout.Y_AXIS));
		filtersSubPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

		// Filter by Label
		filterMade4STM32TPCheckBox = new JCheckBox();
		filterMade4STM32TPCheckBox.setText(CheckBox_TPShowMade4STM32);
		filterMade4STM32TPCheckBox.setToolTipText(ToolTips_FilterThirdParty);
		filterMade4STM32TPCheckBox.setActionCommand(CHECKBOX_FILTER_MADE4STM32);
		filterMade4STM32TPCheckBox.addActionListener(made4STM32Listener);
		filterMade4STM32TPCheckBox.setAlignmentX(Component.LEFT_ALIGNMENT);

		// Filter Denied
		filterDeniedTPCheckBox = new JCheckBox();
		filterDeniedTPCheckBox.setText(CheckBox_TPShowDenied);
		filterDeniedTPCheckBox.setToolTipText(ToolTips_FilterDenied);
		filterDeniedTPCheckBox.setActionCommand(CHECKBOX_FILTER_DENIED);
		filterDeniedTPCheckBox.addActionListener(deniedFilterListener);
		filterDeniedTPCheckBox.setAlignmentX(Component.LEFT_ALIGNMENT);

		// The checkboxes are not added to this panel, so it stays empty. Their state is still
		// toggled by changeButtonsState.
		return filtersSubPanel;
	}

	/**
	 * perform Local File Button Update.
	 * 
	 * @param filename : local file name to be processed.
	 * @return true if the file was accepted for installation, false otherwise.
	 */
	private boolean performLoadLocal(String filename) {
		String currentPathName;
		File selectedFile;
		String repositoryPathName;
		boolean retStatus = false;
		// An empty name returns false at once without building a File.
		if (!filename.isEmpty()) {
			selectedFile = new File(filename);
			// getParent() of a bare file name with no folder part returns null, so the name must
			// include a folder. Both the chooser and the drop handler pass full paths.
			currentPathName = selectedFile.getParent().replace("\\", "/");
			repositoryPathName = "";
			if (iniFileInfo != null) {
				repositoryPathName = iniFileInfo.getProperty("Path", "RepositoryPath", "");
			}
			// When no repository path is known, nothing is fired and false is returned, so a local
			// install can only start after an ini file has given that path.
			if (!repositoryPathName.isEmpty()) {
				repositoryPathName = repositoryPathName.replace("\\", "/");
				// When the stored repository path ends with "/", the same slash is added to the
				// file's folder. Without it, a file placed directly in the repository folder, for
				// example "C:/Repo" against "C:/Repo/", would not match startsWith and would slip
				// through the check.
				if (repositoryPathName.endsWith("/")) {
					currentPathName = currentPathName + "/";
				}
				// A plain prefix test, so any subfolder of the repository is refused too. After
				// this, backslashes are already turned into "/", so Windows and Unix paths compare
				// the same way.
				if (currentPathName.startsWith(repositoryPathName)) {
					JOptionPane
					        .showMessageDialog(getParent(), "You cannot select a file in STM32CubeMx Repository",
					                Title_SelectLocalFileCte, JOptionPane.ERROR_MESSAGE);
				} else {
					callerSignal.firePropertyChange(UpdaterDialog_LocalFileButton, Boolean.valueOf(false), filename);
					// Locks the whole dialog until the updater answers. The state is only reopened
					// by the next startCheckNewLibrary call.
					installOngoing = true;
					changeButtonsState(false);
					tabPanel.setEnabled(false);
					retStatus = true;
				}
			}
		}
		return retStatus;
	}

	/**
	 * change the action button enabling state based on status parameter.
	 * 
	 * @param enabled : button states
	 */
	private void changeButtonsState(boolean enabled) {
		verifyButton.setEnabled(enabled);
		installButton.setEnabled(enabled);
		removeButton.setEnabled(enabled);
		closeButton.setEnabled(enabled);
		expandAllButton.setEnabled(enabled);
		collapseAllButton.setEnabled(enabled);
		localFileButton.setEnabled(enabled);
		manageUserThirdPartyButton.setEnabled(enabled);
		filterMade4STM32TPCheckBox.setEnabled(enabled);
		filterDeniedTPCheckBox.setEnabled(enabled);
	}

	/**
	 * Compute the last date saved from previous check action.
	 * 
	 * @return string which describes the last delta from last check.
	 */
	private String getLastIntervalString() {
		String lastInterval = "";
		Date lastCheckDate;
		final Date actualDate = new Date();

		lastCheckDate = readCheckDate();
		// This is the elapsed milliseconds since the last check. With no stamp saved the check
		// date is the epoch, so the label shows a very large day count.
		final Date intervalDate = new Date(actualDate.getTime() - lastCheckDate.getTime());
		long interval = intervalDate.getTime();
		// Example: 2 h 59 min is 10,740,000 ms, shown as "2 hours". 50 hours is 180,000,000 ms,
		// shown as "2 days". Integer division always rounds down.
		if (interval < 3600000L) {
			lastInterval = "less than one hour";
		} else {
			if (interval < 86400000L) {
				lastInterval = String.valueOf(interval / 3600000L) + " hours";
			} else {
				lastInterval = String.valueOf(interval / 86400000L) + " days";
			}
		}
		lastInterval = "Releases Information was last refreshed " + lastInterval + " ago.";

		return lastInterval;
	}

	/**
	 * Read flag for last date check.
	 * 
	 * @return date
	 */
	private Date readCheckDate() {
		final Date lastCheckDate = new Date(0);
		Long checkDate;

		try {
			// Any failure reading the stamp falls back to 0, the epoch, instead of stopping the
			// dialog from opening.
			checkDate = iniFileInfo.getProperty("TimeDate", "LastCheckStamp", Long.valueOf(0));
		} catch (final Exception ex) {
			log.error(ex.getMessage());
			checkDate = Long.valueOf(0);
		}

		try {
			lastCheckDate.setTime(checkDate.longValue());
		} catch (final Exception ex) {
			lastCheckDate.setTime(0);
		}
		return lastCheckDate;
	}

	/**
	 * Save current window size.
	 */
	private void saveWindowSize() {
		int height;
		int width;

		if (iniFileInfo != null) {
			width = getWidth();
			height = getHeight();

			// The ini file is written only when the size differs from the one applied at start.
			// Note that userDimension is not updated after a save.
			if (((int) userDimension.getWidth() != width) || ((int) userDimension.getHeight() != height)) {
				iniFileInfo.setProperty("WindowSize", "NewLibWidth", String.valueOf(width));
				iniFileInfo.setProperty("WindowSize", "NewLibHeight", String.valueOf(height));
				iniFileInfo.save();
			}
		}
	}

	/**
	 * define listener for user defined Thirdparty
	 */
	private ActionListener manageTpButtonListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent event) {
			log.debug("Manage user defined Thirdparty");
			int updaterType;

			// An unset type defaults to 0, which counts as an analytics-enabled type. A
			// non-numeric value would throw NumberFormatException.
			updaterType = new Integer(iniFileInfo.getProperty("Version", "SoftType", String.valueOf(0)));
			if (updaterType == 0 || updaterType == 2) {
				PluginView analytics = PluginManage.getPlugin("AnalyticsPlugin");
				if (analytics != null) {
					analytics.getSpecificTask(0, "selectURLFromEmbSwManager");
				}
			}

			// The user defined URL window opens only when a proxy or connection check passes.
			// Otherwise the user is told to run a connection check first.
			if (MainUpdater.checkProxyConnection(iniFileInfo)) {
				if (userTpMgr != null) {
					userTpMgr.setLocationRelativeTo(NewLibManagerDialog.this);
					userTpMgr.startCheckUserTp();
				}
			} else {
				log.debug("No connection to Manage user defined Thirdparty");
				JOptionPane.showMessageDialog(NewLibManagerDialog.this,
				        "Please perform a connection check before defining new embedded software packs.",
				        Title_LibManagerCte, JOptionPane.ERROR_MESSAGE);
			}
		}
	};

	/**
	 * define listener for "expand/collapse" button.
	 */
	private ActionListener collapseExpandButtonListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent event) {
			boolean collapse = true;
			Object srcEvt = event.getSource();

			if (srcEvt == expandAllButton) {
				collapse = false;
			}

			if (newObjectPanelList != null) {
				for (NewObjectManagerPanel loopObjectPanel : newObjectPanelList) {
					loopObjectPanel.collapseExpandTable(collapse);
				}
			}
		}
	};

	/**
	 * define listener for "check" button.
	 */
	private ActionListener checkButtonListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent event) {
			int updaterType;

			updaterType = new Integer(iniFileInfo.getProperty("Version", "SoftType", String.valueOf(0)));
			if (updaterType == 0 || updaterType == 2) {
				PluginView analytics = PluginManage.getPlugin("AnalyticsPlugin");
				if (analytics != null) {
					analytics.getSpecificTask(0, "refreshFromEmbSwManager");
				}
			}
			saveWindowSize();
			callerSignal.firePropertyChange(UpdaterDialog_CheckUpdateForced, false, true);
			installOngoing = true;
			changeButtonsState(false);
			tabPanel.setEnabled(false);
		}
	};

	/**
	 * define Listener for "Install" button.
	 */
	private ActionListener installButtonListener = new ActionListener() {
		public void actionPerformed(ActionEvent event) {
			List<Object> selectedObjectList = new ArrayList<Object>();
			int updaterType;

			// Selections are gathered from every tab, so a single install request covers all
			// vendors.
			for (NewObjectManagerPanel newObjectPanel : newObjectPanelList) {
				selectedObjectList.addAll(newObjectPanel.getSelectedList());
			}
			if (!selectedObjectList.isEmpty()) {
				saveWindowSize();
				callerSignal.firePropertyChange(UpdaterDialog_InstallButton, Boolean.valueOf(false), selectedObjectList);
				installOngoing = true;
				changeButtonsState(false);
				tabPanel.setEnabled(false);
				updaterType = new Integer(iniFileInfo.getProperty("Version", "SoftType", String.valueOf(0)));
				if (updaterType == 0 || updaterType == 2) {
					PluginView analytics = PluginManage.getPlugin("AnalyticsPlugin");
					if (analytics != null) {
						// used to retrieved list of selected downloaded
						List<String> selectedFWPacks = new ArrayList<String>();
						List<String> selectedPacks = new ArrayList<String>();
						String packName = null;
						// Objects that are neither Firmware nor PackComponent are still installed,
						// but they are not reported to analytics.
						for (Object o : selectedObjectList) {
							if (o instanceof Firmware) {
								Firmware fw = (Firmware) o;
								packName = fw.getDisplayableName();
								selectedFWPacks.add(packName);
							} else if (o instanceof PackComponent) {
								PackComponent pc = (PackComponent) o;
								packName = pc.getDisplayableName();
								selectedPacks.add(packName);
							}
						}
						// LinkedHashMap keeps "FwDownloaded" before "PackDownloaded". An empty
						// category is left out instead of being sent as an empty list.
						HashMap<String, List<String>> map = new LinkedHashMap<String, List<String>>();
						if (!selectedFWPacks.isEmpty()) {
							map.put("FwDownloaded", selectedFWPacks);
						}
						if (!selectedPacks.isEmpty()) {
							map.put("PackDownloaded", selectedPacks);
						}
						analytics.getSpecificTask(4, map);

						analytics.getSpecificTask(0, "installFromEmbSwManager");
					}
				}

			} else {
				JOptionPane.showMessageDialog(getParent(), "No library are selected.", "New Library Manager",
				        JOptionPane.ERROR_MESSAGE);
			}

		}
	};

	/**
	 * define Listener for "Remove" button.
	 */
	private ActionListener removeButtonListener = new ActionListener() {
		public void actionPerformed(ActionEvent event) {
			int retValue = -1;
			List<Object> removeSelectiondObjectList = new ArrayList<Object>();
			List<List<String>> removeSelectionNamePathList = new ArrayList<List<String>>();
			int updaterType;

			for (NewObjectManagerPanel newObjectPanel : newObjectPanelList) {
				removeSelectiondObjectList.addAll(newObjectPanel.getRemoveSelectionList());
				removeSelectionNamePathList.addAll(newObjectPanel.getRemoveSelectionNamePathList());
			}
			if (removeSelectiondObjectList.size() != 0) {
				// request for confirmation
				retValue = JOptionPane
				        .showConfirmDialog(getParent(), buildDeleteConfirmationPanel(removeSelectionNamePathList),
				                DLG_CONFIRM_TITLE, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
				// A NO answer or a closed dialog leaves the state unchanged, with no event fired
				// and no lock.
				if (retValue == JOptionPane.YES_OPTION) {
					saveWindowSize();
					callerSignal.firePropertyChange(UpdaterDialog_RemoveButton, Boolean.valueOf(false),
					        removeSelectiondObjectList);
					installOngoing = true;
					changeButtonsState(false);
					tabPanel.setEnabled(false);
				}
			} else {
				JOptionPane.showMessageDialog(getParent(), "No library are selected.", "New Library Manager",
				        JOptionPane.ERROR_MESSAGE);
			}
			// Sent whether the user confirmed, declined or had nothing selected.
			updaterType = new Integer(iniFileInfo.getProperty("Version", "SoftType", String.valueOf(0)));
			if (updaterType == 0 || updaterType == 2) {
				PluginView analytics = PluginManage.getPlugin("AnalyticsPlugin");
				if (analytics != null) {
					analytics.getSpecificTask(0, "removeFromEmbSwManager");
				}
			}
		}
	};

	/**
	 * Create the dialog panel used to ask for deletion confirmation to user.
	 * 
	 * @param removeSelectionNamePathList : Filenames used to delete
	 * @return JPanel to be used in confirmation window.
	 */
	private JPanel buildDeleteConfirmationPanel(List<List<String>> removeSelectionNamePathList) {
		JPanel deleteConfirmationPanel = new JPanel();
		StringBuilder packDeleteList = new StringBuilder();

		deleteConfirmationPanel.setLayout(new BoxLayout(deleteConfirmationPanel, BoxLayout.Y_AXIS));
		deleteConfirmationPanel.add(new JLabel(DLG_CONFIRM_HEADER));
		deleteConfirmationPanel.add(new JLabel(DLG_CONFIRM_WARNING));
		deleteConfirmationPanel.add(new JLabel(" "));

		JTextArea listTextArea = new JTextArea();
		listTextArea.setFont(getFont());
		listTextArea.setLineWrap(false);
		listTextArea.setWrapStyleWord(false);
		listTextArea.setEditable(false);
		// A fully transparent background together with setOpaque(false) makes the list look like
		// plain label text inside the confirm dialog.
		listTextArea.setBackground((new Color(0, 0, 0, 0)));
		listTextArea.setOpaque(false);
		listTextArea.setHighlighter(null);

		if ((removeSelectionNamePathList != null) && (removeSelectionNamePathList.size() != 0)) {
			for (List<String> lstr : removeSelectionNamePathList) {
				// Each entry shows up to its first two strings, as " - name (path) ". Extra
				// strings are ignored, and an empty entry still adds a blank line.
				if (lstr.size() > 0) {
					packDeleteList.append(DLG_CONFIRM_DASH);
					packDeleteList.append(lstr.get(0));
				}
				if (lstr.size() > 1) {
					packDeleteList.append(" (");
					packDeleteList.append(lstr.get(1));
					packDeleteList.append(") ");
				}
				packDeleteList.append(DLG_CONFIRM_NEWLINE);
			}
		}
		// Replacing the whole selection sets the text, and moving the caret to 0 keeps the scroll
		// pane at the top of a long list.
		listTextArea.selectAll();
		listTextArea.replaceSelection(packDeleteList.toString());
		listTextArea.setCaretPosition(0);

		// Add to a scrollPane in order to have scrolling feature
		final STScrollPane scrolledText = new STScrollPane(listTextArea);
		scrolledText.setBorder(new EmptyBorder(0, 0, 0, 0));
		scrolledText.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrolledText.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrolledText.setPreferredSize(new Dimension(100, 80));
		scrolledText.setAlignmentX(Component.LEFT_ALIGNMENT);
		deleteConfirmationPanel.add(scrolledText);

		deleteConfirmationPanel.add(new JLabel(" "));
		deleteConfirmationPanel.add(new JLabel(DLG_CONFIRM_FOOTER));

		return deleteConfirmationPanel;
	}

	/**
	 * Define Listener for "Local File" button.
	 */
	private ActionListener localFileButtonListener = new ActionListener() {
		public void actionPerformed(ActionEvent event) {
			String currentPathFileName;
			File selectedFile;
			String currentPathName;
			int updaterType;

			currentPathFileName = "";

			updaterType = new Integer(iniFileInfo.getProperty("Version", "SoftType", String.valueOf(0)));
			if (updaterType == 0 || updaterType == 2) {
				PluginView analytics = PluginManage.getPlugin("AnalyticsPlugin");
				if (analytics != null) {
					analytics.getSpecificTask(0, "selectLocalFromEmbSwManager");
				}
			}

			final JFileChooser fileChooser = new JFileChooser();
			fileChooser.setFileView(new STFileView());
			fileChooser.setDialogTitle(Title_SelectLocalFileCte);
			fileChooser.setFileFilter(packOrZipFileFilter);
			if (iniFileInfo != null) {
				currentPathFileName = iniFileInfo.getProperty("Path", "LocalFilePath", "");
			}
			selectedFile = new File(currentPathFileName);
			fileChooser.setCurrentDirectory(selectedFile);
			int retValue = fileChooser.showOpenDialog(getParent());
			if (retValue == JFileChooser.APPROVE_OPTION) {
				selectedFile = fileChooser.getSelectedFile();
				currentPathFileName = selectedFile.getPath();
				if (performLoadLocal(currentPathFileName)) {
					// save path if process succeeded
					if (iniFileInfo != null) {
						// The folder, not the file, is stored. It is given back to the chooser
						// as its current folder next time, so the chooser opens there. This is
						// saved only when the load was accepted.
						currentPathName = selectedFile.getParent().replace("\\", "/");
						iniFileInfo.setProperty("Path", "LocalFilePath", currentPathName);
					}
					saveWindowSize();
				}
			}

		}
	};

	/**
	 * define Listener for "Cancel" button.
	 */
	private ActionListener cancelButtonListener = new ActionListener() {
		public void actionPerformed(ActionEvent event) {
			// The event is sent before the size is saved and the window is hidden, the same order
			// as on window closing.
			callerSignal.firePropertyChange(UpdaterDialog_CloseButton, false, true);
			saveWindowSize();
			setVisible(false);
		}
	};

	/**
	 * Define a new Action Listener to manage checkbox for made4STM32 event, when check status changed.
	 */
	private ActionListener made4STM32Listener = new ActionListener() {
		public void actionPerformed(ActionEvent event) {
			log.debug("made4STM32Filter checkbox event.");
			changeButtonsState(false);
			tabPanel.setEnabled(false);
			// Switch value
			filterMask ^= NEWOBJMGR_FILTER_MADE4STM32;
			callerSignal.firePropertyChange("NewLibManagerRefresh", false, true);
		}
	};

	/**
	 * Define a new Action Listener to manage checkbox for unsupported packs, when check status changed.
	 */
	private ActionListener deniedFilterListener = new ActionListener() {
		public void actionPerformed(ActionEvent event) {
			log.debug("deniedFilter checkbox event.");
			changeButtonsState(false);
			tabPanel.setEnabled(false);
			// Switch value
			filterMask ^= NEWOBJMGR_FILTER_DENIED;
			callerSignal.firePropertyChange("NewLibManagerRefresh", false, true);

		}
	};

	/**
	 * define Listener for Windows Adapter Event.
	 */
	private WindowAdapter windowAdapter = new WindowAdapter() {
		public void windowClosing(WindowEvent event) {
			log.debug("Trying to close windows");
			// The window close button behaves like Close only while Close is enabled, so the
			// dialog cannot be hidden during an operation. DO_NOTHING_ON_CLOSE set in the
			// constructor is what makes this check effective.
			if ((closeButton != null) && closeButton.isEnabled()) {
				callerSignal.firePropertyChange(UpdaterDialog_CloseButton, false, true);
				saveWindowSize();
				setVisible(false);
			} else {
				// need to manage forced stop here !
				log.debug("close windows not authorized while close button not enabled.");
			}
		}

		public void windowActivated(WindowEvent event) {
			// Fires on every activation, including when focus comes back from child dialogs.
			callerSignal.firePropertyChange(UpdaterDialog_Activated, false, true);
		}
	};

	/**
	 * Definition of filter management fields for Zip files.
	 */
	private FileFilter packOrZipFileFilter = new FileFilter() {

		public boolean accept(File file) {
			boolean retStatus = false;

			if (file.isFile()) {
				final String fileName = file.getName().toLowerCase();
				retStatus = ((fileName.endsWith(".zip")) || (fileName.endsWith(".pack")));
			}
			// Directories always pass so the chooser can still navigate into folders; plain files
			// pass only with a .zip or .pack extension, compared case-insensitively, so "PACK.ZIP"
			// is accepted too.
			return (file.isDirectory()) ? true : retStatus;
		}

		// The description of this filter
		public String getDescription() {
			return "STM32Cube Packages File (*.zip, *.pack)";
		}
	};

}
