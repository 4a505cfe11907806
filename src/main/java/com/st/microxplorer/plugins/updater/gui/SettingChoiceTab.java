/*
 * Swing settings tab that loads updater preferences from a ParameterSetting into radio buttons,
 * check boxes and text fields, and writes them back when saved. The constructor builds every panel
 * but adds only those that match the given updater type. updateSettings must run before save,
 * since it stores the ParameterSetting and sets up the startup link file that save reads. User
 * clicks reach actionPerformed, which enables or disables the interval fields and keeps the
 * startup and no-keep-alive check boxes consistent through checkStartupEnable. Two InputVerifiers
 * limit the path syntax and the day intervals while the user edits.
 */
package com.st.microxplorer.plugins.updater.gui;

import com.st.microxplorer.plugins.updater.StandAloneUpdater;
import com.st.microxplorer.plugins.updater.engine.EngineConstants;
import com.st.microxplorer.plugins.updater.engine.UpdaterConstants;
import com.st.microxplorer.plugins.updater.util.ParameterSetting;
import com.st.microxplorer.plugins.updater.util.Utils;
import com.st.microxplorer.stobjects.STFileView;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystems;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Logger;

/**
 * This Tab allows to define software set by user, Informations are saved in
 * the ini file.
 * 
 */
public class SettingChoiceTab extends JPanel implements GuiConstants, EngineConstants, UpdaterConstants, ActionListener {
 
    /**
     * Used only when launching the shortcut helper in save fails.
     */
    static final Logger log = Logger.getLogger(SettingChoiceTab.class.getName());

    private static final boolean COLOR_DEBUG = false;
    
    /**
     * serial version Id
     */
    private static final long serialVersionUID = 4487261399895758673L;

    /**
     * default interval text tooltip
     */
    private static final String INTERVAL_TOOLTIP = "Interval must be in the range [1..99] days.";
    /**
     * folder path used to create the ShortCut
     */
    private static final String STARTUP_PATH = "/AppData/Roaming/Microsoft/Windows/Start Menu/Programs/Startup/";
    /**
     * file extension used for a link (shortcut)
     */
    private static final String SHORTCUT_EXTEND = ".lnk";
    /**
     * tooltip shown when the repository folder cannot be changed
     */
    private static final String REPOSITORY_CHANGE_TOOLTIP = "Repository folder could not be changed while a project is open";
    /**
     * title of the error dialogs
     */
    private static final String UPDATER_SETTING_TITLE = "Error in updater settings";
    /*
     * local variables for screen
     */
    /** Startup Panel */
    private JPanel startupSettingPanel;
    
    /** data refresh settings panel */
    private JPanel dataAutoRefreshPanel;
    
    /** info Settings Panel */
    private JPanel updateSettingsPanel;
    
    /** repository Path Panel */
    private JPanel repositoryPathPanel;

    /** button to choose the Repository Folder */
    private JButton repoBrowseButton;
    
    /** manual check radio button */
    private JRadioButton manualCheckRadioButton;
    /** automatic check radio button */
    private JRadioButton automaticCheckRadioButton;
    
    /** 'data-only' refresh at application start radio button (default) */
    private JRadioButton refreshDataOnlyRadioButton;
    /** 'data and docs' refresh at application start radio button  */
    private JRadioButton refreshDataDocRadioButton;
    /** Never refresh data/docs at application start radio button  */
    private JRadioButton refreshDataNoneRadioButton;

    /** STM32CubeUpdater is automatically started at user logon */
    private JCheckBox startupCheckBox;
    /**  STM32CubeUpdater is no keep-alive at user logon */
    private JCheckBox noKeepAliveCheckBox;

    /** repository folder label */
    private JLabel repositoryFolderLabel;

    /** automatic check interval label */
    private JLabel checkIntervalLabel;

    /**  'data' refresh interval label */
    private JLabel dataRefreshIntervalLabel;

    /** Repository Folder */
    private JTextField repositoryFolderText;

    /** interval between two checks text box */
    private JTextField checkIntervalText;

    /** interval between two data-refresh text box */
    private JTextField dataRefreshIntervalText;

    /** internal configuration parameters to save */
    private ParameterSetting iniFileInfo;
    /** shortcut to create/delete for starup sub-folder */
    private File startupLink;

    /** Keep-alive Settting Parameter */
    private boolean keepAlive;

    /**
     * Class constructor
     * 
     * @param updaterType : integer corresponding to the application type (STM32CubeMX, STM32CubeUpdater, ...)
     */
    public SettingChoiceTab(int updaterType) {
        super();
        // Starting value for the keep-alive flag; updateSettings replaces it from the settings
        // only when the stored check type is automatic.
        keepAlive = true; // by default
        // Builds all panels here, so every widget field is non-null before updateSettings or save
        // runs.
        defineWindowsFields(updaterType);
    }

    /**
     * Update repository settings and information according to the ini file
     * 
     * @param lFileInfo : Parameter Setting 
     * @param mcuIsLoaded : boolean true if an MCU is loaded
     * @return void.
     */
    public void updateSettings(ParameterSetting lFileInfo, boolean mcuIsLoaded) {
        Integer updaterType;
        
        // Get and Update Settings
        iniFileInfo = lFileInfo;

        repositoryFolderText.setText(iniFileInfo.getProperty("Path", "RepositoryPath", 
                System.getProperty("user.home").replace("\\","/") + "/STM32Cube/Repository/"));
                
        // While an MCU is loaded, both the text field and the Browse button are disabled and a
        // tooltip gives the reason; otherwise the tooltip is cleared.
        if (mcuIsLoaded) {
        	repositoryFolderText.setToolTipText(REPOSITORY_CHANGE_TOOLTIP);	        	       
        	repoBrowseButton.setEnabled(false);
        	repositoryFolderText.setEnabled(false);        	
        } else {
        	repositoryFolderText.setToolTipText(null);
        	repoBrowseButton.setEnabled(true);
        	repositoryFolderText.setEnabled(true);
        }

        // Update Intervals
        Integer checkType = iniFileInfo.getProperty("TimeDate", "CheckType", Integer.valueOf(1));
        // The Integer is unboxed for the switch. Any stored value other than 0 or 1 leaves both
        // radio buttons as they were. Selecting a mode also runs checkStartupEnable through
        // checkIntervalEnable, but the startup code further down sets the check boxes again, so
        // its result wins.
        switch (checkType) {
        case 0:
            manualCheckRadioButton.setSelected(true);
            checkIntervalEnable(false);
            break;
        case 1:
            automaticCheckRadioButton.setSelected(true);
            checkIntervalEnable(true);
            break;
        default:
            break;
        }

        Integer value = iniFileInfo.getProperty("TimeDate", "IntervalDayCheck", Integer.valueOf(5));
        checkIntervalText.setText(value.toString());

        // Data and Documentation refresh status
        value = iniFileInfo.getProperty("Data","DataRefresh", Integer.valueOf(1));
        // 0 selects no refresh and greys out the interval, 1 selects data only and 2 selects data
        // plus docs. Any other value falls back to the data-only button without changing whether
        // the interval field is enabled.
        switch (value) {
        case 0:
        	refreshDataNoneRadioButton.setSelected(true);
        	dataRefreshIntervalEnable(false);
        	break;
        case 1:
        	refreshDataOnlyRadioButton.setSelected(true);
        	dataRefreshIntervalEnable(true);
        	break;        	
        case 2:
        	refreshDataDocRadioButton.setSelected(true);
        	dataRefreshIntervalEnable(true);
        	break;
        default:
        	refreshDataOnlyRadioButton.setSelected(true);
        	break;
        }

        value = iniFileInfo.getProperty("Data", "DataIntervalDay", Integer.valueOf(3));
        dataRefreshIntervalText.setText(value.toString());

        // The type read from the settings decides visibility here. It can differ from the
        // constructor argument, and a panel that the constructor never added stays off screen
        // whatever its visibility flag.
        updaterType = iniFileInfo.getProperty("Version", "SoftType", Integer.valueOf(0));
        
        if (updaterType == 3) {
        	updateSettingsPanel.setVisible(false);
        } else {
        	updateSettingsPanel.setVisible(true);
        }
        
        boolean startupIsSelected =false;
        // The startup options appear only for type 1 when the os.name property contains "win" in
        // any case, for example "Windows 10".
        if ((updaterType == 1) && (System.getProperty("os.name").toLowerCase().indexOf("win") != -1))  {
            startupSettingPanel.setVisible(true);
            
            // check if Shortcut is created in startup folder
            startupLink = new File(System.getProperty("user.home") + STARTUP_PATH + "STM32CubeUpdater" + SHORTCUT_EXTEND);
            // The startup check box reflects whether the link file already exists in the user's
            // Startup folder, not any stored setting.
            startupIsSelected = startupLink.exists();
            
	        // In manual mode the no-keep-alive box is greyed out and the stored KeepAlive value is
	        // not read, so keepAlive keeps its earlier value.
	        if (checkType != 1) {
	        	noKeepAliveCheckBox.setEnabled(false);	    	
	        } else {
	        	// Boolean parses the stored text case-insensitively: "TRUE" gives true and any
	        	// other text gives false.
	        	keepAlive = (new Boolean(iniFileInfo.getProperty("TimeDate", "KeepAlive", "true"))).booleanValue();
	        	noKeepAliveCheckBox.setEnabled(true);
	        	// The two boxes split one existing link by the keep-alive flag. With the link
	        	// present and keepAlive false, only no-keep-alive is ticked. With keepAlive true,
	        	// only the startup box is ticked (next statement). With no link, neither box is
	        	// ticked.
	        	noKeepAliveCheckBox.setSelected(startupIsSelected && !keepAlive);
	        }
	        
	        startupCheckBox.setSelected(startupIsSelected && keepAlive);
        } else {
            startupSettingPanel.setVisible(false);        	        	        	
        }
        
        // Uses the same type set as defineWindowsFields (0, 2 and 3), so the refresh panel shows
        // only where it was added.
        if ((updaterType == 3) || (updaterType == 0) || (updaterType == 2))  {
        	dataAutoRefreshPanel.setVisible(true);
        } else {
        	dataAutoRefreshPanel.setVisible(false);        	            	
        }            
    }

    /**
     * Store repository parameters in the ini file
     * 
     * @return 0 on error, 1 if saved, 3 if saved and the repository folder changed
     */
    public int save() {
        // Result codes: 1 means saved, 1 + 2 = 3 means saved and the repository path changed, and
        // 0 means the interval check failed and nothing was written.
        int retValue = 1;
        
        // Empty or non-numeric text becomes 5 and so passes the zero test below. Only a literal 0
        // (or "-0", "+0") with automatic mode selected gives the error.
        int value = getStringValue(checkIntervalText.getText(), 5);

        if (automaticCheckRadioButton.isSelected() && value == 0) {
            JOptionPane.showMessageDialog(this, "For Automatic Check, Interval Time cannot be 0 day.", UPDATER_SETTING_TITLE, JOptionPane.ERROR_MESSAGE);
            retValue = 0;
        }
        
        // When validation fails, nothing is written to the settings and the startup link is left
        // alone.
        if (retValue != 0) {
        	// remove trailing spaces for repository path if any
            String trimmedRepoPath = Utils.removeTrailingSpaces(repositoryFolderText.getText());
            // The trimmed text is compared with the stored path. For example, changing "C:/repo"
            // to "C:/repo2" returns 3, so the caller can react to the new folder.
            if (!iniFileInfo.getProperty("Path", "RepositoryPath").equals(trimmedRepoPath)) {
               	retValue += 2;	// to identify the change                 
            }    
            iniFileInfo.setProperty("Path", "RepositoryPath", trimmedRepoPath);

            if (manualCheckRadioButton.isSelected()) {
                iniFileInfo.setProperty("TimeDate", "CheckType", String.valueOf(0));
            } else {
                iniFileInfo.setProperty("TimeDate", "CheckType", String.valueOf(1));
            }

            // Stores the field text itself, not the parsed value used in the check above.
            iniFileInfo.setProperty("TimeDate", "IntervalDayCheck", checkIntervalText.getText());       
            // Patch Setting update
            iniFileInfo.setProperty("TimeDate", "PatchUpdate", String.valueOf(0)); 
            
            // The three tests are separate, but the ButtonGroup allows at most one selection. If
            // none is selected, for example before updateSettings has chosen one, DataRefresh
            // keeps its previous value.
            if (refreshDataNoneRadioButton.isSelected()) {
                iniFileInfo.setProperty("Data", "DataRefresh", String.valueOf(0));
            }
            
            if (refreshDataOnlyRadioButton.isSelected()) {
                iniFileInfo.setProperty("Data", "DataRefresh", String.valueOf(1));
            }
            
            if (refreshDataDocRadioButton.isSelected()) {
                iniFileInfo.setProperty("Data", "DataRefresh", String.valueOf(2));
            }
            
            // Like the check interval, the raw text of the field is stored.
            iniFileInfo.setProperty("Data", "DataIntervalDay", dataRefreshIntervalText.getText());

            // keep alive parameter
            keepAlive = !noKeepAliveCheckBox.isSelected();
            // Written whether or not the startup panel is shown, so a hidden panel still stores
            // true unless the box was left ticked.
            iniFileInfo.setProperty("TimeDate", "KeepAlive", String.valueOf(keepAlive));
            
            // Process Shortcut in startup folder according to selection
            if (startupSettingPanel.isVisible()) {
                // Either box being ticked means a startup link is wanted. It is created only if
                // missing and the executable exists next to the application path; otherwise any
                // existing link is removed.
                if(startupCheckBox.isSelected() || noKeepAliveCheckBox.isSelected()) {
                	if(!startupLink.exists()) {
                		File originFile = new File(StandAloneUpdater.getApplicationPath() + "STM32CubeUpdater" + ".exe");
                		if (originFile.exists()) {
                			Runtime runtime = Runtime.getRuntime();
                			// The Shortcut helper is expected in a util folder next to the
                			// executable. It receives the link path together with the executable's
                			// path and folder.
                			String[] arguments = {originFile.getParent() + "/util/Shortcut.exe", 
                					"/F:" +startupLink.getAbsolutePath() ,"/A:C",
                					"/T:"+ originFile.getAbsolutePath(), "/P:StartWindows",
                					"/W:"+ originFile.getParent(), "/I:"+ originFile.getAbsolutePath(), "/D:STM32CubeUpdater" };
                			try {
                				// Runtime.exec starts the helper without waiting for it, so the
                				// link may not exist yet when save returns. A launch failure is
                				// only logged and does not change the return code.
                				runtime.exec(arguments );
                			} catch (IOException exception) {
                				log.error("Error on ShortCut Creation.");                				
                			}                			
                		}
                	}
                } else {
                	if(startupLink.exists()) {
                		// Reached when neither startup box is ticked; removes the existing link so
                		// the updater no longer starts at logon.
                		startupLink.delete();
                	}
                }
            }
            
            // Every property set above is persisted in this single call, and only on the success
            // path.
            iniFileInfo.save();
        } 
            
        return retValue;
    }

    /**
     * Called when a user interface action is performed.
     * Allow to set Repository folder (default is STM32Cube/repository)
     * 
     * @param evt is the event of user interface action
     * @return void.
     */
    @Override
    public void actionPerformed(ActionEvent evt) {
        // Each widget uses its label constant as its action command, so the tests below match the
        // command against those constants.
        String actionName = evt.getActionCommand();
        if (actionName.equals(Button_BrowseCte)) {
            // Directory-only chooser that starts at the path currently typed. The text changes
            // only when the user approves a folder; cancelling keeps it.
            JFileChooser fileChooser = new JFileChooser();
            fileChooser.setFileView(new STFileView());
            fileChooser.setDialogTitle("Choice Firmware Repository Folder");
            fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            fileChooser.setSelectedFile(new File(repositoryFolderText.getText()));
            int result = fileChooser.showOpenDialog(this);
            if (result == JFileChooser.APPROVE_OPTION) {
                repositoryFolderText.setText(fileChooser.getSelectedFile().getPath());
            }
        }

        // Manual mode greys out the interval field. Through checkIntervalEnable it also converts a
        // ticked no-keep-alive box into a plain startup choice.
        if (actionName.equals(Label_ManualCheckCte)) {
            checkIntervalEnable(false);

        }

        if (actionName.equals(Label_AutomaticCheckCte)) {
            checkIntervalEnable(true);
        }	

        // Both startup check boxes pass their own command on, so checkStartupEnable can clear the
        // other box.
        if (actionName.equals(Label_StartupCheckCte)) {
        	checkStartupEnable(actionName);
		}
        
        if (actionName.equals(Label_KeepAliveCte)) {
        	checkStartupEnable(actionName);
      }

        // Turning refresh off only greys out the interval; the typed value is kept and still
        // saved.
        if (actionName.equals(Label_NoDataRefreshCte)) { 
        	dataRefreshIntervalEnable(false);
        }
        
        if (actionName.equals(Label_DataOnlyDataRefreshCte)) {
        	dataRefreshIntervalEnable(true);        	
        }
        
        if (actionName.equals(Label_DataDocDataRefreshCte)) {
        	dataRefreshIntervalEnable(true);        	
        }        
    }

    /**
     * Define screen Items
     * 
     * @param updaterType Updater Type (STM32CubeMX, STM32 STANDALONEUpdater, ...)
     * 
     * @return void.
     */
    private void defineWindowsFields(int updaterType) {

        // Repository Folder panel
        JPanel northPanel = new JPanel();
        // Panels are stacked vertically with a small rigid gap after each one that is added.
        northPanel.setLayout(new BoxLayout(northPanel, BoxLayout.Y_AXIS));
        
        northPanel.add(Box.createRigidArea(new Dimension(0, Field_SmallGapCte)));
       
        // Each panel is always created, even when it is not added, because updateSettings and save
        // use its widgets for every type.
        createRepositoryPathPanel();
        // Type 4 leaves the repository path section out of the layout.
        if (updaterType != 4) {
            northPanel.add(repositoryPathPanel);
            northPanel.add(Box.createRigidArea(new Dimension(0, Field_SmallGapCte)));
        }

        // Update panel
        createUpdateSettingsPanel();
        // Type 3 leaves out the check-for-updates section; updateSettings hides it for the same
        // type.
        if (updaterType != 3) {
            northPanel.add(updateSettingsPanel);
            northPanel.add(Box.createRigidArea(new Dimension(0, Field_SmallGapCte)));
        }
        
        // Startup panel 
        
        createStandaloneUPDSettingsPanel();
        // Only type 1 gets the startup section in the layout.
        if (updaterType == 1)  {
            northPanel.add(startupSettingPanel);
            northPanel.add(Box.createRigidArea(new Dimension(0, Field_SmallGapCte)));
        }
        
        createDataAutoRefreshSubPanel();
        if ((updaterType == 3) || (updaterType == 0) || (updaterType == 2)) {
        	northPanel.add(dataAutoRefreshPanel);
        	northPanel.add(Box.createRigidArea(new Dimension(0, Field_SmallGapCte)));       
        }
        
        // Placing the stack in NORTH keeps the panels at their preferred height at the top instead
        // of stretching them to fill the tab.
        setLayout(new BorderLayout());
        add(northPanel, BorderLayout.NORTH);        
    }

    /**
     * Create startup Settings Panel (only for standalone updater)
     * 
     * @return void.
     */
    private void createStandaloneUPDSettingsPanel() {        
    	// Sub Panel 1
        startupSettingPanel = new JPanel();
        // Vertical box of two left-aligned rows, one per check box, inside a titled border.
        startupSettingPanel.setLayout(new BoxLayout(startupSettingPanel, BoxLayout.Y_AXIS));
        startupSettingPanel.setBorder(BorderFactory.createTitledBorder(Label_StartupPanelCte));
        startupSettingPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);

        startupSettingPanel.add(Box.createRigidArea(new Dimension(0, Field_SmallGapCte)));
        
        
        // Start with windows
        JPanel tmpPanel = new JPanel();
        tmpPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        tmpPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);

        startupCheckBox = new JCheckBox();
        startupCheckBox.setText(Label_StartupCheckCte);
        startupCheckBox.setAlignmentX(JRadioButton.LEFT_ALIGNMENT);
        // The action command equals the label constant, which is what actionPerformed and
        // checkStartupEnable match against.
        startupCheckBox.setActionCommand(Label_StartupCheckCte);
        startupCheckBox.addActionListener(this);
        // At init, always enabled (notably based on last check settings)
        // but further changes may be done in specific function
        startupCheckBox.setEnabled(true);
        tmpPanel.add(startupCheckBox); 

        startupSettingPanel.add(tmpPanel);

        
        // No Keep-alive   
        tmpPanel = new JPanel();
        tmpPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        tmpPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);

        noKeepAliveCheckBox = new JCheckBox();
        noKeepAliveCheckBox.setText(Label_KeepAliveCte);
        noKeepAliveCheckBox.setAlignmentX(JRadioButton.LEFT_ALIGNMENT);
        // This box clears the startup box when ticked (see checkStartupEnable). When both are
        // saved, keepAlive is written as the inverse of this box.
        noKeepAliveCheckBox.setActionCommand(Label_KeepAliveCte);
        noKeepAliveCheckBox.addActionListener(this);
        // At init, always enabled, approach further
        // to avaoid conflict setting
        noKeepAliveCheckBox.setEnabled(true);
        tmpPanel.add(noKeepAliveCheckBox);

        startupSettingPanel.add(tmpPanel);
        startupSettingPanel.add(Box.createRigidArea(new Dimension(0, Field_SmallGapCte)));
    }

    /**
     * Create check and Update Settings Panel
     * 
     * @return void.
     */
    private void createUpdateSettingsPanel() {
        
        // Sub Panel 1
        updateSettingsPanel = new JPanel();
        updateSettingsPanel.setLayout(new BoxLayout(updateSettingsPanel, BoxLayout.Y_AXIS));
        updateSettingsPanel.setBorder(BorderFactory.createTitledBorder(Label_CheckUpdateCte));
        updateSettingsPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);

        updateSettingsPanel.add(Box.createRigidArea(new Dimension(0, Field_SmallGapCte)));

        // The group makes manual and automatic checking mutually exclusive.
        ButtonGroup buttonGroup = new ButtonGroup();

        // Manual check
        JPanel tmpPanel = new JPanel();
        tmpPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        tmpPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);

        manualCheckRadioButton = new JRadioButton(Label_ManualCheckCte);
        manualCheckRadioButton.setActionCommand(Label_ManualCheckCte);
        manualCheckRadioButton.addActionListener(this);
        tmpPanel.add(manualCheckRadioButton);
        buttonGroup.add(manualCheckRadioButton);
        updateSettingsPanel.add(tmpPanel);

        // Automatic check
        tmpPanel = new JPanel();
        tmpPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        tmpPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);

        automaticCheckRadioButton = new JRadioButton(Label_AutomaticCheckCte);
        automaticCheckRadioButton.setActionCommand(Label_AutomaticCheckCte);
        automaticCheckRadioButton.addActionListener(this);
        tmpPanel.add(automaticCheckRadioButton);
        buttonGroup.add(automaticCheckRadioButton);

        // A 25-pixel horizontal gap separates the automatic radio button from its interval label
        // and field on the same row.
        tmpPanel.add(Box.createRigidArea(new Dimension(25, 0)));
        checkIntervalLabel = new JLabel(Label_IntervalCheckCte);
        tmpPanel.add(checkIntervalLabel);
        // A three-column field for a day count of 1 to 99. intervalVerifier resets bad input to
        // the default of 5.
        checkIntervalText = new JTextField("", 3);
        // The same verifier instance serves both interval fields and picks its default by
        // comparing the source with dataRefreshIntervalText.
        checkIntervalText.setInputVerifier(intervalVerifier);
        checkIntervalText.setToolTipText(INTERVAL_TOOLTIP);
        tmpPanel.add(checkIntervalText);
        updateSettingsPanel.add(tmpPanel);

        updateSettingsPanel.add(Box.createRigidArea(new Dimension(0, Field_SmallGapCte)));        
    }

    /**
     * Create Panel to set Repository Path
     * 
     * @return void.
     */
    private void createRepositoryPathPanel() {
        repositoryPathPanel = new JPanel();
        repositoryPathPanel.setLayout(new BoxLayout(repositoryPathPanel, BoxLayout.Y_AXIS));
        repositoryPathPanel.setBorder(BorderFactory.createTitledBorder(Label_SettingRepositoryCte));
        repositoryPathPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);

        repositoryPathPanel.add(Box.createRigidArea(new Dimension(0, Field_SmallGapCte)));

        JPanel tmpPanel = new JPanel();
        tmpPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        tmpPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);

        repositoryFolderLabel = new JLabel(Label_SettingRepoFolderCte);
        repositoryFolderLabel.setAlignmentX(JTextField.LEFT_ALIGNMENT);
        tmpPanel.add(repositoryFolderLabel);
        repositoryPathPanel.add(tmpPanel);

        tmpPanel = new JPanel();
        // GridBag with weightx 0.5 on the text field and 0 on the button lets the path field take
        // the extra width while the button keeps its size.
        tmpPanel.setLayout(new GridBagLayout());
        tmpPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);

        GridBagConstraints gridConstraints = new GridBagConstraints();
        gridConstraints.insets = new Insets(5, 5, 5, 5);

        gridConstraints.gridy = 0;
        gridConstraints.gridx = 0;
        gridConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridConstraints.weightx = 0.5;
        repositoryFolderText = new JTextField();
        repositoryFolderText.setAlignmentX(JTextField.LEFT_ALIGNMENT);
        // Checks path syntax only when focus leaves the field; the folder does not have to exist.
        repositoryFolderText.setInputVerifier(pathVerifier);
        tmpPanel.add(repositoryFolderText, gridConstraints);

        gridConstraints.gridx = 1;
        gridConstraints.fill = GridBagConstraints.NONE;
        gridConstraints.weightx = 0.0;
        repoBrowseButton = new JButton();
        repoBrowseButton.setText(Button_BrowseCte);
        repoBrowseButton.setActionCommand(Button_BrowseCte);
        repoBrowseButton.addActionListener(this);
        repoBrowseButton.setAlignmentX(JButton.LEFT_ALIGNMENT);
        tmpPanel.add(repoBrowseButton, gridConstraints);

        repositoryPathPanel.add(tmpPanel);
        repositoryPathPanel.add(Box.createRigidArea(new Dimension(0, Field_SmallGapCte)));        
    }

    /**
     * Create Data and Documentationx auto-refresh Panel
     * 
     * @return void.
     */
    private void createDataAutoRefreshSubPanel() {
        dataAutoRefreshPanel = new JPanel();
        dataAutoRefreshPanel.setLayout(new BoxLayout(dataAutoRefreshPanel, BoxLayout.Y_AXIS));
        dataAutoRefreshPanel.setBorder(BorderFactory.createTitledBorder(Label_DataRefreshTypeCte));
        dataAutoRefreshPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);


        // The group keeps at most one of the three refresh modes selected.
        ButtonGroup buttonGroup = new ButtonGroup();

        // none
        JPanel tmpPanel = new JPanel();
        FlowLayout flowLayout = new FlowLayout(FlowLayout.LEFT);
    	// Zero vertical gap keeps the three radio rows and the interval row close together.
    	flowLayout.setVgap(0);             
        tmpPanel.setLayout(flowLayout);
        tmpPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);

        refreshDataNoneRadioButton = new JRadioButton(Label_NoDataRefreshCte);
              
        refreshDataNoneRadioButton.setActionCommand(Label_NoDataRefreshCte);
        refreshDataNoneRadioButton.addActionListener(this);
        refreshDataNoneRadioButton.setAlignmentX(JButton.LEFT_ALIGNMENT);
        refreshDataNoneRadioButton.setToolTipText(ToolTip_NoDataRefreshCte);
        tmpPanel.add(refreshDataNoneRadioButton);
        buttonGroup.add(refreshDataNoneRadioButton);
        dataAutoRefreshPanel.add(tmpPanel);
        
        // data-only
        tmpPanel = new JPanel();
        flowLayout = new FlowLayout(FlowLayout.LEFT);
    	flowLayout.setVgap(0);                    
        tmpPanel.setLayout(flowLayout);
        tmpPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);

        refreshDataOnlyRadioButton = new JRadioButton(Label_DataOnlyDataRefreshCte);
              
        refreshDataOnlyRadioButton.setActionCommand(Label_DataOnlyDataRefreshCte);
        refreshDataOnlyRadioButton.addActionListener(this);
        refreshDataOnlyRadioButton.setAlignmentX(JButton.LEFT_ALIGNMENT);
        refreshDataOnlyRadioButton.setToolTipText(ToolTip_DataOnlyDataRefreshCte);
        tmpPanel.add(refreshDataOnlyRadioButton);
        buttonGroup.add(refreshDataOnlyRadioButton);
        dataAutoRefreshPanel.add(tmpPanel);

        // data and docs
        tmpPanel = new JPanel();
        flowLayout = new FlowLayout(FlowLayout.LEFT);
    	flowLayout.setVgap(0);                    
        tmpPanel.setLayout(flowLayout);
        tmpPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);

        refreshDataDocRadioButton = new JRadioButton(Label_DataDocDataRefreshCte);
              
        refreshDataDocRadioButton.setActionCommand(Label_DataDocDataRefreshCte);
        refreshDataDocRadioButton.addActionListener(this);
        refreshDataDocRadioButton.setToolTipText(ToolTip_DataDocDataRefreshCte);
        refreshDataDocRadioButton.setAlignmentX(JButton.LEFT_ALIGNMENT);
        tmpPanel.add(refreshDataDocRadioButton);
        buttonGroup.add(refreshDataDocRadioButton);
        dataAutoRefreshPanel.add(tmpPanel);
        
        // A medium gap separates the mode choices from the interval row.
        dataAutoRefreshPanel.add(Box.createRigidArea(new Dimension(0, Field_MediumGapCte))); 
                
        // Update Interval in days
        tmpPanel = new JPanel();
        flowLayout = new FlowLayout(FlowLayout.LEFT);
    	flowLayout.setVgap(0);             
        tmpPanel.setLayout(flowLayout);
        tmpPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);

        dataRefreshIntervalLabel = new JLabel(Label_DataRefreshCheckCte);
        dataRefreshIntervalLabel.setAlignmentX(JTextField.LEFT_ALIGNMENT);
        tmpPanel.add(dataRefreshIntervalLabel);
        // Shares intervalVerifier with the check interval field, but empty or out-of-range input
        // here is reset to 3 instead of 5.
        dataRefreshIntervalText = new JTextField("", 3);
        dataRefreshIntervalText.setInputVerifier(intervalVerifier);
        dataRefreshIntervalText.setToolTipText(INTERVAL_TOOLTIP);
        tmpPanel.add(dataRefreshIntervalText);
        dataAutoRefreshPanel.add(tmpPanel);
    }

    
    /**
     * Input Verifier to check that the repository path entered by user is valid
     */
    private InputVerifier pathVerifier = new InputVerifier() {
        @Override
        public boolean verify(JComponent input) {
        	boolean accepted = true;

            JTextComponent source = (JTextComponent) input;
            String text = source.getText();

            // Empty text is accepted without any check. Otherwise the default file system must be
            // able to parse the text as a path; for example, on Windows a name containing '<' is
            // rejected with an error dialog.
            if (!text.isEmpty()) {    
            	try {
            		FileSystems.getDefault().getPath(text);
            	} catch (Exception ex) {
            		accepted = false;
            		// not a valid repository Path
            		JOptionPane.showMessageDialog(getParent(), "The given repository path is invalid", UPDATER_SETTING_TITLE,
            				JOptionPane.ERROR_MESSAGE);            		
            	}
            }
            
            // When this returns false, Swing keeps the focus in the path field.
            return accepted;
        }
    };

    /**
     * Input Verifier to check intervals entered by user
     */
    private InputVerifier intervalVerifier = new InputVerifier() {
        @Override
        public boolean verify(JComponent input) {
            /* check if interval entered are OK */
        	boolean accepted = true;

            JTextComponent source = (JTextComponent) input;
            String text = source.getText();

            // Empty input is accepted and replaced by the default: 3 for the data refresh field
            // and 5 for the check field.
            if (text.isEmpty()) {
               if (source == dataRefreshIntervalText) {
            	   source.setText(new Integer(3).toString());
               } else {
            	   source.setText(new Integer(5).toString());  
               }
            } else {
                // The -1 start value makes non-numeric text fail the range test below, because the
                // parse error is swallowed.
                int value = -1;
                try {
                    value = Integer.parseInt(text);
                }
                catch (NumberFormatException exception) {
                }
    
                // Accepts 1 to 99. For example "120" or "abc" shows the dialog and resets the
                // field to its default. The verifier returns false, so focus stays, but the next
                // check of the reset text passes.
                if ((value < 1) || (value > 99)) {
                	accepted = false;
                    JOptionPane.showMessageDialog(getParent(),
                                "For Automatic Check, the interval set must be in the following range: [1..99].",
                                UPDATER_SETTING_TITLE,
                                JOptionPane.ERROR_MESSAGE);
                    if (source == dataRefreshIntervalText) {
                 	   source.setText(new Integer(3).toString());
                    } else {
                 	   source.setText(new Integer(5).toString());  
                    }
                }
            }

            return accepted;
        }
    };

    /* Do not allow to change between interval if Automatic Check is not selected
       must update startup setting due to interval change
     */
    private void checkIntervalEnable(boolean enable) {
        // Both the label and the text field are toggled. checkStartupEnable reads the label's
        // enabled state to know whether automatic checking is on.
        checkIntervalLabel.setEnabled(enable);
        checkIntervalText.setEnabled(enable);        
        // The empty command matches neither check box, so only the enable and disable logic at the
        // end of checkStartupEnable runs.
        checkStartupEnable("");        
    }

    /*
     * Do not allow to change between interval if data auto-refresh is not selected
     */
    private void dataRefreshIntervalEnable(boolean enable) {
    	// Unlike checkIntervalEnable, this does not touch the startup check boxes.
    	dataRefreshIntervalLabel.setEnabled(enable);
    	dataRefreshIntervalText.setEnabled(enable);        
    }    
    
    /* Set Startup and Keep-alive settings according to last selection */
    private void checkStartupEnable(String actionCommand) {    	
    	// Check Startup only with Automatic check and no check at all
        if(actionCommand.equals(Label_StartupCheckCte) 
        	&& noKeepAliveCheckBox.isEnabled()) {
        	// Ticking the startup box clears no-keep-alive, but only while that box is enabled,
        	// that is, while automatic checking is on.
        	noKeepAliveCheckBox.setSelected(false);
        }        
        
        if(actionCommand.equals(Label_KeepAliveCte) ) {
        	// Ticking no-keep-alive always clears the startup box, so at most one of the two ends
        	// up ticked.
        	startupCheckBox.setSelected(false);
        }        
        
        // The enabled state of the interval label stands for "automatic check selected", as set by
        // checkIntervalEnable.
        if (checkIntervalLabel.isEnabled()) {
        	noKeepAliveCheckBox.setEnabled(true);
        } else {
        	// no auto-check => no keep-alive
        	if(noKeepAliveCheckBox.isSelected()) {
            	// With automatic checking off, no-keep-alive cannot stay ticked. It is turned into
            	// a plain startup choice so the link the user asked for is still created on save.
            	startupCheckBox.setSelected(true);	        		
            	noKeepAliveCheckBox.setSelected(false);
        		}
        	noKeepAliveCheckBox.setEnabled(false);
        }
	}
  
     /**
     * Convert String to Integer
     *
     * @param value the String value to convert
     * @param defaultValue Invalid Integer Value
     * @return the converted value
     */
    private int getStringValue(String value, int defaultValue) {
        // Returns defaultValue for null, empty, non-numeric or overflowing text. For example,
        // "abc" or "99999999999" gives 5 when called from save, and "7" gives 7.
        int retValue = defaultValue;
        try {
            retValue = (new Integer(value)).intValue();
        }
        catch (NumberFormatException exception) {
            retValue = defaultValue;
        }
        return retValue;
    }   
}
