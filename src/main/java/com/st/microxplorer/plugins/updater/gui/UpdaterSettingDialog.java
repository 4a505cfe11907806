package com.st.microxplorer.plugins.updater.gui;

import com.st.microxplorer.plugins.updater.engine.EngineConstants;
import com.st.microxplorer.plugins.updater.util.ParameterSetting;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Modal dialog with a settings tab and a proxy tab. OK and Cancel are reported to the owner
 * through callerSignal; the proxy tab talks back through localSignal.
 */
public class UpdaterSettingDialog extends JDialog implements GuiConstants, EngineConstants, ActionListener, PropertyChangeListener {
    static final Logger log = Logger.getLogger(UpdaterSettingDialog.class.getName());
	private static final long serialVersionUID = -1161200647580096077L;
	
    private static final String	TITLE_WINDOWS = "Updater Settings";

	private Frame					parentFrame;
	private JTabbedPane				tabPanel;
	private JButton 				okButton;
	private JButton 				cancelButton;
	private SettingChoiceTab 		settingChoiceDisplay;
	private ProxyChoiceTab			proxyChoiceDisplay;
	
	private PropertyChangeSupport	callerSignal;
	private PropertyChangeSupport	localSignal;

	private int 					updaterType;
	
	private boolean 				mcuIsLoaded = false;	// True if MCU loaded

	public UpdaterSettingDialog(Object parent, Frame parentFrame, Image windowsIcon, int updaterType) {

		super(parentFrame, TITLE_WINDOWS, true);

		setIconImage(windowsIcon);

		// Set object for action propagation
		this.parentFrame = parentFrame;
		this.updaterType = updaterType;
		
		localSignal = new PropertyChangeSupport(this);
		// The dialog listens to its own localSignal, so "Updater_CheckConnection" from the proxy
		// tab reaches propertyChange below.
		localSignal.addPropertyChangeListener(this);
		callerSignal = new PropertyChangeSupport(this);
		// The parent must implement PropertyChangeListener, otherwise this cast throws
		// ClassCastException.
		callerSignal.addPropertyChangeListener((PropertyChangeListener)parent);
				
		// Add windows listeners
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE); 
		addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent event) {
				// Invoke cancel button action
				callerSignal.firePropertyChange(UpdaterDialog_CancelButton, false, true);
				setVisible(false);
            }
        });


		// Set dialog size
		this.setMinimumSize(new Dimension(UpdaterSettings_Width, UpdaterSettings_Height));

		// Set dialog place relative to the caller
        this.setLocationRelativeTo(this.parentFrame);

		// Define Fields
		defineWindowsFields();
		
		// Ordering frame
		this.pack();

	}

	// Manage new settings 
	public void newSettings(ParameterSetting iniFileInfo, int tabNumber) { 

		// Read file
		try {
			// A reload failure is only logged, and the tabs are then filled from whatever values
			// the object already holds.
			iniFileInfo.reload();
		}
		catch(Exception exception){
			log.error(exception.getMessage());
		}

		settingChoiceDisplay.updateSettings(iniFileInfo, mcuIsLoaded);
    	proxyChoiceDisplay.updateSettings(iniFileInfo);
		
		// Update visualized tab number
		if ((tabNumber >= 0) && (tabNumber < tabPanel.getComponentCount())){
			tabPanel.setSelectedIndex(tabNumber);
		}
		
		this.setVisible(true);
	}

	public void setMcuLoadedState(boolean mcuIsLoaded) {
		this.mcuIsLoaded = mcuIsLoaded;
	}
	
	// Try to select a tab according input parameter
	public void displayTab(int tabNumber) {
		
		// Update visualized tab number 
		if ((tabNumber >= 0) && (tabNumber < tabPanel.getTabCount())) {
			tabPanel.setSelectedIndex(tabNumber);
		}		
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		int errStatus;
		
		// Get name of property
		String propertyName = event.getPropertyName();
		
		if (propertyName.equals(UpdaterDialog_CheckConnection)) {
    		errStatus = settingChoiceDisplay.save();
    		// A nonzero save status means the settings were stored, so the owner is asked to test
    		// the connection; on zero only the cursor is reset.
    		if(errStatus != 0){
				// Ask the caller to check the connection
				callerSignal.firePropertyChange(UpdaterDialog_CheckConnection, false, true);
    		} else {
    			SwingUtilities.getRootPane(this).setCursor(Cursor.getDefaultCursor());
    		}
		} 
	}
	
	@Override
	public void actionPerformed(ActionEvent actionEvent) {
        
		int errStatus;
		boolean checkRepository = false;
		
        // Get name of button
        String actionName = actionEvent.getActionCommand();
               	
		// Check name of button
		if (actionName.equals(Button_OkCte)) {
    		errStatus = settingChoiceDisplay.save();
    		// A save status of 0 keeps the dialog open. Status 3 also asks the owner to recheck
    		// the repository.
    		if (errStatus != 0) {
    			
    			if (errStatus == 3) {
    				checkRepository = true;
    			}
    			
    			// Close only if proxy settings are saved
    			if (proxyChoiceDisplay.save()) {
    				callerSignal.firePropertyChange(UpdaterDialog_OkButton, Integer.valueOf(0), new Boolean(checkRepository));
    				setVisible(false);
    			}
    		}

		} else if (actionName.equals(Button_CancelCte)) {
			callerSignal.firePropertyChange(UpdaterDialog_CancelButton, false, true);
			setVisible(false);
		} else {
			log.debug("Unhandled actionEvent " + actionName);
		}
	}

	// Define fields visualized inside plugin windows
	private void defineWindowsFields() {

		this.setLayout(new BorderLayout());
		
		// Instance and fill SOUTH panel
    	JPanel bottomButtonPanel  = new JPanel();
    	bottomButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		
    	okButton = new JButton(Button_OkCte);
		okButton.setText(Button_OkCte);
		okButton.setActionCommand(Button_OkCte);
		okButton.addActionListener(this);
		bottomButtonPanel.add(okButton);
		
		cancelButton = new JButton(Button_CancelCte);
		cancelButton.setText(Button_CancelCte);
		cancelButton.setActionCommand(Button_CancelCte);
		cancelButton.addActionListener(this);
		// Cancel does not trigger field input verification, so the dialog can be cancelled while a
		// field holds invalid input.
		cancelButton.setVerifyInputWhenFocusTarget(false);
		bottomButtonPanel.add(cancelButton);
	
    	// Use the longest label as size reference for both buttons
    	if (Button_CancelCte.length() > Button_OkCte.length()){
		    okButton.setPreferredSize(cancelButton.getPreferredSize());
    	}else{
		    cancelButton.setPreferredSize(okButton.getPreferredSize());
    	}

		// Add SOUTH panel to Update panel
    	this.add(bottomButtonPanel, BorderLayout.SOUTH);

    	// Instance and fill CENTRAL panel
		tabPanel = new JTabbedPane();
		
		// add Setting selector Tab to Tab panel
		settingChoiceDisplay = new SettingChoiceTab(updaterType);
		tabPanel.addTab(TITLE_WINDOWS, settingChoiceDisplay);
    	
    	// add Proxy Tab to Tab panel
		proxyChoiceDisplay = new ProxyChoiceTab(localSignal);
		tabPanel.addTab(TabName_ConnectionParametersCte, proxyChoiceDisplay);
    	
    	// Add Tab panel into content pane
		this.add(tabPanel, BorderLayout.CENTER);

	}
}
