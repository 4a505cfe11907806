/*
 * Shows the result of an update check in a non-modal dialog and reports the user's choices to the
 * parent object as property-change events. The constructor builds the hidden window, and
 * `startCheckUpdate` must run before the buttons are useful, because it stores the settings file
 * that `readCheckDate` and `saveWindowSize` read. Each panel in `updatePanelList` computes status
 * bits, which are OR-ed together and turned into the header text. Refresh and Install each fire
 * one event, set `installOngoing` and disable every button. While the buttons are disabled, panel
 * selection events and the window close box are ignored until the next `startCheckUpdate`.
 */
package com.st.microxplorer.plugins.updater.gui;

import com.st.microxplorer.plugin.PluginManage;
import com.st.microxplorer.plugin.PluginView;
import com.st.microxplorer.plugins.updater.engine.EngineConstants;
import com.st.microxplorer.plugins.updater.util.ParameterSetting;
import com.st.microxplorer.plugins.updater.xml.ComputerFile;
import com.st.microxplorer.plugins.updater.xml.Firmware;
import com.st.microxplorer.plugins.updater.xml.PackComponent;
import com.st.microxplorer.plugins.updater.xml.UpdaterFile;
import com.st.microxplorer.plugins.updater.xml.UpdtXmlConstants;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class UpdateManagerDialog extends JDialog implements GuiConstants, EngineConstants, UpdtXmlConstants, PropertyChangeListener {
    static final Logger log = Logger.getLogger(UpdateManagerDialog.class.getName());
   /**
    * Not read anywhere in this class; a compile-time false constant.
    */
   private static final boolean COLOR_DEBUG  = false;
   private static final long serialVersionUID = -3955943559496940495L;

	// Default size for Check All window
    private static final int CHECK_UPDATE_DIALOG_WIDTH 			= 770;
	private static final int CHECK_UPDATE_DIALOG_SMALL_HEIGHT 	= 480;	
	private static final int CHECK_UPDATE_DIALOG_DEFAULT_HEIGHT	= 580;
	/**
	 * Share of the screen height, in percent, that a stored window height may use before it is
	 * rejected.
	 */
	private static final int PERCENT_WINDOWS_HEIGHT = 90;

	private Frame				parentFrame;
    private JLayeredPane		layerPanel;
    private JLabel				iconUpdaterLabel;
    private JLabel      	  	presentationLabel;
    private JButton 			verifyButton;
    private JButton 			installButton;
    private JButton 			closeButton;
    private UpdateManagerPanel	updateManagerPanel;
    private List<UpdateManagerPanel> updatePanelList;
	private ParameterSetting	iniFileInfo 	= null;
    private PropertyChangeSupport callerSignal;
    private Dimension 			minimumSize;
    private Dimension 			userDimension;
    private String				updaterPathName = "";
    private boolean				firstStartCheck;
    private boolean				installOngoing = false;
    /**
     * Numeric product variant from the settings file; 3 and 4 narrow the status bits, the title
     * and the refresh event, while 0 and 2 enable analytics reporting.
     */
    private int                	updaterType		= 0;
    
    
	public UpdateManagerDialog(Object parent, Frame callerFrame, Image windowsIcon) {
        super(callerFrame, "Check Update Manager", false);

        this.setIconImage(windowsIcon);
        
        parentFrame = callerFrame;
        updatePanelList = new ArrayList<UpdateManagerPanel>();
		updaterPathName = System.getProperty("user.home") + "/.stm32cubemx/plugins/updater/";
		
		// Default case
		Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
		// Example: on an 800-pixel-high screen, 800 * 90 / 100 = 720, which is not below 580, so
		// the default 770x580 minimum is used. Screens under about 645 pixels get the smaller
		// 770x480 minimum.
		double maxScreenHeight = Math.round((screenSize.getHeight() * PERCENT_WINDOWS_HEIGHT) / 100);
		if (maxScreenHeight < CHECK_UPDATE_DIALOG_DEFAULT_HEIGHT) {
			this.minimumSize = new Dimension(CHECK_UPDATE_DIALOG_WIDTH, CHECK_UPDATE_DIALOG_SMALL_HEIGHT);
		} else {
			this.minimumSize = new Dimension(CHECK_UPDATE_DIALOG_WIDTH, CHECK_UPDATE_DIALOG_DEFAULT_HEIGHT);
		}

		this.userDimension = new Dimension(0,0);
		this.firstStartCheck = true;
		
		callerSignal = new PropertyChangeSupport(this);
		// The caller must implement PropertyChangeListener, otherwise this cast throws
		// ClassCastException; the dialog sends all its button and activation notifications through
		// this support object.
		callerSignal.addPropertyChangeListener((PropertyChangeListener)parent);

		// Add windows listeners
		this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE); 
		// With the default close operation set to do nothing, the adapter alone decides whether
		// the close box hides the window.
		this.addWindowListener(windowAdapter);

		// Define Fields
		defineWindowsFields();

		// Set dialog not visible
		this.setVisible(false);
    }
	
	public void startCheckUpdate(ParameterSetting iniFile, ComputerFile computerFile, UpdaterFile updaterFile) {
		int upd = 0;
		boolean invalidSize = false;
		
		// Get information of ini file to set Updater pathname
		iniFileInfo = iniFile;
		updaterPathName = iniFileInfo.getProperty("Path", "UpdaterPath", updaterPathName);
      	// Parsed from the stored string; a non-numeric value makes the Integer constructor throw
      	// NumberFormatException.
      	updaterType = new Integer(iniFileInfo.getProperty("Version", "SoftType", String.valueOf(0)));

      	// Stored size is applied only on the first call, so later checks keep whatever size the
      	// user has resized the window to.
      	if (firstStartCheck){
      		
      		int width = iniFileInfo.getProperty("WindowSize", "CheckLibWidth", Integer.valueOf(0));
      		int heigth = iniFileInfo.getProperty("WindowSize", "CheckLibHeight", Integer.valueOf(0));
      		
      		// Security checking
			Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
			double maxScreenHeight = Math.round((screenSize.getHeight() * PERCENT_WINDOWS_HEIGHT) / 100);
      	 	
			if (maxScreenHeight < heigth) invalidSize = true;
			// Any out-of-range value falls back to the minimum; for example, an absent width read
			// as 0 is below 770, so the full minimum size is used.
			if(heigth < minimumSize.getHeight()) invalidSize = true;
			if(width < minimumSize.getWidth()) invalidSize = true;
			 
			// Update size of plugin windows
			if (invalidSize) {
				userDimension.setSize(minimumSize);
			} else {
				userDimension.setSize(width, heigth);
			}
			this.setPreferredSize(userDimension);  
			this.revalidate();
			this.pack();

			firstStartCheck = false;
      	}

		// Define the install button is disable
		changeButtonsState(true);
		// All buttons are re-enabled after a previous refresh or install request, but Install
		// stays off until a panel reports a selection through `propertyChange`.
		installButton.setEnabled(false);
		installOngoing = false;

		for (UpdateManagerPanel clUpdatePanel:updatePanelList) {
			clUpdatePanel.startCheckUpdate(iniFileInfo, computerFile, updaterFile);
			// Status bits from every panel are merged with OR, so an update found by any panel
			// shows in the title.
			upd |= clUpdatePanel.getUpdateStatus();
		}

		switch(updaterType) {
			case 3: 
			case 4:
				// No widdle for STMCUFinder or STM8CubeMX, only software
				upd &= 0x11;
				break;
			default:
				break;
		}
		
		// Update top label
		presentationLabel.setText("<html><b>" + getUpdateTitle(upd) + "</b><br><br>" + getLastIntervalString() + "</html>");
		
      	// Show dialog
		this.setVisible(true);
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// While a refresh or install request is pending, selection changes cannot re-enable
		// Install. The new value is cast to Boolean, so panels must send a Boolean.
		if ((event.getPropertyName().equals(UpdateManager_AtLeastOneSelected)) && !installOngoing) {
			installButton.setEnabled((Boolean)event.getNewValue());
		}
	}

	
	private void defineWindowsFields() {

		// Define panel
    	layerPanel = new JLayeredPane();
    	layerPanel.setLayout(new BorderLayout());

	    // Instance and fill NORTH panel
    	JPanel northPanel  = new JPanel();
    	northPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    	// Loaded from a resource beside this class; the label and its icon are the left side of
    	// the header.
    	iconUpdaterLabel = new JLabel(new ImageIcon(UpdateManagerDialog.class.getResource("update_manager.png")));
    	northPanel.add(iconUpdaterLabel);
		northPanel.add(Box.createRigidArea(new Dimension(Field_SmallGapCte, 0)));
    	presentationLabel = new JLabel();
    	northPanel.add(presentationLabel);
    	layerPanel.add(northPanel, BorderLayout.NORTH);
    	
    	// Create panel for each main mode
    	updateManagerPanel = new UpdateManagerPanel(this, "");
    	// Only this single panel is registered; every loop over `updatePanelList` works on the
    	// same list.
    	updatePanelList.add(updateManagerPanel);
    	layerPanel.add(updateManagerPanel, BorderLayout.CENTER);
    	    	

	    // Instance and fill SOUTH panel
    	JPanel southPanel  = new JPanel();
    	southPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
    	southPanel.setAlignmentX(RIGHT_ALIGNMENT);

	    // Instance and fill SOUTH/CENTRAL panel
    	JPanel buttonPanel = new JPanel();
    	// One row with three cells gives the three buttons equal widths and a 5-pixel gap.
    	buttonPanel.setLayout(new GridLayout(1, 3, 5, 5));

		verifyButton = new JButton();
		verifyButton.setText(Button_RefreshCte);
		verifyButton.setActionCommand(Button_RefreshCte);
		verifyButton.setToolTipText(ToolTips_RefreshCte);
		verifyButton.addActionListener(checkButtonListener);
		buttonPanel.add(verifyButton);
		
		installButton = new JButton();
		installButton.setText(Button_InstallCte);
		installButton.setActionCommand(Button_InstallCte);
		installButton.addActionListener(installButtonListener);
		buttonPanel.add(installButton);
		
		closeButton = new JButton();
		closeButton.setText(Button_CloseCte);
		closeButton.setActionCommand(Button_CloseCte);
		closeButton.addActionListener(cancelButtonListener);
		buttonPanel.add(closeButton);
	
    	// Add CENTRAL panel to SOUTH panel
		southPanel.add(buttonPanel);

		// Add SOUTH panel to Update panel
    	layerPanel.add(southPanel, BorderLayout.SOUTH);
    	
		// Set content pane
		setContentPane(layerPanel);
		// Relies on the constructor having set `minimumSize` before calling this method.
		setMinimumSize(minimumSize);
        this.setLocationRelativeTo(parentFrame);
		validate();
	}
		
	// Concatenate base message depending on Update menu 
	private String getUpdateTitle(int upd) {
        String title = "";
        
		if (upd==0) {
			switch(updaterType) {
			case 3: 
				title = "STMCUFinder is up-to-date.";
				break;
			case 4:
				title = "STM8CubeMX is up-to-date.";
				break;
			default:
				title = "STM32CubeMX ,STM32Cube MCU packages and embedded software packs are up-to-date.";
				break;
			}
		} else {
			title = "Updates are available for ";
			boolean addComma = false;
			// Bits 0x01/0x10 add the tool name, 0x04/0x20 the MCU packages and 0x08/0x40 the
			// software packs. Example: upd = 0x28 skips the tool name, adds the packages phrase,
			// then a comma and the packs phrase, and ends with a period.
			if (((upd & 1)	== 1) || (upd & 0x10) == 0x10) {
				switch(updaterType) {
				case 3: 
					title += "STMCUFinder";
					break;
				case 4:
					title += "STM8CubeMX";
					break;
				default:
					title += "STM32CubeMX";
					break;
				}
				
				addComma = true;
			}
			
			if (((upd & 4)	== 4) || (upd & 0x20) == 0x20) {
				if (addComma) title += ",";
				title += " STM32Cube MCU Packages";
				addComma = true;
			}
			
			if (((upd & 8)	== 8) || (upd & 0x40) == 0x40) {
				if (addComma) title += ",";
				title += " embedded software packs";
				addComma = true;
			}
			
			title += ".";
		}
		return(title);
	}

	// Construct a string to indicate interval of time since last check of update
	private String getLastIntervalString(){
		String retInterval = "";
		
		// Get current date (present)
		Date actualDate = new Date();

		// Read date of last check
		Date lastCheckDate = readCheckDate();

		// The Date only carries the millisecond difference between now and the last stored check.
		Date intervalDate = new Date(actualDate.getTime()-lastCheckDate.getTime());
		
		long interval = intervalDate.getTime();

		// Convert interval in string
		if(interval<3600000L){
			retInterval = "less than one hour";
		}else{
			if(interval<86400000L){
				retInterval = String.valueOf(interval/3600000L) + " hours";
			}else{
				retInterval = String.valueOf(interval/86400000L) + " days";			
			}
		}
		retInterval = "Update Information was last refreshed " + retInterval + " ago.";
		
		return retInterval;
	}

	// Get last date when check was done
	private Date readCheckDate(){
		Date lastCheckDate 	= new Date(0);
		Long   checkDate 	= 0L;
		
		// Try to get date inside the IniFile
		try{
			// The lookup is typed by its Long default; a failing read is logged and treated as
			// epoch 0.
			checkDate = iniFileInfo.getProperty("TimeDate", "LastCheckStamp", Long.valueOf(0L));
		}
		catch(Exception ex) {
			log.error(ex.getMessage());
			checkDate = 0L;
		}

		// Convert long date in date format
		try{
			lastCheckDate.setTime(checkDate);
		}
		catch(Exception ex){
			// Parse of IniFile give an incorrect date, set date to epoch
			lastCheckDate.setTime(0);
		}
	
		return lastCheckDate;
	}

	// Change all buttons state
	private void changeButtonsState(boolean enable) {
		verifyButton.setEnabled(enable);
		installButton.setEnabled(enable);
		closeButton.setEnabled(enable);
	}							

	// Save window size
	private void saveWindowSize(){
		
		// Guards calls made before `startCheckUpdate` has stored a settings file, such as closing
		// a dialog that was never shown.
		if (iniFileInfo != null){
			
			int width = this.getWidth();
			int height = this.getHeight();
			
		 	// Writes and saves only when the current size differs from the size applied at the
		 	// first start check, so closing an unresized window touches no file.
		 	if (((int)userDimension.getWidth() != width) || ((int)userDimension.getHeight() != height)) {
				iniFileInfo.setProperty("WindowSize", "CheckLibWidth", String.valueOf(width));
				iniFileInfo.setProperty("WindowSize", "CheckLibHeight", String.valueOf(height));
				iniFileInfo.save();
		 	}
		}
	}

	// Manage checkButton action
	private ActionListener checkButtonListener = new ActionListener() {

		// actionPerformed 
		@Override
		public void actionPerformed(ActionEvent event) {
			String updateProperty;

			// Save window size if useful
			saveWindowSize();

			// Associate property according the updaterType
			switch(updaterType) {
			// Types 0 to 2 and any unknown value ask for a full check; types 3 and 4 ask for the
			// other check property.
			case 0:
			case 1:
			case 2:
				// Check for updates
				updateProperty = UpdaterDialog_CheckUpdateFull;
				break;
			case 3:
			case 4:
				// Check for STMCUFinder or STM8CubeMX updates
				updateProperty = UpdaterDialog_CheckUpdateDesc;
				break;
			default:
				updateProperty = UpdaterDialog_CheckUpdateFull;
				break;
			}
			
			// `PropertyChangeSupport` drops events whose old and new values are equal, so the
			// distinct false/true pair makes sure the event is always delivered.
			callerSignal.firePropertyChange(updateProperty, false, true);
			installOngoing = true;
			// Set all button in disable state
			changeButtonsState(false);
			
			// Only types 0 and 2 report to the analytics plugin, and only when that plugin is
			// found by name.
			if ((updaterType == 0) || (updaterType == 2)) {
				PluginView analyticTool = PluginManage.getPlugin("AnalyticsPlugin");
				if (analyticTool != null) {
					analyticTool.getSpecificTask(0, "refreshFromCheckForUpdatesW");
				}
			}
		}
	};

	// Manage InstallButton action
	private ActionListener installButtonListener = new ActionListener() {

		// actionPerformed 
		@Override
		public void actionPerformed(ActionEvent event) {
			// compute selected objects list
			List<Object> selectedObjectList = new ArrayList<Object>();
			for (UpdateManagerPanel updatePanel:updatePanelList) {
				// Gathers selections from all panels into one list, which becomes the new value of
				// the install event.
				selectedObjectList.addAll(updatePanel.getSelectedList());
			}
			
			if (!selectedObjectList.isEmpty()) {
				// Save window size if useful
				saveWindowSize();

				// The parent receives the combined selection list; an empty selection never
				// reaches this point and shows an error box instead.
				callerSignal.firePropertyChange(UpdaterDialog_InstallButton, false, selectedObjectList);
				installOngoing = true;
				// Set all button in disable state
				changeButtonsState(false);

				if ((updaterType == 0) || (updaterType == 2)) {
					PluginView analyticTool = PluginManage.getPlugin("AnalyticsPlugin");
					if (analyticTool != null) {
						List<String> selectedFWPacks = new ArrayList<String>();
						List<String> selectedPacks = new ArrayList<String>();
						String packName = null;
						// Objects that are neither `Firmware` nor `PackComponent` are still sent
						// to the parent but are left out of the analytics map.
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
						
						// A linked map keeps firmware names ahead of pack names, and each key is
						// added only when its list is non-empty.
						HashMap<String, List<String>> map = new LinkedHashMap<>();
						if (!selectedFWPacks.isEmpty()) {
							 map.put("FwDownloaded", selectedFWPacks);
						}
						if (!selectedPacks.isEmpty()) {
							 map.put("PackDownloaded", selectedPacks);
						}
						analyticTool.getSpecificTask(4, map);
						analyticTool.getSpecificTask(0, "installFromCheckForUpdatesW");
					}
				}
			} else {
				JOptionPane.showMessageDialog(getParent(), "No update are selected.", "Update Manager", JOptionPane.ERROR_MESSAGE);
			}
		}
	};

	// Manage cancelButton action
	private ActionListener cancelButtonListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent event) {
			// Save window size if useful
			saveWindowSize();

			// Unlike the other buttons, Close leaves all buttons enabled and just hides the
			// dialog.
			callerSignal.firePropertyChange(UpdaterDialog_CloseButton, false, true);
			setVisible(false);
		}
	};

	private WindowAdapter  windowAdapter = new WindowAdapter() {

        @Override
        public void windowClosing(WindowEvent event) {
       	 	// Save window size if useful
			if ((closeButton != null) && closeButton.isEnabled()){
				saveWindowSize();
				
        	 	// Invoke cancel button action
   				callerSignal.firePropertyChange(UpdaterDialog_CloseButton, false, true);
        	 	setVisible(false);
			}
         }

        // Fires on every activation of the window, not only the first one.
        @Override
        public void windowActivated(WindowEvent event){
  			// Give focus to my parent
        	callerSignal.firePropertyChange(UpdaterDialog_Activated, false, true);
        }
		};
	
	
}
