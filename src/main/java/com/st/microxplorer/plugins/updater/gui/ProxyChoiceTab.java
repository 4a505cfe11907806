package com.st.microxplorer.plugins.updater.gui;

import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.plugins.updater.engine.EngineConstants;
import com.st.microxplorer.plugins.updater.util.ParameterSetting;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeSupport;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * <p>Class implementing the proxy setting panel
 *
 * @see JPanel
 */
public class ProxyChoiceTab extends JPanel implements GuiConstants, EngineConstants, ActionListener {
  /**
   *  Logger
   */
  final static Logger log = Logger.getLogger(ProxyChoiceTab.class.getName());

  /**
   * Local variable for the Debug mode
   */
  private static final boolean COLOR_DEBUG = false;

  /**
   * Local variable for version
   */
  private static final long serialVersionUID = 4487261399895758673L;

  // Windows elements
  /**
   * Local variable for the Manual setting subPanel.
   */
  private JPanel manualSettingPanel;
  /**
   * Local variable for the Proxy authentication subPanel.
   */
  private JPanel proxyAuthPanel;

  // Windows elements
  /**
   * Local variable for the "No Proxy" radio button
   */
  private JRadioButton noProxyRadioButton;
  /**
   * Local variable for the "System Proxy" radio button
   */
  private JRadioButton systemProxyRadioButton;
  /**
   * Local variable for the "Manual Proxy" radio button
   */
  private JRadioButton manualProxyRadioButton;
  /**
   * Local variable for the check button
   */
  private JButton checkServerButton;
  /**
   * Local variable for the Authentication check box.
   */
  private JCheckBox authSelectCheckBox;
  /**
   * Local variable for the Remember authentication settings check box.
   */
  private JCheckBox rememberAuthSettingsCheckBox;
  /**
   * Local variable for the HTTP Label
   */
  private JLabel httpProxyNameLabel;
  /**
   * Local variable for the Port Label
   */
  private JLabel httpProxyPortLabel;
  /**
   * Local variable for the Authentication Label
   */
  private JLabel authLogginLabel;
  /**
   * Local variable for the Authentication Password
   */
  private JLabel authPasswordLabel;

  // Text Items
  /**
   * Local variable for the Proxy Host Name.
   */
  private JTextField httpProxyNameText;
  /**
   * Local variable for the Proxy Port.
   */
  private JTextField httpProxyPortText;
  /**
   * Local variable for the Proxy Authentication Login.
   */
  private JTextField authLogginText;
  /**
   * Local variable for the Proxy Authentication Password.
   */
  private JPasswordField authPasswordField;

  /**
   * icon to display ok
   */
  private ImageIcon checkOkIcon;
  
  /**
   * icon to display fail
   */
  private ImageIcon checkFailIcon;

  /**
   * Local variable for the ini file information.
   */
  private ParameterSetting iniFileInfo;

  /**
   * Local variable for the Property change
   */
  private PropertyChangeSupport callerSignal;

  /**
   * Local variable for the proxy authentication login
   */
  private String authLogin = "";
  /**
   * Local variable for the proxy authentication Password
   */
  private String authPassword = "";
  /**
   * Local variable for the proxy Proxy name
   */
  private String proxyName = "";
  /**
   * Local variable for the proxy Proxy Port
   */
  private String proxyPort = "";
  /**
   * Local variable for the proxy Status of the ProxyCheck
   */
  private int proxyTest;

  /**
   * Local variable to know if the proxy check have to be start.
   */
  private int startProxyCheck = 0;

  /**
   * <p>Class constructor
   * @param callerSignal
   *   Local variable for the Property change
   */
  public ProxyChoiceTab(PropertyChangeSupport callerSignal) {
    this.callerSignal = callerSignal;
    checkOkIcon = new ImageIcon(IconsList.ConfigOK.getImage(STGuiConst.resizeInt(16.0)));
    checkFailIcon = new ImageIcon(IconsList.ConfigIssue.getImage(STGuiConst.resizeInt(16.0)));
    // -1 matches no state passed later, so the first updateCheckButtonStatus call always sets an
    // icon on the button.
    proxyTest = -1;
    defineWindowsFields();
  }

  /**
   * <p>Update the Proxy setting tab from the ini file.
   * @param fileInfo
   *   Local variable containing the ini file information.
   */
  public void updateSettings(ParameterSetting fileInfo) {

    iniFileInfo = fileInfo;
    Integer value;

    // Proxy setting
    value = iniFileInfo.getProperty("Proxy","Type",Integer.valueOf(0));
    switch ( value )
    {
      case 0:
        noProxyRadioButton.setSelected(true);
        manualSettingPanelEnable(false);
        authSettingPanelEnable(false);
        break;
      case 1:
        systemProxyRadioButton.setSelected(true);
        manualSettingPanelEnable(false);
        authSettingPanelEnable(true);
        break;
      case 2:
        manualProxyRadioButton.setSelected(true);
        manualSettingPanelEnable(true);
        authSettingPanelEnable(true);
        break;
      // An unknown Type value leaves the radio buttons and panel enable states as they already
      // are.
      default:
        break;
    }

    proxyName = iniFileInfo.getProperty("Proxy","HttpName","");
    proxyPort = iniFileInfo.getProperty("Proxy","HttpPort","");

    httpProxyNameText.setText(proxyName);
    httpProxyPortText.setText(proxyPort);

    // Authentication settings
    value = iniFileInfo.getProperty("Proxy","Authentification",Integer.valueOf(0));
    switch (value) {
      case 0:
        authSelectCheckBox.setSelected(false);
        authSettingFieldEnable(false);
        break;
      case 1:
        authSelectCheckBox.setSelected(true);
        authSettingFieldEnable(authSelectCheckBox.isSelected());
        break;
      // An unknown Authentification value leaves the check box and authentication fields
      // untouched.
      default:
        break;
    }

    // RememberAuth defaults to 1, so a file without the key reads credentials and the check state
    // from the ini file, not from session memory.
    value = iniFileInfo.getProperty("Proxy","RememberAuth",Integer.valueOf(1));
    switch (value) {
      case 0:
        rememberAuthSettingsCheckBox.setSelected(false);
        // With RememberAuth at 0, credentials and the last check state come only from session
        // properties, which save() fills in that case.
        authLogin = iniFileInfo.getSessionProperty("Proxy","User");
        authPassword = iniFileInfo.getSessionProperty("Proxy","Password");
        // The check state read here is what keyReleased falls back to when all fields match their
        // loaded values again, so an unchanged form shows the last check result.
        startProxyCheck = iniFileInfo.getSessionProperty("Proxy","Test",Integer.valueOf(0));
        break;
      case 1:
        rememberAuthSettingsCheckBox.setSelected(true);
        authLogin = iniFileInfo.getProperty("Proxy","User","");
        // The password is read through the crypted accessor, matching save(), which writes it
        // through setCryptedProperty.
        authPassword = iniFileInfo.getCryptedProperty("Proxy","Password");
        startProxyCheck = iniFileInfo.getProperty("Proxy","Test",Integer.valueOf(0));
        break;
      // Any other RememberAuth value clears the credentials but leaves startProxyCheck unchanged.
      default:
        authPassword = "";
        authLogin = "";
        break;
    }
    authLogginText.setText(authLogin);
    authPasswordField.setText(authPassword);

    // Must run after authLogin, authPassword and the text fields are set, since keyReleased
    // compares against these same values.
    updateCheckButtonStatus(startProxyCheck);

    //Remove the wait cursor.
    SwingUtilities.getRootPane(this).setCursor(Cursor.getDefaultCursor());
  }

  /**
   * <p> Update the ini file with all the proxy parameters.
   * @return
   *   true if everything is ok.
   */
  // TODO define and develop the exception in case of error.
  public boolean save() {
    // Proxy setting
    if (noProxyRadioButton.isSelected()) {
      // The three radio buttons share one ButtonGroup, so at most one of these writes happens;
      // with none selected, Type keeps its old value.
      iniFileInfo.setProperty("Proxy","Type",String.valueOf(0));
    }
    if (systemProxyRadioButton.isSelected()) {
      iniFileInfo.setProperty("Proxy","Type",String.valueOf(1));
    }
    if (manualProxyRadioButton.isSelected()) {
      iniFileInfo.setProperty("Proxy","Type",String.valueOf(2));
    }
    iniFileInfo.setProperty("Proxy","HttpName",httpProxyNameText.getText());
    iniFileInfo.setProperty("Proxy","HttpPort",httpProxyPortText.getText());
    // OneProxy is always written as 1, whatever proxy type is chosen.
    iniFileInfo.setProperty("Proxy","OneProxy",String.valueOf(1));

    // Authentication
    if (proxyAuthPanel.isEnabled() && authSelectCheckBox.isSelected()) {
      // Authentication acquisition
      iniFileInfo.setProperty("Proxy","Authentification",String.valueOf(1));
      // getPassword returns a new char array and new String always yields an object, so pwd is
      // never null here.
      String pwd = new String(authPasswordField.getPassword());

      if (!rememberAuthSettingsCheckBox.isSelected()) {
        // Don't save authentication setting.
        iniFileInfo.setProperty("Proxy","RememberAuth",String.valueOf(0));
        // The ini file credentials are blanked so that only the session copy holds them when they
        // are not remembered.
        iniFileInfo.setProperty("Proxy","User","");
        iniFileInfo.setProperty("Proxy","Password","");
        // Instead, remember them in the session memory.
        iniFileInfo.setSessionProperty("Proxy","User",authLogginText.getText());
        // In this branch the file gets Test=1 while the session keeps the real check state, so a
        // later start without remembered credentials shows the fail icon.
        iniFileInfo.setProperty("Proxy","Test",String.valueOf(1));
        iniFileInfo.setSessionProperty("Proxy","Test",String.valueOf(proxyTest));
        if (pwd != null) {
          iniFileInfo.setSessionProperty("Proxy","Password",pwd);
        }
      } else {
        // Save authentication setting in the ini file
        iniFileInfo.setProperty("Proxy","RememberAuth",String.valueOf(1));
        iniFileInfo.setProperty("Proxy","User",authLogginText.getText());
        // An empty password is written as a plain empty string rather than through
        // setCryptedProperty.
        if (pwd != null && !pwd.isEmpty()) {
          iniFileInfo.setCryptedProperty("Proxy","Password",pwd);
        } else {
          iniFileInfo.setProperty("Proxy","Password","");
        }
        iniFileInfo.setProperty("Proxy","Test",String.valueOf(proxyTest));
        iniFileInfo.setSessionProperty("Proxy","Test",String.valueOf(proxyTest));
        // The session copies are cleared so updateSettings, which reads the file in this mode,
        // finds no stale session credentials.
        iniFileInfo.setSessionProperty("Proxy","User","");
        iniFileInfo.setSessionProperty("Proxy","Password","");
      }
    } else {
      // Don't save authentication setting.
      iniFileInfo.setProperty("Proxy","Authentification",String.valueOf(0));
      // RememberAuth is reset to 1 so the next load reads from the ini file, where User and
      // Password have just been blanked.
      iniFileInfo.setProperty("Proxy","RememberAuth",String.valueOf(1));
      iniFileInfo.setProperty("Proxy","User","");
      iniFileInfo.setProperty("Proxy","Password","");
      iniFileInfo.setSessionProperty("Proxy","User","");
      iniFileInfo.setSessionProperty("Proxy","Password","");
      iniFileInfo.setProperty("Proxy","Test",String.valueOf(proxyTest));
      iniFileInfo.setSessionProperty("Proxy","Test",String.valueOf(proxyTest));
    }

    // keep the parameters in the ini.
    iniFileInfo.save();
    // Always returns true; no write result is checked.
    return(true);
  }

  /**
   * <p>Method are perform when a button is pressed in the proxy setting window.
   * @param actionEvent
   *   ActionEvent Local variable from the display.
   */
  @Override
  public void actionPerformed(ActionEvent actionEvent) {
    String actionName = actionEvent.getActionCommand();
    if (actionName.equals(Label_NoProxyCte)) {
      manualSettingPanelEnable(false);
      authSettingPanelEnable(false);
      // Any change of proxy mode or of the authentication check box marks the connection as
      // unchecked (state 1).
      updateCheckButtonStatus(1);
    } else if (actionName.equals(Label_SystemProxyCte)) {
      manualSettingPanelEnable(false);
      authSettingPanelEnable(true);
      updateCheckButtonStatus(1);
    } else if (actionName.equals(Label_ManualConfigProxyCte)) {
      manualSettingPanelEnable(true);
      authSettingPanelEnable(true);
      updateCheckButtonStatus(1);
    } else if (actionName.equals(Label_AuthRequiredCte)) {
      // Called with true, which re-reads the check box so that toggling it enables or disables the
      // credential fields.
      authSettingPanelEnable(true);
      updateCheckButtonStatus(1);
    } else if (actionName.equals(Button_CheckConnectionCte)) {
      // Settings are saved before the check is requested so the listener sees the values on
      // screen.
      save();
      // The wait cursor stays until updateSettings restores the default cursor.
      SwingUtilities.getRootPane(this).setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      // Fires from false to true so PropertyChangeSupport sees a real change and notifies
      // listeners.
      callerSignal.firePropertyChange(UpdaterDialog_CheckConnection, false, true);
    } else {
      // "Remember my Credentials" also lands here; toggling it does not change the check state.
      log.debug("Unhandled actionEvent " + actionName);
    }
  }

  //======================================================================== //
  //===================================================== Private components //
  //======================================================================== //

  /**
   * Define the different window fields.
   * <p>Manage the display of the proxy setting windows.
   */
  private void defineWindowsFields() {
    JPanel northPanel = new JPanel();
    northPanel.setLayout(new BoxLayout(northPanel,BoxLayout.Y_AXIS));
    
    northPanel.add(Box.createRigidArea(new Dimension(0,Field_SmallGapCte)));
    northPanel.add(createProxyTypeSubPanel());
    northPanel.add(Box.createRigidArea(new Dimension(0,Field_SmallGapCte)));
    // The sub-panels are kept in fields because the enable methods and save() read their enabled
    // state.
    manualSettingPanel = createProxySettingsSubPanel();
    northPanel.add(manualSettingPanel);
    northPanel.add(Box.createRigidArea(new Dimension(0,Field_SmallGapCte)));
    proxyAuthPanel = createProxyAuthSubPanel();
    northPanel.add(proxyAuthPanel);

    JPanel tmpPanel = new JPanel();
    tmpPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
    tmpPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

    // The action command must match the string tested in actionPerformed.
    checkServerButton = new JButton(Button_CheckConnectionCte);
    checkServerButton.setActionCommand(Button_CheckConnectionCte);
    checkServerButton.addActionListener(this);
    checkServerButton.setAlignmentX(Component.RIGHT_ALIGNMENT);

    tmpPanel.add(checkServerButton);
    
    northPanel.add(Box.createRigidArea(new Dimension(0,Field_SmallGapCte)));
    northPanel.add(tmpPanel);
    northPanel.add(Box.createRigidArea(new Dimension(0,Field_SmallGapCte)));

    setLayout(new BorderLayout());
    add(northPanel,BorderLayout.NORTH);
  }

  /**
   * Method to activate the manual setting area.
   * @param enable
   *   true to enable the entire manual setting and false to disable the entire manual setting.
   */
  private void manualSettingPanelEnable(boolean enable) {
    manualSettingPanel.setEnabled(enable);
    httpProxyNameLabel.setEnabled(enable);
    httpProxyNameText.setEnabled(enable);
    httpProxyPortLabel.setEnabled(enable);
    httpProxyPortText.setEnabled(enable);
  }

  /**
   * Method to activate the authentication Panel.
   * @param panelEnable
   *   true to enable the Panel and false to disable the entire Panel.
   */
  private void authSettingPanelEnable(boolean panelEnable) {
    boolean enabled = false;

    proxyAuthPanel.setEnabled(panelEnable);
    authSelectCheckBox.setEnabled(panelEnable);
    if (panelEnable) {
      // Credential fields are enabled only when the panel is enabled and authentication is ticked;
      // a disabled panel always disables them.
      enabled = authSelectCheckBox.isSelected();
    }
    authSettingFieldEnable(enabled);
  }

  /**
   * Method to activate the authentication settings.
   * @param enabled
   *   true to enable the setting them, false otherwise.
   */
  private void authSettingFieldEnable(boolean enabled) {
    authLogginLabel.setEnabled(enabled);
    authLogginText.setEnabled(enabled);
    authPasswordLabel.setEnabled(enabled);
    authPasswordField.setEnabled(enabled);
    // The remember option follows the credential fields, so it is only editable while
    // authentication is required.
    rememberAuthSettingsCheckBox.setEnabled(enabled);
  }

  /**
   * Method to update the check button icon. 
   * @param testProxy
   *   int state of the proxy check.
   */
  private void updateCheckButtonStatus(int testProxy)
  {
    // The icon changes only when the state differs, so repeated calls with the same value keep the
    // current icon; proxyTest starts at -1, so the first call always sets one.
    if(testProxy != proxyTest)  {
      proxyTest = testProxy;
      // State 2 is the only value that shows the OK icon; 1, the value used after any user change,
      // and every other value show the fail icon.
      if(proxyTest == 2 )  {
        checkServerButton.setIcon(checkOkIcon);
      }
      else  {
        checkServerButton.setIcon(checkFailIcon);
      }
    }
  }

  /**
   * Method to create the Proxy Parameter item.
   * @return
   *   the subPanel in a JPanel.
   */
  private JPanel createProxySettingsSubPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));
    panel.setBorder(BorderFactory.createTitledBorder(Label_ManualConfigProxyCte));
    panel.setAlignmentX(Component.LEFT_ALIGNMENT);

    JPanel tmpPanel = new JPanel();
    tmpPanel.setLayout(new GridBagLayout());
    tmpPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
    GridBagConstraints gridConstraints = new GridBagConstraints();
    gridConstraints.insets = new Insets(5, 5, 5, 5);

    // WEBserver parameters
    gridConstraints.gridy = 0;
    gridConstraints.gridx = 0;
    gridConstraints.fill = GridBagConstraints.NONE;
    gridConstraints.weightx = 0.0d;
    httpProxyNameLabel = new JLabel(Label_ProxyHttpCte);
    tmpPanel.add(httpProxyNameLabel, gridConstraints);

    gridConstraints.gridx = 1;
    gridConstraints.fill = GridBagConstraints.HORIZONTAL;
    // Only the host field gets horizontal weight, so extra width goes to it.
    gridConstraints.weightx = 0.5d;
    httpProxyNameText = new JTextField();
    // Typing in any proxy or credential field re-evaluates the check state through
    // proxyChangeListener.
    httpProxyNameText.addKeyListener(proxyChangeListener);
    tmpPanel.add(httpProxyNameText, gridConstraints);

    gridConstraints.gridx = 2;
    gridConstraints.fill = GridBagConstraints.NONE;
    gridConstraints.weightx = 0.0d;
    httpProxyPortLabel = new JLabel(Label_ProxyPortCte);
    tmpPanel.add(httpProxyPortLabel, gridConstraints);

    gridConstraints.gridx = 3;
    gridConstraints.fill = GridBagConstraints.NONE;
    gridConstraints.weightx = 0.0d;
    httpProxyPortText = new JTextField("",4);
    // Fixes the minimum width at the 4-column preferred size so GridBagLayout does not collapse
    // the port field when space is short.
    httpProxyPortText.setMinimumSize(httpProxyPortText.getPreferredSize());
    httpProxyPortText.addKeyListener(proxyChangeListener);
    tmpPanel.add(httpProxyPortText, gridConstraints);
    panel.add(tmpPanel);
    return panel;
  }

  /**
   * Method to create the authentication item.
   * @return
   *   The subPanel in a JPanel.
   */
  private JPanel createProxyAuthSubPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));
    panel.setBorder(BorderFactory.createTitledBorder(Label_ProxyAuthCte));
    panel.setAlignmentX(Component.LEFT_ALIGNMENT);

    JPanel tmpPanel = new JPanel();
    tmpPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    tmpPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
    authSelectCheckBox = new JCheckBox();
    authSelectCheckBox.setText(Label_AuthRequiredCte);
    authSelectCheckBox.setActionCommand(Label_AuthRequiredCte);
    authSelectCheckBox.addActionListener(this);
    authSelectCheckBox.setAlignmentX(Component.LEFT_ALIGNMENT);
    tmpPanel.add(authSelectCheckBox);
    rememberAuthSettingsCheckBox = new JCheckBox();
    rememberAuthSettingsCheckBox.setText(Label_RememberAuthCte);
    rememberAuthSettingsCheckBox.setActionCommand(Label_RememberAuthCte);
    rememberAuthSettingsCheckBox.addActionListener(this);
    rememberAuthSettingsCheckBox.setAlignmentX(Component.LEFT_ALIGNMENT);
    tmpPanel.add(rememberAuthSettingsCheckBox);
    panel.add(tmpPanel);

    // WEBserver parameters
    // Authentication part
    tmpPanel = new JPanel();
    // This panel is configured but never added; intAuthPanel is added straight to the panel.
    tmpPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    tmpPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
    JPanel intAuthPanel = new JPanel();
    intAuthPanel.setLayout(new GridBagLayout());
    intAuthPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
    GridBagConstraints gridConstraints = new GridBagConstraints();
    gridConstraints.anchor = GridBagConstraints.LINE_START;
    gridConstraints.insets = new Insets(5, 5, 0, 5);

    // RELATIVE followed by REMAINDER puts each label and its field on one row, giving two rows.
    gridConstraints.gridwidth = GridBagConstraints.RELATIVE;
    gridConstraints.fill = GridBagConstraints.NONE;
    gridConstraints.weightx = 0.0d;
    authLogginLabel = new JLabel(Label_AuthLogginCte);
    intAuthPanel.add(authLogginLabel, gridConstraints);

    gridConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridConstraints.weightx = 1.0d;
    authLogginText = new JTextField();
    authLogginText.addKeyListener(proxyChangeListener);
    intAuthPanel.add(authLogginText, gridConstraints);

    gridConstraints.gridwidth = GridBagConstraints.RELATIVE;
    gridConstraints.fill = GridBagConstraints.NONE;
    gridConstraints.weightx = 0.0d;
    authPasswordLabel = new JLabel(Label_AuthPasswordCte);
    intAuthPanel.add(authPasswordLabel, gridConstraints);

    gridConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridConstraints.weightx = 1.0d;
    authPasswordField = new JPasswordField();
    authPasswordField.addKeyListener(proxyChangeListener);
    intAuthPanel.add(authPasswordField, gridConstraints);

    panel.add(intAuthPanel);

    return panel;
  }

  /**
   * Method to create the proxy choice item.
   * @return
   *   the subPanel in a JPanel.
   */
  private JPanel createProxyTypeSubPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));
    panel.setBorder(BorderFactory.createTitledBorder(Label_ProxyServerTypeCte));
    panel.setAlignmentX(Component.LEFT_ALIGNMENT);

    // The group makes the three proxy modes mutually exclusive, which save() relies on when
    // writing Type.
    ButtonGroup buttonGroup = new ButtonGroup();

    JPanel tmpPanel = new JPanel();
    FlowLayout fl = new FlowLayout(FlowLayout.LEFT) ;
    // Zero vertical gap keeps the three radio rows tightly stacked.
    fl.setVgap(0) ;
    tmpPanel.setLayout(fl);
    tmpPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

    noProxyRadioButton = new JRadioButton(Label_NoProxyCte);
    noProxyRadioButton.setActionCommand(Label_NoProxyCte);
    noProxyRadioButton.addActionListener(this);
    noProxyRadioButton.setAlignmentX(Component.LEFT_ALIGNMENT);
    tmpPanel.add(noProxyRadioButton);
    buttonGroup.add(noProxyRadioButton);
    panel.add(tmpPanel);

    tmpPanel = new JPanel();
    fl = new FlowLayout(FlowLayout.LEFT) ;
    fl.setVgap(0) ;
    tmpPanel.setLayout(fl);
    tmpPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

    systemProxyRadioButton = new JRadioButton(Label_SystemProxyCte);
    systemProxyRadioButton.setActionCommand(Label_SystemProxyCte);
    systemProxyRadioButton.addActionListener(this);
    systemProxyRadioButton.setAlignmentX(Component.LEFT_ALIGNMENT);
    tmpPanel.add(systemProxyRadioButton);
    buttonGroup.add(systemProxyRadioButton);
    panel.add(tmpPanel);

    tmpPanel = new JPanel();
    fl = new FlowLayout(FlowLayout.LEFT) ;
    fl.setVgap(0) ;
    tmpPanel.setLayout(fl);
    tmpPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

    manualProxyRadioButton = new JRadioButton(Label_ManualConfigProxyCte);
    manualProxyRadioButton.setActionCommand(Label_ManualConfigProxyCte);
    manualProxyRadioButton.addActionListener(this);
    manualProxyRadioButton.setAlignmentX(Component.LEFT_ALIGNMENT);
    tmpPanel.add(manualProxyRadioButton);
    buttonGroup.add(manualProxyRadioButton);
    panel.add(tmpPanel);

    return panel;
  }

  /**
   * Key listener detecting a modification of the proxy settings fields.
   */
  private KeyListener proxyChangeListener = new KeyListener() {
    @Override
    public void keyTyped(KeyEvent e) {}
    @Override
    public void keyPressed(KeyEvent e) {}
    @Override
    public void keyReleased(KeyEvent keyEvent) {
      // Rebuilt on every key release so the typed password can be compared with the value last
      // loaded; getPassword returns a fresh char array each time.
      String sAuthPassword = new String(authPasswordField.getPassword());
      if (authLogin.equals(authLogginText.getText()) &&
          authPassword.equals(sAuthPassword) &&
          proxyName.equals(httpProxyNameText.getText()) &&
          proxyPort.equals(httpProxyPortText.getText())) {
            // Nothing is modify
        updateCheckButtonStatus(startProxyCheck);
      } else {
        // An item is have been modify.
        updateCheckButtonStatus(1);
      }
    }
  };
}
