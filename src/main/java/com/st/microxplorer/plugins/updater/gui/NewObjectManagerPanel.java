/*
 * Shows, as a two-level table, the software, STM32 firmware packs and third-party packs that can
 * be installed, and lets the user tick items to install or, when enabled, to remove. After
 * construction, startCheckObjectLibrary must be called: it stores the installed-side and
 * available-side catalogs and the ini settings, rebuilds newLibTableRowList through the filter
 * methods picked by typeFilter, then copies that list into the table model. Clicks reach the panel
 * through the model's isCellEditable, which shows the row's notes in one of three cards below the
 * table and passes the click to NewLibTableRow.mouseManage to toggle a selection or expand a
 * group. A RowFilter hides item rows whose title is collapsed. Selection changes are sent to the
 * parent listener as property change events, and callers read the final choice through the
 * get...List methods.
 */
package com.st.microxplorer.plugins.updater.gui;

import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.plugins.updater.engine.EngineConstants;
import com.st.microxplorer.plugins.updater.util.ParameterSetting;
import com.st.microxplorer.plugins.updater.xml.ComputerFile;
import com.st.microxplorer.plugins.updater.xml.Firmware;
import com.st.microxplorer.plugins.updater.xml.Note;
import com.st.microxplorer.plugins.updater.xml.PackComponent;
import com.st.microxplorer.plugins.updater.xml.Software;
import com.st.microxplorer.plugins.updater.xml.UpdaterFile;
import com.st.microxplorer.plugins.updater.xml.UpdtXmlConstants;
import com.st.microxplorer.stobjects.STScrollPane;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.RowFilter;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import org.apache.log4j.Logger;

/**
 * Liste d'objets une liste d'objets en download
 */
public class NewObjectManagerPanel extends JPanel implements GuiConstants, EngineConstants, UpdtXmlConstants, PropertyChangeListener {
	private static final long serialVersionUID = -3955943559496940495L;
	// logger definition
    static final Logger log = Logger.getLogger(NewObjectManagerPanel.class.getName());
    private static final boolean COLOR_DEBUG = false;

	/**
	 * Model column indices. TABCOLUMN_WIDTH is the column count used when installing the
	 * renderers, not a pixel width.
	 */
	private static final int TABCOLUMN_ICON=0;
	private static final int TABCOLUMN_DESCRIPTION=1;
	private static final int TABCOLUMN_ACTUAL_VALUE=2;
	private static final int TABCOLUMN_NEW_VALUE=3;
	private static final int TABCOLUMN_WIDTH=4;	
	
	/**
	 * Indentation levels, used as indexes into the per-level icon arrays, so a row's level must
	 * stay below the length of the array it reads (3 for checkbox icons, 2 for title icons).
	 */
	private static final int TABROW_LEVEL0=0;
	private static final int TABROW_LEVEL1=1;
	private static final int TABROW_LEVEL2=2;	
	
	/**
	 * Results of NewLibTableRow.mouseManage: UPDATE makes isCellEditable repaint the row and
	 * notify the parent, and CHANGE_INDENT makes it reapply hideFilter so the children of the
	 * toggled title appear or disappear.
	 */
	private static final int ROW_ACTION_NONE=0;
	private static final int ROW_ACTION_UPDATE=1;
	private static final int ROW_ACTION_CHANGE_INDENT=2;
	
	private static final String TABHEADER_EMPTY = "";
	private static final String TABHEADER_DESCRIPTION = "<html><b><center>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Description</center></b></html>";
	private static final String TABHEADER_ACTUAL_VERSION = "<html><b>Installed Version</b></html>";
	private static final String TABHEADER_NEW_VERSION = "<html><b>Available Version</b></html>";
			
	
	/**
	 * Card names in cardsPanel: a plain-text note, a single HTML note, and the Patch/Release tab
	 * pair used when a row has two notes.
	 */
	private static final String TEXTAREA_VIEWTEXT="TEXT";
	private static final String TEXTAREA_VIEWHTML="HTML";
	private static final String TEXTAREA_VIEWTABS="TABS";	
	/**
	 * Scaled pixel size written into the body rule of every note stylesheet; VIEWSIZE is the
	 * preferred size of each note view.
	 */
	private static final int FONTSIZE=STGuiConst.resizeInt(10);
	private static final Dimension VIEWSIZE= new Dimension(STGuiConst.resizeInt(100),STGuiConst.resizeInt(60));
	/**
	 * When false, clicks on rows that are already installed change nothing, so no row can ever be
	 * marked for removal.
	 */
	private boolean enableRemoveFeature = false;
	// GUI display variables
	private JLabel descriptionLabel;
	
	private STScrollPane updateTreeView;
	private STScrollPane updateTextView;
	private STScrollPane updateHtmlView;
	private JTextArea updateTextArea;
	private JEditorPane updateHtmlEditor;
	private JTabbedPane updateTabPanel;
	private STScrollPane updateTabReleaseView;
	private STScrollPane updateTabPatchView;
	private JEditorPane updateTabReleaseEditor;
	private JEditorPane updateTabPatchEditor;
	
	private JTable newLibTable;	
	private NewLibTabModel newLibTableModel;
	
	/**
	 * Background of the row whose view index equals selectedRow; all other rows take the panel
	 * background.
	 */
	private Color selectedColor;
	
	/**
	 * Holds the text, HTML and tab cards; which one is visible is switched by name through its
	 * CardLayout.
	 */
	private JPanel cardsPanel;
	
	/**
	 * Icon sets indexed by a row's indentationLevel; each checkbox-style set has three entries and
	 * each title set has two.
	 */
	private ImageIcon[] checkBoxEmptyIcon;
	private ImageIcon[] checkBoxFullIcon;
	private ImageIcon[] removeVersionIcon;
	private ImageIcon[] sameVersionIcon;
	private ImageIcon[] deniedVersionIcon;	
	private ImageIcon[] waitUpdateIcon;
	private ImageIcon[] titleAloneIcon;
	private ImageIcon[] titleDeployIcon;	
	private ImageIcon smallMade4Stm32Icon;
	private ImageIcon emptyMade4Stm32Icon;	
	private ImageIcon smallCubeIcon;	
	
	/**
	 * Applies hideFilter; the model rows stay in place, and only their visibility in the view
	 * changes.
	 */
	private TableRowSorter<NewLibTabModel> newLibTableSorter;
	
	// base lib variable
	private List<NewLibTableRow> newLibTableRowList;
	/**
	 * Installed-side and available-side catalogs and the ini settings. All three must be set by
	 * startCheckObjectLibrary before any filter method runs, because those methods dereference
	 * them directly.
	 */
	private ComputerFile computerFile=  				null;
	private UpdaterFile updaterFile=    				null;	
	private ParameterSetting iniFileInfo=				null;
	
	/**
	 * Sends the selection-change events to the parent given to the constructor.
	 */
	private PropertyChangeSupport callerSignal;
	
	/**
	 * Base folder where getNotes looks for note files under html/; it is replaced by the
	 * Path/UpdaterPath ini entry when that entry is set.
	 */
	private String updaterPathName =					"";
	/**
	 * "SW", "FW" or "TP" picks a single filter method in updateTableView and in
	 * defineWindowsFields; any other value runs all three. subFilter selects which third-party
	 * pack list is read.
	 */
	private String typeFilter=							"";
	private String subFilter=							"";
	/**
	 * Unique comments of the title rows that were expanded before a rebuild, so those groups can
	 * be expanded again afterwards.
	 */
	private List<String> previousDeployNameList;
	
	/**
	 * View index of the last clicked row, or -1 for none; getRowColor compares it with the row
	 * index it receives.
	 */
	private int selectedRow;
	private int displayableFwPacks=Updater_DisplayMxFwPacksDefault;
	private int filterMask=NEWOBJMGR_FILTER_NONE;
	
	/**
	 * Builds the widgets only; the table stays empty until startCheckObjectLibrary is called.
	 * parent must implement PropertyChangeListener, otherwise the cast below throws
	 * ClassCastException.
	 */
	public NewObjectManagerPanel(Object parent,String typeFilter,String subFilter,boolean enableRemoveFeature) {
		this.typeFilter=typeFilter;
		this.subFilter=subFilter;
		this.selectedColor = STGraphicChart.LightBlueForGenericBoxes.getColor();
		this.selectedRow=-1;		
		this.enableRemoveFeature = enableRemoveFeature;
		newLibTableRowList = new ArrayList<NewLibTableRow>();
		newLibTableModel = new NewLibTabModel();
		
		updaterPathName = System.getProperty("user.home")+"/.stm32cubemx/plugins/updater/";
		previousDeployNameList = new ArrayList<String>();
		this.callerSignal = new PropertyChangeSupport(this);
		// Add the caller as a listener
		callerSignal.addPropertyChangeListener((PropertyChangeListener) parent);			
		// Must run after the model is created, because the JTable and its sorter are built on
		// newLibTableModel.
		defineWindowsFields();
	}
	
	
	public String getSubFilter() {
		return subFilter;
	}
	
	/**
	 * Entry point that fills the table. filterMask is read later by isFilteredOut, and
	 * displayableFwPacks by filterStFirmware, so both must be set before updateTableView runs.
	 * Calling this again rebuilds all rows and keeps expanded groups.
	 */
	public void startCheckObjectLibrary(ParameterSetting  iniFile,ComputerFile compFile,UpdaterFile updFile,int filterMask) {
		this.computerFile=compFile;
		this.updaterFile=updFile;
		this.iniFileInfo=iniFile;
		this.filterMask=filterMask;
				
		this.updaterPathName=iniFileInfo.getProperty("Path","UpdaterPath",updaterPathName);
		
		// SoftType 1 forces every firmware pack to be shown; any other number uses the
		// DisplayFwPacks option. A non-numeric value throws NumberFormatException here.
		int updaterType=new Integer(iniFileInfo.getProperty("Version","SoftType",String.valueOf(0))).intValue();
		switch (updaterType) {
			case 1 : {
				this.displayableFwPacks=Updater_DisplayAllFwPacks;
				break;
			}
			default : {
				this.displayableFwPacks=iniFileInfo.getProperty("Options","DisplayFwPacks",Integer.valueOf(Updater_DisplayMxFwPacksDefault)).intValue();
				break;
			}
		}
		updateTableView();
	}
	
	
	/**
	 * Reads the model's copy of the rows, so it reflects the last successful reload, not the
	 * working list.
	 */
	public List<Object> getSelectedList() {
		return newLibTableModel.getSelectedList();
	}
	
	public List<Object> getRemoveSelectionList() {
		return newLibTableModel.getRemoveSelectionList();
	}
	
	public List<List<String>> getRemoveSelectionNamePathList() {
		return newLibTableModel.getRemoveSelectionNamePathList();
	}	
	
	/**
	 * Selection state lives in the wrapped Software, Firmware or PackComponent objects, which is
	 * what the model scans.
	 */
	public boolean isAtLeastOneSelectedForUpdate() {
		return newLibTableModel.isAtLeastOneSelected();
	}
	
	public boolean isAtLeastOneSelectedForRemove() {
		return newLibTableModel.isAtLeastOneRemoved();
	}	
	
	public boolean isAtLeastOneActive() {
		return newLibTableModel.isAtleastOneActive();
	}
	
	
	/**
	 * Required by the PropertyChangeListener interface; events are ignored.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent event) {	
	}	
	
	
	/**
	 * Sets the deploy flag of every title row at once, then refilters.
	 */
	public void collapseExpandTable(boolean collapse) {
		newLibTableModel.collapseExpandTableView(collapse);
	}
	
	/**
	 * Lays the panel out in three GridBag rows: the table, the description label, and the note
	 * cards.
	 */
	private void defineWindowsFields(){
		this.setLayout(new GridBagLayout());
		
		// Icones creation before the table creation
		checkBoxEmptyIcon = new ImageIcon[3];
		checkBoxEmptyIcon[0]=new ImageIcon(NewObjectManagerPanel.class.getResource("checkbox_empty_l0.png"));
		checkBoxEmptyIcon[1]=new ImageIcon(NewObjectManagerPanel.class.getResource("checkbox_empty_l01.png"));
		checkBoxEmptyIcon[2]=new ImageIcon(NewObjectManagerPanel.class.getResource("checkbox_empty_l2.png"));

		checkBoxFullIcon = new ImageIcon[3];
		checkBoxFullIcon[0]=new ImageIcon(NewObjectManagerPanel.class.getResource("checkbox_full_l0.png"));
		checkBoxFullIcon[1]=new ImageIcon(NewObjectManagerPanel.class.getResource("checkbox_full_l01.png"));
		checkBoxFullIcon[2]=new ImageIcon(NewObjectManagerPanel.class.getResource("checkbox_full_l2.png"));

		sameVersionIcon = new ImageIcon[3];
		sameVersionIcon[0]=new ImageIcon(NewObjectManagerPanel.class.getResource("checksameversion_l0.png"));
		sameVersionIcon[1]=new ImageIcon(NewObjectManagerPanel.class.getResource("checksameversion_l01.png"));
		sameVersionIcon[2]=new ImageIcon(NewObjectManagerPanel.class.getResource("checksameversion_l2.png"));
		
		deniedVersionIcon = new ImageIcon[3];
		deniedVersionIcon[0]=new ImageIcon(NewObjectManagerPanel.class.getResource("checkdeniedversion_l0.png"));
		deniedVersionIcon[1]=new ImageIcon(NewObjectManagerPanel.class.getResource("checkdeniedversion_l01.png"));
		deniedVersionIcon[2]=new ImageIcon(NewObjectManagerPanel.class.getResource("checkdeniedversion_l2.png"));		
		
		removeVersionIcon = new ImageIcon[3];
		removeVersionIcon[0]=new ImageIcon(NewObjectManagerPanel.class.getResource("checkremoveversion_l0.png"));
		removeVersionIcon[1]=new ImageIcon(NewObjectManagerPanel.class.getResource("checkremoveversion_l01.png"));
		removeVersionIcon[2]=new ImageIcon(NewObjectManagerPanel.class.getResource("checkremoveversion_l2.png"));	
		
		waitUpdateIcon = new ImageIcon[3];
		waitUpdateIcon[0]=new ImageIcon(NewObjectManagerPanel.class.getResource("checkwaitnewversion_l0.png"));
		waitUpdateIcon[1]=new ImageIcon(NewObjectManagerPanel.class.getResource("checkwaitnewversion_l01.png"));
		waitUpdateIcon[2]=new ImageIcon(NewObjectManagerPanel.class.getResource("checkwaitnewversion_l2.png"));		
		
		titleAloneIcon = new ImageIcon[2];
		titleAloneIcon[0]=new ImageIcon(NewObjectManagerPanel.class.getResource("title2_alone_l0.png"));
		titleAloneIcon[1]=new ImageIcon(NewObjectManagerPanel.class.getResource("title2_alone_l1.png"));
		
		titleDeployIcon = new ImageIcon[2];
		titleDeployIcon[0]=new ImageIcon(NewObjectManagerPanel.class.getResource("title2_deploy_l0.png"));
		titleDeployIcon[1]=new ImageIcon(NewObjectManagerPanel.class.getResource("title2_deploy_l1.png"));	
		
		smallCubeIcon=new ImageIcon(NewObjectManagerPanel.class.getResource("smallcube.png"));
		smallMade4Stm32Icon=new ImageIcon(NewObjectManagerPanel.class.getResource("smallmade4stm32.png"));
		emptyMade4Stm32Icon=new ImageIcon(NewObjectManagerPanel.class.getResource("emptymade4stm32.png"));

		// Table creation
		newLibTable=new JTable(newLibTableModel);
        newLibTable.setShowGrid(false);
        newLibTable.setIntercellSpacing(new Dimension(0,0));
        newLibTable.setShowVerticalLines(false);
        newLibTable.setRowSelectionAllowed(true);      
        // Two field heights per row, leaving room for the icons shown in the first column.
        newLibTable.setRowHeight(Field_HeightCte*2);
        // Header resizing and reordering are off because the renderers and getValueAt rely on
        // fixed model column indices.
        newLibTable.getTableHeader().setResizingAllowed(false);
        newLibTable.getTableHeader().setReorderingAllowed(false);
        newLibTable.getTableHeader().setEnabled(false);

        // Set the cell renderer and the header cell renderer
        for (int iCount=0;iCount<TABCOLUMN_WIDTH;iCount++) {
	        newLibTable.getColumnModel().getColumn(iCount).setCellRenderer(new NewLibCellRenderer());
	        newLibTable.getColumnModel().getColumn(iCount).setHeaderRenderer(new HeaderAlignmentCellRenderer(JLabel.CENTER));
        }
        newLibTable.getColumnModel().getColumn(TABCOLUMN_DESCRIPTION).setHeaderRenderer(new HeaderAlignmentCellRenderer(JLabel.LEFT));

        newLibTableSorter= new TableRowSorter<NewLibTabModel>(newLibTableModel);
        newLibTableSorter.setRowFilter(hideFilter); 
        newLibTable.setRowSorter(newLibTableSorter);
        
		// table view creation
		updateTreeView =new STScrollPane(newLibTable);
		
		// Set the border
		updateTreeView.setBorder(new EtchedBorder());

        // Set Table column width
        int tableSize=(int) newLibTable.getPreferredScrollableViewportSize().getWidth();
        newLibTable.getColumnModel().getColumn(TABCOLUMN_ICON).      setPreferredWidth(Icon_WidthCte*2+Icon_SeparatorCte);
        newLibTable.getColumnModel().getColumn(TABCOLUMN_ICON).      setMinWidth(Icon_WidthCte*2+Icon_SeparatorCte);
        newLibTable.getColumnModel().getColumn(TABCOLUMN_DESCRIPTION).setPreferredWidth(tableSize*4);
        newLibTable.getColumnModel().getColumn(TABCOLUMN_ACTUAL_VALUE).  setPreferredWidth(tableSize);
        newLibTable.getColumnModel().getColumn(TABCOLUMN_NEW_VALUE).   setPreferredWidth(tableSize);          
        
        // Third-party mode hides the installed-version column from the view only; the model still
        // reports four columns and still answers for that index.
        if (typeFilter.equals("TP")) {
        	TableColumn colunm = newLibTable.getColumnModel().getColumn(TABCOLUMN_ACTUAL_VALUE);
        	newLibTable.removeColumn(colunm);
        }
		//------------------------- Panel assignment
		
      		GridBagConstraints gridConstraints=	new GridBagConstraints();
		    
      		JPanel  panel=new JPanel (new BorderLayout());
		    panel.add(updateTreeView,BorderLayout.CENTER);
      		gridConstraints.gridx=			0;
		    gridConstraints.gridy=			0;
		    gridConstraints.insets=			new Insets(0,5,0,5);
		    gridConstraints.fill=			GridBagConstraints.BOTH;
		    gridConstraints.weightx=		1;
		    // Row 0 and row 2 share the extra height 70 to 30 through their weighty values.
		    gridConstraints.weighty=		70;
		    gridConstraints.anchor=			GridBagConstraints.BASELINE;	
		    
		    add(panel, gridConstraints);
		   
			// Add the description label
		    descriptionLabel=new JLabel(Label_TechnicalDescriptionCte);
		    
		    panel=new JPanel (new FlowLayout(FlowLayout.LEADING));
		    panel.add(descriptionLabel);
		    
		    gridConstraints.gridy=			1;	
		    gridConstraints.fill=			GridBagConstraints.HORIZONTAL;
		    gridConstraints.weightx=		1;
		    gridConstraints.weighty=		0;	    
		    add(panel, gridConstraints);
		    
		    // Add the info text area version
		    updateTextArea = new JTextArea();		    
		    // Read-only, word-wrapped note area. The text is replaced by selecting everything and
		    // then replacing the selection.
		    updateTextArea.setFont(this.getFont());
		    updateTextArea.setLineWrap(true);	
		    updateTextArea.setWrapStyleWord(true);
		    updateTextArea.setEditable(false); 
		    
		    // Select all the empty info zone
		    updateTextArea.selectAll();
		    // Write empty text selected
		    updateTextArea.replaceSelection(" ");		    
		    
		    // Add the scrollPane containing the text view
		    updateTextView = new STScrollPane(updateTextArea);
		    updateTextView.setBorder(new EtchedBorder());
		    updateTextView.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		    updateTextView.setPreferredSize(VIEWSIZE);
		    
		    // Add the info html Editor
		    updateHtmlEditor= new JEditorPane();
		    updateHtmlEditor.setEditable(false);
		    
		    // Add the scrollPane containing the html view
		    updateHtmlView= new STScrollPane(updateHtmlEditor);
		    updateHtmlView.setBorder(new EtchedBorder());
		    updateHtmlView.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		    updateHtmlView.setPreferredSize(VIEWSIZE);
		    
		    // Add the update tab Editor
		    updateTabReleaseEditor= new JEditorPane();
		    updateTabReleaseEditor.setEditable(false);
		    
		    // Add the scrollPane containing the tab views
		    updateTabReleaseView= new STScrollPane(updateTabReleaseEditor);
		    updateTabReleaseView.setBorder(new EtchedBorder());
		    updateTabReleaseView.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		    updateTabReleaseView.setPreferredSize(VIEWSIZE);
		    
		    updateTabPatchEditor= new JEditorPane();
		    updateTabPatchEditor.setEditable(false);
		    
		    updateTabPatchView= new STScrollPane(updateTabPatchEditor);
		    updateTabPatchView.setBorder(new EtchedBorder());
		    updateTabPatchView.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		    updateTabPatchView.setPreferredSize(VIEWSIZE);
		    
		    // Add the tab Panel
		    updateTabPanel = new JTabbedPane();		    
		    updateTabPanel.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);	
		    updateTabPanel.add("Patch", updateTabPatchView);
		    updateTabPanel.add("Release",updateTabReleaseView);	
		    

		    // Add the different TextArea Panels
		    CardLayout cl = new CardLayout();
			cardsPanel= new JPanel(cl);
			cardsPanel.add(updateTextView, TEXTAREA_VIEWTEXT);
			cardsPanel.add(updateHtmlView, TEXTAREA_VIEWHTML);
			cardsPanel.add(updateTabPanel, TEXTAREA_VIEWTABS);
			cl.show(cardsPanel,TEXTAREA_VIEWTABS);
			
		    
		    gridConstraints.gridy=			2;
		    gridConstraints.weightx=		1;
		    gridConstraints.fill=			GridBagConstraints.BOTH;	    
		    gridConstraints.weighty=		30;
		    add(cardsPanel, gridConstraints);			
		    
		    validate();			    
	}		
	
	/**
	 * Rebuilds the rows. It first records which titles are expanded, because the rows are
	 * recreated and would otherwise all come back collapsed.
	 */
	private void updateTableView() {
		
		previousDeployNameList.clear();
		
		// save previous deploy status
		for (NewLibTableRow tableRow : newLibTableRowList) {
			// Only title rows carry a deploy state; the key is the chain of comments from
			// getUniqueComment.
			if (tableRow.isString() && tableRow.isDeploy()) {
				previousDeployNameList.add(tableRow.getUniqueComment());
			}		
		}
		
		
		// clear old entry
		newLibTableRowList.clear();
		
		// stop table edit edition
		if (newLibTable.getCellEditor() != null) {
			newLibTable.getCellEditor().cancelCellEditing();
		}
		
		// Feed the table row
		boolean status;
		switch (typeFilter) {
	    	case "SW" : {
	    		status=filterSoftware();
	    		break;
	    	}
		    case "FW" : {
		    	status=filterStFirmware();
		    	break;
		    }
	    	case "TP" : {
	    		status=filterThirdParty();
	    		break;
	    	}
		    // Each filter inserts its titles at a sorted position or at the top, so the order of
		    // these calls does not group the results. Software is run last but is still placed at
		    // index 0.
		    default: {
		    	status=filterThirdParty();
		    	status|=filterStFirmware();
		    	status|=filterSoftware();
		    	break;
		    }
		}
	       
		// Reload the model without filter, then hide the collapsed rows again
	    if (status == true) {
		    newLibTableSorter.setRowFilter(null);
		    newLibTableModel.addAll(newLibTableRowList);
		    // Setting the filter again makes the sorter evaluate visibility over the new rows.
		    newLibTableSorter.setRowFilter(hideFilter);
		    // The old view index no longer refers to the same row after a reload.
		    this.selectedRow = -1;
	    }
	    
	    // Select all the empty info zone
	    updateTextArea.selectAll();
	    // Write empty text selected
	    updateTextArea.replaceSelection("");
	    
	    // Show the desired panel
	    CardLayout cl = (CardLayout)(cardsPanel.getLayout());
	    cl.show(cardsPanel, TEXTAREA_VIEWTEXT);
	}
	
	/**
	 * Adds one title and one item for the application itself, at indexes 0 and 1, so they sit
	 * above any rows already in the list. Returns true only when both the installed software and
	 * an available software of the same name exist.
	 */
	private boolean filterSoftware() {
		boolean status=false;
		boolean softDownLoadWait=false;
		int index = 0;
			
		Software currentSoftware = computerFile.getSoftware();
		
		if (currentSoftware != null) {
			// Add the software release rows
			Software availableSoftware = updaterFile.getFirstSoftware(currentSoftware.getSoftwareName());
			if (availableSoftware != null) {
			    	NewLibTableRow previousRow;
			    	if (currentSoftware.getSoftwareName().equals("MX")) {
			    		previousRow=new NewLibTableRow(TABROW_LEVEL0, "STM32CubeMX Releases");
			    	}
			    	else {
			    		previousRow=new NewLibTableRow(TABROW_LEVEL0, "STM32CubeUpdater Releases");			    		
			    	}
					if (previousDeployNameList.contains(previousRow.getUniqueComment())) {
					    previousRow.setDeploy(true);
				    }
			    	newLibTableRowList.add(index++,previousRow);
					
					// When the ini marks a pending software copy, the row is built in waiting
					// mode; clicks on it are then ignored.
					if (iniFileInfo.getProperty("ReStart", "SoftCopy",Integer.valueOf(0)).intValue()==1) {
						softDownLoadWait=true;
					}
					NewLibTableRow newLibTableRow=new NewLibTableRow(previousRow,TABROW_LEVEL1,currentSoftware, availableSoftware, softDownLoadWait);
					newLibTableRowList.add(index,newLibTableRow);
		
				status=true;
			}
		} 
		return status;
	}
	
	/**
	 * For each available family it finds or creates the title "STM32"+family at its sorted place,
	 * and inserts the active firmware rows that the display mode allows right after it, in list
	 * order. If no firmware row is added, the title is removed. Returns true in every case.
	 */
	private boolean filterStFirmware() {
		// Get the database Release of the ComputerFile	
		String defaultDatabaseRelease = computerFile.getDefaultDataBaseRelease();    		
		// Get all the STM32 family on the available List
		List<String> familyList=updaterFile.getFirmwareFamilyList();
		
		String familyLabelName;
		NewLibTableRow newLibTableRow;
		
	    int parentIndex=0;
		int familyFirmwareCount;
		int index;
	      
		for (String sFamilyName : familyList) {
			// Add the family label
			familyLabelName="STM32"+sFamilyName;
			// Search if the entry exists or not in the table 
			index=searchCommentOnTableRowList(familyLabelName);
			NewLibTableRow firstRow;
			if (index != -1) {
				firstRow=newLibTableRowList.get(index++);
			}
			else {
				firstRow=new NewLibTableRow(TABROW_LEVEL0, familyLabelName);
				if (previousDeployNameList.contains(firstRow.getUniqueComment())) {
					firstRow.setDeploy(true);
				}	
				// The title goes before the first row whose comment sorts after it. For example,
				// with titles STM32F4 and STM32L4, STM32G0 lands at index 1.
				index=getOrderOnTableRowList(familyLabelName);
				newLibTableRowList.add(index++,firstRow);
			}
			// Index of the title row, kept so the title can be removed if the family ends up
			// empty.
			parentIndex=index-1;
			// Get the active Firmware List List
			familyFirmwareCount=0;
			List<Firmware> firmwareList = updaterFile.getFirmwareList(sFamilyName);
			
			if (!firmwareList.isEmpty()) {
				 for (Firmware clFirmware: firmwareList) {
					 if (clFirmware.isStatusActive()) {
						 // A pack is kept when every pack is displayed, when the mode asks for
						 // supported packs and the pack supports the installed database release,
						 // or when the mode asks for current packs and it is on that release's
						 // list. Otherwise it is skipped and not counted.
						 if (!((displayableFwPacks==Updater_DisplayAllFwPacks) ||  
								 ((displayableFwPacks==Updater_DisplayMxSupportedFwPacks)&&(clFirmware.isOnSupportedDataBaseList(defaultDatabaseRelease))) ||					       
								 ((displayableFwPacks==Updater_DisplayMxCurrentFwPacks)&&(clFirmware.isOnDataBaseList(defaultDatabaseRelease))))) {
							 continue;
							}
							
							// Packs supported by this database release use the legacy lookup
							boolean oldDownloadMode=clFirmware.isOnSupportedDataBaseList("DB.4.0.161");
							                
							// add the new firmware package
							if  (oldDownloadMode) {
								// The two branches differ only in how the installed copy is looked
								// up: by release name, or by the whole Firmware object.
								newLibTableRow=new NewLibTableRow(firstRow,TABROW_LEVEL1,computerFile.getFirmwareLegacy(clFirmware.getReleaseName()), clFirmware);
							}
							else {
								newLibTableRow=new NewLibTableRow(firstRow,TABROW_LEVEL1,computerFile.getFirmware(clFirmware), clFirmware);
							}
							// The post-increment keeps the firmware rows in catalog order after
							// the title.
							newLibTableRowList.add(index++,newLibTableRow);
						// Add a new Firmware
						familyFirmwareCount++;
					}					 	
				 }
			}				

			if (familyFirmwareCount==0) {
				// Delete the first row 
				newLibTableRowList.remove(parentIndex);
			}
		}
        return true;
	}
		
	/**
	 * Same grouping as the firmware filter, keyed by pack name within subFilter. A title that
	 * gains no component row is removed again, unless it already existed. Returns true in every
	 * case.
	 */
	private boolean filterThirdParty() {
		boolean packAddedorExists;
		String packNameLabel;
		List<String> packNameList = updaterFile.getThirdPartyPackNameList(subFilter);
		NewLibTableRow newLibTableRow;
		for (String packName : packNameList) {
			packAddedorExists=false;
			List<PackComponent> packComponentList=updaterFile.getThirdPartyListByName(subFilter, packName);
			
			// unknown empty TP comment not added
			if (packComponentList.isEmpty())
				continue;
			
			// Add the pack label
			packNameLabel=packName;
			// Search if the entry exists or not in the table 
			int index=searchCommentOnTableRowList(packNameLabel);
			NewLibTableRow firstRow;
			if (index != -1) {
				firstRow=newLibTableRowList.get(index++);
				// An existing title is never removed by this pass, even if it gains no new rows.
				packAddedorExists=true;
			}			
			else {
				firstRow=new NewLibTableRow(TABROW_LEVEL0, packNameLabel);
				if (previousDeployNameList.contains(firstRow.getUniqueComment())) {
					firstRow.setDeploy(true);
				}
				index=getOrderOnTableRowList(packNameLabel);
				newLibTableRowList.add(index++,firstRow);
			}
			
			for (PackComponent loopPackComponent : packComponentList) {
				if (loopPackComponent.isStatusActive()) {
					// Group to the components
					PackComponent comp= computerFile.getThirdParty(loopPackComponent);
					// A component whose status is the manual status is listed only when an
					// installed copy is found on the computer.
					if (!((comp==null)&&(loopPackComponent.getStatus().equals(UpdtStatus_ManualCte)))) {
						if (!isFilteredOut(loopPackComponent)) {
							newLibTableRow=new NewLibTableRow(firstRow,TABROW_LEVEL1,computerFile.getThirdParty(loopPackComponent),loopPackComponent);
							
							newLibTableRowList.add(index++,newLibTableRow);
							packAddedorExists=true;
						}
					}
				}	
			}
			// index is one past the title after insertion, so the pre-decrement points back at the
			// title. For example, a title inserted at 3 leaves index at 4, and remove(3) drops it.
			if (!packAddedorExists) {
				// Delete the first row 
				newLibTableRowList.remove(--index);
			}
		}										
        return true;
	}
	
	/**
	 * Two independent tests. With the Made4STM32 bit set in filterMask, a component without that
	 * flag is hidden. A component carrying the denied flag is hidden unless the denied bit is set.
	 * Both bits set shows denied packs but still requires the flag.
	 */
	private boolean isFilteredOut(PackComponent packComponent) {
		boolean filteredOut=false;
		
		if (!filteredOut) {
			if ((filterMask&NEWOBJMGR_FILTER_MADE4STM32)==NEWOBJMGR_FILTER_MADE4STM32) {
				if (!packComponent.isFlagDefined("Made4STM32")) {
					filteredOut=true;
				}
				
			}
		}
			
		if (!filteredOut) {
			if (packComponent.isFlagDefined(UpdtFlag_DeniedCte)) {
				if ((filterMask&NEWOBJMGR_FILTER_DENIED)==0) {
					filteredOut=true;
				}
			}
		}	
		
		return filteredOut;
	}
	
	/**
	 * Formats a byte count with decimal units rounded to two decimals, using float arithmetic. For
	 * example, 2,800,000 gives 280.0 after scaling, so "2.8 MB"; 1,500 gives "1.5 KB"; 999 gives
	 * "999.0 B".
	 */
	private static String valueString(float value) {
		String finalText="";
		//	Unit definition
		String unit = "B";
		long megaDivider = 1000000;
		long kiloDivider = 1000;
		int oneHundred = 100;
		
		// Decide which unit will be used and append it to the string
		if (value >= megaDivider) {
			value = Math.round(value*oneHundred/megaDivider)/(float)oneHundred;
			finalText = value + " M" + unit;
		} 
		else if (value >= kiloDivider) {
			value = Math.round(value*oneHundred/kiloDivider)/(float)oneHundred;
			finalText = value + " K" + unit;
		} 
		else {
			value = Math.round(value*oneHundred)/(float)oneHundred;
			finalText = value + " " + unit;
		}
		return finalText;		
	}		
	
	/**
	 * Returns the index of the first row whose comment matches exactly, or -1. Item rows have an
	 * empty comment, so in practice only titles match.
	 */
	private int searchCommentOnTableRowList(String comment) {
		int index=-1;
		int count;
		for (count=0;(index==-1)&&(count < newLibTableRowList.size()); count ++) {			
			if (newLibTableRowList.get(count).getComment().equals(comment)) {
				index=count;
			}	
		}	
		return index;
	}		
	
	/**
	 * The loop bound is index itself, so the first row that sorts after the comment lowers the
	 * bound and ends the scan; the result is that row's index, or the list size. Item rows have
	 * empty comments, which sort before any non-empty comment, so they never stop the scan.
	 */
	private int getOrderOnTableRowList(String comment) {
		int comparResult=0;
		int index=newLibTableRowList.size();
		NewLibTableRow tableRow;
		for (int count=0; count < index; count ++) {
			tableRow= newLibTableRowList.get(count);
			comparResult=tableRow.getComment().compareTo(comment);			 
			if (comparResult >= 1) {
				index=count;
			}	
		}	
		return index;
	}	
	
	/**
	 * The identifier is the model index. As a field initializer it is set before the constructor
	 * body runs, so defineWindowsFields can install it.
	 */
	private RowFilter<NewLibTabModel, Integer> hideFilter = new RowFilter<NewLibTabModel, Integer>() {
		@Override
		public boolean include(Entry<? extends NewLibTabModel, ? extends Integer> entry) {
			NewLibTabModel tableLibModel=entry.getModel();
			boolean visible= tableLibModel.isVisible(entry.getIdentifier());							
			return visible;
		}
	  };
		
	/**
	 * row is a view index. An index at or past the working list size gets the very light gray;
	 * otherwise the row gets the selection color or the panel background.
	 */
	private Color getRowColor(int row) {
		Color color = STGraphicChart.VeryLightGray.getColor();
		if (row < newLibTableRowList.size()) {
			if ((selectedRow !=-1)&& (row==selectedRow)) {
				color=selectedColor;
			}
			else {
				color=getBackground();
			}
		}
		return color;
	}	
	
	
	// ---------------------------- Library Line functions -----------------------------
	private class NewLibTableRow {
		
		/**
		 * The actual... fields hold the installed copy and may be null when nothing is installed;
		 * new... is the available copy and is set for items.
		 */
		private Software actualSoftware= 		null;
		private Software newSoftware= 			null;
		private Firmware actualFirmware= 		null;
		private Firmware newFirmware= 			null;
		private PackComponent actualComponent= 	null;
		private PackComponent newComponent=  	null;
		private String commentLine=				"";
		
		
		/**
		 * sameRelease means the installed copy matches both release and patch, or the software is
		 * waiting; patchOnly means only the patch differs. Together these decide the icon, the
		 * click behavior and whether the row is removable.
		 */
		private boolean sameRelease=			false;
		private boolean softDownloadWait=		false;
		private boolean selectedForRemove= 		false;
		private boolean patchOnly= 				false;
		
		private List<String> notesList=			new ArrayList<String>();
		
		/**
		 * Titles have no parent, so they are always visible; items hide when their parent is
		 * collapsed.
		 */
		private NewLibTableRow parentRow=        null;
		private int indentationLevel=			0;
		// Set visible conditions
		private boolean deployLevel=			false;
		
		// label associated objects
		private boolean isMade4STM32=			false;
		private boolean isDenied=				false;
		private String labelVersion=			"";
		/**
		 * Built once and reused on every render, so the renderer always receives the same JLabel
		 * instance for this row.
		 */
		private JLabel rowDescriptionLabel=	null;
		private JLabel rowSelectLabel=			null;
		
		
		/**
		 * Firmware Object
		 * @param currFirmware
		 * @param newerFirmware
		 */
		private NewLibTableRow(NewLibTableRow parent, int indentLevel, Firmware currFirmware, Firmware newerFirmware){
			parentRow=			parent;
			indentationLevel=	indentLevel;
			actualFirmware=		currFirmware;
			newFirmware=		newerFirmware;

			newFirmware.setSelectedForUpdate(false);
			newFirmware.setDownloadType(0);
			// There are three cases : Full Installed, Full to install, Patch to install
			sameRelease=newFirmware.isSameReleasePatch(actualFirmware);
			
			if (!sameRelease) {
				if ((actualFirmware!=null)&&newFirmware.isSameRelease(actualFirmware)) {
					// Same release installed on this computer
					newFirmware.setDownloadType(2);
					patchOnly=true;
				}
				else {
					// Full release to install, with its patch if any
					newFirmware.setDownloadType(1);
					if (!newFirmware.getPatchName().isEmpty()) {
						newFirmware.setDownloadType(3);	
				    }
				}				
			}		
		}
		

		
		
		/** Pack component can be associated to release and patch
		 * 
		 * @param actualPackComponent
		 * @param newPackComponent
		 */
		private NewLibTableRow(NewLibTableRow parent, int indentLevel ,PackComponent actualPackComponent, PackComponent newPackComponent){
			parentRow=			parent;
			indentationLevel=	indentLevel;
			actualComponent=	actualPackComponent;
			newComponent=		newPackComponent;
			
			newComponent.setSelectedForUpdate(false);
			newComponent.setDownloadType(0);

			// There are three cases : Full Installed, Full to install, Patch to install
			sameRelease=newComponent.isSameReleasePatch(actualComponent);
			// Add graphical elements
						
			if (newComponent.isFlagDefined("Made4STM32")) {
				isMade4STM32=true;
				labelVersion=newComponent.getFlagValue("Made4STM32");
			}
			if (newComponent.isFlagDefined(UpdtFlag_DeniedCte)) {
				isDenied=true;
			}				
			
			if (!sameRelease) {
				if ((actualComponent!=null)&&newComponent.isSameRelease(actualComponent)) {
					// Same release installed on this computer
					newComponent.setDownloadType(2);
					patchOnly=true;
				}
				else {
					
					// Full release to install, with its patch if any
					newComponent.setDownloadType(1);
					if (!newComponent.getPatchName().isEmpty()) {
						if (newComponent.getPackageType().equals(UpdtPackageType_ThirdPartyCte))	{
							newComponent.setDownloadType(2);							
						}
						else {
							newComponent.setDownloadType(3);
						}
							
				     }
				}				
			}		
		}	
		
		/** Software can be associated to release and patch
		 * 
		 * @param currSoftware
		 * @param newerSoftware
		 */
		private NewLibTableRow(NewLibTableRow parent, int indentLevel , Software currSoftware, Software newerSoftware , boolean downloadWait){
			parentRow=parent;
			indentationLevel=indentLevel;
			actualSoftware=currSoftware;
			newSoftware=newerSoftware;
			softDownloadWait=downloadWait;
			
			newSoftware.setSelectedForUpdate(false);
			newSoftware.setDownloadType(0);

			if (!softDownloadWait) {
				sameRelease=newSoftware.isSameReleasePatch(actualSoftware);
			}
			else {
				sameRelease=true;
			}
			
			if (!sameRelease) {
				if ((actualSoftware!=null)&&newSoftware.isSameRelease(actualSoftware)) {
					// Same release installed on this computer
					newSoftware.setDownloadType(2);
					patchOnly=true;
				}
				else {				
					// Full release to install
					newSoftware.setDownloadType(1);
				}				
			}
		}	
		
		/**
		 * Title -1 Element
		 * @param commentLine
		 */
		private NewLibTableRow(NewLibTableRow parent, int indentLevel, String commentLine){
			parentRow=parent;
			indentationLevel=indentLevel;
			this.commentLine=commentLine;
		}	
		
		/**
		 * Title 0 Element
		 * @param commentLine
		 */
		private NewLibTableRow(int indentLevel, String commentLine){
			indentationLevel=indentLevel;
			this.commentLine=commentLine;
		}		
		
		public boolean isSoftConfig() {
			return ( newSoftware!=null ) ;
		}
		
		public boolean isFirmware() {
			return (newFirmware!=null ) ;
		}		
		
		public boolean isComponent() {
			return (newComponent!=null ) ;
		}
		
		
		/**
		 * True for title rows, which have none of the three wrapped objects.
		 */
		public boolean isString() {
			return ((newSoftware==null)&&(newFirmware==null)&&(newComponent==null));
		}	
		
		public String getComment() {
			return commentLine;
		}
		
		public boolean isSelectedForUpdate() {
			if (isSoftConfig()) {
				return newSoftware.isSelectedForUpdate();
			}
			else if (isFirmware()) {
				return newFirmware.isSelectedForUpdate();
			}	
			else if (isComponent()) {
				return newComponent.isSelectedForUpdate();
			} 
			else {
				return false;
			}			
		}
		
		/**
		 * Only installed firmware and components qualify; software rows can never be marked for
		 * removal.
		 */
		public boolean isRemovable() {
			return (isFirmware()||isComponent())&&(sameRelease||patchOnly);
		}
		
		public boolean isSelectedForRemove() {
			return selectedForRemove;
		}
		
		public void setSelectedForUpdate(boolean selected) {
			if (isSoftConfig()) {
				newSoftware.setSelectedForUpdate(selected);
			}
			if (isFirmware()) {
				newFirmware.setSelectedForUpdate(selected);
			}	
			if (isComponent()) {
				newComponent.setSelectedForUpdate(selected);
			}	
		}
		
		public void setSelectedForRemove(boolean selected) {
			selectedForRemove=selected;
		}
		
		public void setDeploy(boolean deploy) {
			this.deployLevel=deploy;
		}
		
		public boolean isDeploy() {
			return this.deployLevel;
		}
		
		/**
		 * Recurses up the parents. A child of a collapsed title is hidden, and a grandchild needs
		 * both ancestors expanded.
		 */
		public boolean isVisible() {
			boolean bVisible=true;
			if (parentRow != null) {
				bVisible = (parentRow.isVisible() && parentRow.isDeploy());
			}
			return bVisible;
		}
				
		/**
		 * Returns the available copy to install; null for titles, which are never selected.
		 */
		public Object getSelectedObjectForInstall() {
			Object retObj;
			if (isSoftConfig()) {
				retObj=newSoftware;
			}
			else if (isFirmware()) {
				retObj= newFirmware;
			}
			else if (isComponent()) {
				retObj=newComponent;
			}
			else {
				retObj=null;
			}
			
			return retObj;			
		}
		
		/**
		 * Returns the installed copy; null for software and titles, which getRemoveSelectionList
		 * drops.
		 */
		public Object getSelectedObjectForRemove() {
			Object retObj;
			if (isFirmware()) {
				retObj= actualFirmware;
			}
			else if (isComponent()) {
				retObj=actualComponent;
			}
			else {
				retObj=null;
			}
			
			return retObj;			
		}
		
		/**
		 * Pair of displayable name then install path, or an empty list for other row types.
		 */
		public List<String> getSelectedObjectNamePathForRemove() {
			List<String> retList=new ArrayList<String>();
			if (isFirmware()) {
				retList.add(actualFirmware.getDisplayableName());
				retList.add(actualFirmware.getInstallPath());
			}
			else if (isComponent()) {
				retList.add(actualComponent.getDisplayableName());
				retList.add(actualComponent.getInstallPath());
			}
			
			return retList;			
		}
		
		/**
		 * Dispatches on the model column; the two version columns share commentVersion, which
		 * picks the installed or the available copy.
		 */
		public Object getValueAt(int rowIndex, int columnIndex) {
			Object obj;

			switch (columnIndex) {
			case TABCOLUMN_ICON		 	:	obj=selectionIcon(rowIndex);		
				break;
				
			case TABCOLUMN_DESCRIPTION 	:	obj=commentDescription(rowIndex);
				break;

			case TABCOLUMN_ACTUAL_VALUE:
			case TABCOLUMN_NEW_VALUE  	:	obj=commentVersion(rowIndex, columnIndex);
				break;
				
			default					  	:	obj=new String("");
				break;
			}
			return obj;
		}
		
		/**
		 * Joins the comments of all ancestors with this row's own. A top title just returns its
		 * own text, which is the key stored in previousDeployNameList.
		 */
		public String getUniqueComment() {
			String comment="";
			if (parentRow != null) {
				comment=parentRow.getUniqueComment();
			}
			comment+=commentLine;
			return comment;
		}
		
		
		/**
		 * Built once per row and cached in notesList: the release note then the patch note, or a
		 * single placeholder text when neither exists. Each note file found under
		 * updaterPathName/html/ is replaced by a file: URL, for example "/home/u/x//html/r.html"
		 * becomes "file:/home/u/x//html/r.html".
		 */
		public List<String> getNotes() {	
			Note note=null;
			String noteName="";
			String finalNote="";
           
		    if (notesList.isEmpty()) {		   
		    	
		    	if (isSoftConfig() && newSoftware!=null) {
		    		note=newSoftware.getNote();
		    	}     
		    	if (isFirmware() && newFirmware!=null) {
		    		note=newFirmware.getNote();	
		    	}
		    	if (isComponent() && newComponent!=null) {
		    		note=newComponent.getNote();
		    	}		    	
		    	if (note!=null) {
		    		 if (!note.getRelease().isEmpty()) {
		    			 notesList.add(note.getRelease());
		    		 }  
		    		 if (!note.getPatch().isEmpty()) {  			 
				    	 notesList.add(note.getPatch());
		    		 }			    	
			    }
		    	if(notesList.isEmpty()) {
		    		notesList.add("No Technical Informations available");
		    	}
		    	else {
		    		for (int index=0;index<notesList.size();index++) {
		    			noteName=notesList.get(index);
	    				finalNote=updaterPathName+"/html/"+noteName;
	    				// Check if the file exists or not before
	    				// opening it
	    				
						File noteFile=new File(finalNote);
						if (noteFile.exists()) {
							// A path that does not start with a slash, such as a drive-letter
							// path, gets one so the URL becomes file:/C:/... .
							if (!finalNote.startsWith("/")) {
								finalNote="/"+finalNote;
							}
							finalNote="file:"+finalNote;
							notesList.set(index, finalNote);
						}		    				
		    		}	
		    	}
		    }		    	
			return notesList;
		}
		
		/**
		 * point is the mouse position in table coordinates, or null. Only a click inside the
		 * checkbox icon span counts: from the cell start plus Icon_OffsetCte to that plus
		 * Icon_WidthCte. Waiting rows ignore all clicks.
		 */
		public int mouseManage(Point point, int xStartCellPosition) {
			// Check if the mouse is positionned on the good cell or not
			int rowAction=ROW_ACTION_NONE;

			if (softDownloadWait==false && point != null) {
			    int iconStartPos=xStartCellPosition+GuiConstants.Icon_OffsetCte;
				// check mouse is clicking on checkbox or not
				if((point.x >= iconStartPos) && (point.x <= iconStartPos+Icon_WidthCte)) {
					if (!isString()) {						
						// check/uncheck
						if (!isDenied) {
							// Installed rows toggle the remove mark, only when removal is enabled
							// and the row is removable; other rows toggle the update tick. UPDATE
							// is returned either way, unless the row is denied.
							if (sameRelease) {
								if (enableRemoveFeature) {
									if (isRemovable()) {
										setSelectedForRemove(!isSelectedForRemove());
									}
								}
							}
							else {
								setSelectedForUpdate(!isSelectedForUpdate());
							}
							rowAction=ROW_ACTION_UPDATE;
						}
					}
					else {
						// deploy/undeploy level
						deployLevel=!deployLevel;
						rowAction=ROW_ACTION_CHANGE_INDENT;
					}
				}
			}
			return rowAction;
		}
		
		/**
		 * Picks the icon for the row's state each time: title expanded or collapsed, installed,
		 * marked for removal, waiting, ticked or unticked, and denied with a tooltip. The level
		 * indexes the icon arrays.
		 */
		private Object selectionIcon(int rowIndex) {
			Object obj=new String("");
			
			if (rowSelectLabel==null) {
				// Creates and set the Icons
				rowSelectLabel=new JLabel(checkBoxEmptyIcon[indentationLevel],JLabel.LEFT);				
			}
			
			if (rowSelectLabel != null) {
				obj=rowSelectLabel;
				if (isString() ) {
					if (deployLevel) {	   
						rowSelectLabel.setIcon(titleDeployIcon[indentationLevel]);
					}
					else {
						rowSelectLabel.setIcon(titleAloneIcon[indentationLevel]);					
					}
				}		
				else {
					if (!isDenied) {
						// Same version installed on the computer
						if (sameRelease) {
							if (isSelectedForRemove()) {
								rowSelectLabel.setIcon(removeVersionIcon[indentationLevel]);
							}
							else {
								rowSelectLabel.setIcon(sameVersionIcon[indentationLevel]);
							}	
						}
						else {
							// Configuration Download of the deploy is required
							if (softDownloadWait) {								
								rowSelectLabel.setIcon(waitUpdateIcon[indentationLevel]);								
							}
							else {
								// A new version is available check box can be managed
								if (isSelectedForUpdate()) {
									rowSelectLabel.setIcon(checkBoxFullIcon[indentationLevel]);
								}
								else {
									rowSelectLabel.setIcon(checkBoxEmptyIcon[indentationLevel]);
								}
								
							}
						}
					}
					else {
						rowSelectLabel.setIcon(deniedVersionIcon[indentationLevel]);
						rowSelectLabel.setToolTipText(PACK_NOT_SUPPORTED);
					}
				}
			}
	
			return obj;
		}
		
		
		// ---------------------------- Library description Data functions -----------------------------
		private JLabel commentDescription(int rowIndex) {
			String commentText="";
			String releaseName="";
			String detail="";
			
			// Get and store the Software Base Title name
		    if (isSoftConfig()) {
		    	Software softConfig=newSoftware;
				if (softConfig != null) {
					commentText=softConfig.getPackLabel();
					detail=softConfig.getReleaseSize();
				}
			}
		    // Get and store the fw Base Component name
		    else if (isFirmware()) { 
		    	Firmware firmware=newFirmware;
				if (firmware != null) {
					releaseName = firmware.getPackLabel();
					if ((!sameRelease)&&(newFirmware!=null)) { 			
						if ((firmware.getDownLoadType()&1)==1) {
							detail=firmware.getReleaseSize();
							if ((firmware.getDownLoadType()&2)==2) {
								float compSize=firmware.getReleaseSizeBytes()+firmware.getPatchSizeBytes();
								detail=valueString(compSize); 
							}
						}
						else {
							detail=firmware.getPatchSize();
						}
					}
					if (!detail.isEmpty()) {
						commentText=releaseName+" (Size : "+detail+")";
					}
					else {
						commentText=releaseName;
					}
				}
			}
		    else if (isComponent()) { 
		    	PackComponent packComponent=newComponent;
				if (packComponent != null) {
					releaseName = packComponent.getPackLabel();
					if ((!sameRelease)&&(newComponent!=null)) {
						if ((packComponent.getDownLoadType()&1)==1) {
							detail=packComponent.getReleaseSize();
							if ((packComponent.getDownLoadType()&2)==2) {
								float compSize=packComponent.getReleaseSizeBytes()+packComponent.getPatchSizeBytes();
								// A zero byte sum keeps the release size text instead of showing
								// "0.0 B".
								if (compSize != 0) {
									detail=valueString(compSize);
								}	
							}
						}
						else {
							detail=packComponent.getPatchSize();
						}						
						
					}
					if (!detail.isEmpty()) {
						commentText=releaseName+" (Size : "+detail+")";
					}
					else {
						commentText=releaseName;
					}
				}
			}
			else if (isString()) { 
				commentText="<html><b>"+commentLine+"</b><br></html>";
			}
			else {
				log.error("Unsupported row type");
				commentText="<html><b>"+commentLine+"</b><br></html>";
			}
			
			// The label text is set only when the label is first created; later calls update only
			// its icon and tooltip.
			if ((rowDescriptionLabel==null)&&(!commentText.isEmpty())) {
				// creates a new label
				rowDescriptionLabel= new JLabel(commentText,JLabel.LEFT);
				rowDescriptionLabel.setIconTextGap(5);
			}
			
	        // Components with the label flag get an icon by version: empty gives the generic label
	        // icon, "V0" (any case) the cube icon, and any other value the label icon with the
	        // version in the tooltip. All other items get the empty label icon.
	        if (rowDescriptionLabel != null && !isString()) {
				if (isComponent()&&isMade4STM32) {	
					if (labelVersion.isEmpty()) {
						rowDescriptionLabel.setToolTipText("Label MadeForSTM32");
						rowDescriptionLabel.setIcon(smallMade4Stm32Icon);
					}		
					else if (labelVersion.equalsIgnoreCase("V0")) {
						rowDescriptionLabel.setIcon(smallCubeIcon);
						rowDescriptionLabel.setToolTipText("STM32Cube Expansion");
					}
					else {
						rowDescriptionLabel.setIcon(smallMade4Stm32Icon);
						rowDescriptionLabel.setToolTipText("Label "+labelVersion);	
					}
				}
				else {
					rowDescriptionLabel.setIcon(emptyMade4Stm32Icon);				}				
        	}		
			
			return rowDescriptionLabel;
		}
		
		/**
		 * Shows the patch version when a patch name exists, otherwise the release version, taken
		 * from the installed copy for the installed column and the available copy otherwise. A
		 * missing installed copy gives an empty cell.
		 */
		private String commentVersion(int rowIndex, int columnIndex) {
			String retValue="";
			String releaseName="";
			String detail="";
			
			// Get and store the Software Base Title name
		    if (isSoftConfig()) {
		    	Software softConfig;
		    	if (columnIndex==TABCOLUMN_ACTUAL_VALUE){
		    		softConfig=actualSoftware;
		    	}
		    	else {
		    		softConfig=newSoftware;		    		
		    	}
		    	if (softConfig != null) {
			    	if (!softConfig.getPatchName().isEmpty()) {
			    		retValue=softConfig.getPatchVersion();
			    	}
			    	else {
			    		retValue=softConfig.getReleaseVersion();
			    	} 
		    	}
			}
		    // Get and store the fw Base Component name
		    else if (isFirmware()) { 
		    	Firmware firmware;
		    	if (columnIndex==TABCOLUMN_ACTUAL_VALUE){
		    		firmware=actualFirmware;
		    	}
		    	else {
		    		firmware=newFirmware;		    		
		    	}
		    	if (firmware != null) {
			    	if (!firmware.getPatchName().isEmpty()) {
			    		releaseName=firmware.getPatchVersion();
			    	}
			    	else {
			    		releaseName=firmware.getReleaseVersion();
			    	} 
					
					if (!detail.isEmpty()) {
						retValue=releaseName+" (Size : "+detail+")";
					}
					else {
						retValue=releaseName;
					}
		    	}
			}
		    else if (isComponent()) { 
		    	PackComponent packComponent;

		    	if (columnIndex==TABCOLUMN_ACTUAL_VALUE){
		    		packComponent=actualComponent;
		    	}
		    	else {
		    		packComponent=newComponent;		    		
		    	}
		    	if (packComponent != null) {
			    	if (!packComponent.getPatchName().isEmpty()) {
			    		releaseName=packComponent.getPatchVersion();
			    	}
			    	else {
			    		releaseName=packComponent.getReleaseVersion();
			    	} 
					
					if (!detail.isEmpty()) {
						retValue=releaseName+" (Size : "+detail+")";
					}
					else {
						retValue=releaseName;
					}
		    	}
			}			
			return retValue;
		}	
	}
	
	// ---------------------------- Library Table model -----------------------------
	private class NewLibTabModel extends AbstractTableModel {
		private static final long serialVersionUID = 3617551654209020559L;

		//Holds the Titles.
		private List<NewLibTableRow> newLibModelRowList;
		private String[] columnNames = {TABHEADER_EMPTY, TABHEADER_DESCRIPTION, TABHEADER_ACTUAL_VERSION, TABHEADER_NEW_VERSION};
		
		  private NewLibTabModel(){
			newLibModelRowList=new ArrayList<NewLibTableRow>();			
		  }
		  
		  @Override
		  public int getRowCount() {
			  return newLibModelRowList.size();
		  }
		  
		  @Override
	      public int getColumnCount(){
			  return columnNames.length;
		  }
						  
		  @Override
		  public String getColumnName(int columnIndex) {
			  return columnNames[columnIndex];
		  }
		  

		  
		  @Override
		  public Object getValueAt(int rowIndex, int columnIndex) {
		      // Indexes past the list answer null.
		      if (rowIndex < newLibModelRowList.size()) {
		    	  return newLibModelRowList.get(rowIndex).getValueAt(rowIndex, columnIndex);
		      }
		      return null;
		  }
		  
		  // Never editable: used to display the notes and handle the clicks on the row
		  @Override
		  public boolean isCellEditable(int rowIndex, int columnIndex) {
			  boolean retStatus=false;

			  CardLayout cl = (CardLayout)(cardsPanel.getLayout());
			  if (rowIndex < newLibModelRowList.size()) {				  
				  NewLibTableRow libTableRow=newLibModelRowList.get(rowIndex);

				  if (!libTableRow.isString()) {					  
					  
					  List<String> noteList=libTableRow.getNotes();
					  // One note goes to the text or HTML card, two notes go to the Release and
					  // Patch tabs, and any other count clears the text card.
					  switch(noteList.size()) {
					  case 1 : {
						// Update the text area depending on the note
						if (noteList.get(0).startsWith("file:/")) {
						    // Is html file activate the html view
						    try {
						    	URL noteUrl=new URL(noteList.get(0));								    		
						    	HTMLEditorKit kit = new HTMLEditorKit();
						    	updateHtmlEditor.setEditorKit(kit);						    								    					
								StyleSheet styleSheet = kit.getStyleSheet();
								
								// A new kit and stylesheet are made for each display, so the body
								// rule sets the text color, font family and scaled size on each
								// page.
								styleSheet.addRule("body {color:" +STGraphicChart.BlackTypo.getHexaColor()+"; font-family:"+"dialog"+"; font:"+FONTSIZE+"px}");
								updateHtmlEditor.setPage(noteUrl);
								cl.show(cardsPanel, TEXTAREA_VIEWHTML); 
								break;
						    }
						    catch (IOException clException) {
						    	log.error("Technical Note display Error : "+clException.getMessage());
						    	// Select all the empty info zone
							    updateTextArea.selectAll();
							    // Write empty text selected
							    updateTextArea.replaceSelection("");
							    updateTextArea.setCaretPosition(0);
								cl.show(cardsPanel, TEXTAREA_VIEWTEXT);
								break;
						    }
						}
						else {
						    // Not an html file activate the text view
							updateTextArea.selectAll();
						    updateTextArea.replaceSelection(noteList.get(0));
						    updateTextArea.setCaretPosition(0);
							cl.show(cardsPanel, TEXTAREA_VIEWTEXT);
						    
						} 
						break;
					  }
					  case 2 : {
						// Update both text areas depending on the notes
						if (noteList.get(0).startsWith("file:/")) {
						    // Is html file activate the html view
						    try {
						    	URL noteUrl=new URL(noteList.get(0));								    		
						    	HTMLEditorKit kit = new HTMLEditorKit();
						    	updateTabReleaseEditor.setEditorKit(kit);						    								    					
								StyleSheet styleSheet = kit.getStyleSheet();
								
								styleSheet.addRule("body {color:" +STGraphicChart.BlackTypo.getHexaColor()+"; font-family:"+"dialog"+"; font:"+FONTSIZE+"px}");
								updateTabReleaseEditor.setPage(noteUrl);
						    }
						    catch (IOException clException) {
						    	// Select all the empty info zone
							    updateTabReleaseEditor.setEditable(true);
						    	updateTabReleaseEditor.selectAll();
							    updateTabReleaseEditor.replaceSelection(" ");
							    updateTabReleaseEditor.setCaretPosition(0);
							    updateTabReleaseEditor.setEditable(false);
						    }
						}
						else {
							updateTabReleaseEditor.setEditable(true);
						    updateTabReleaseEditor.selectAll();
							updateTabReleaseEditor.replaceSelection(noteList.get(0));
							updateTabReleaseEditor.setCaretPosition(0);
							updateTabReleaseEditor.setEditable(false);
						}
						if (noteList.get(1).startsWith("file:/")) {
						    // Is html file activate the html view
						    try {
						    	URL noteUrl=new URL(noteList.get(1));								    		
						    	HTMLEditorKit kitPatch = new HTMLEditorKit();
						    	updateTabPatchEditor.setEditorKit(kitPatch);						    								    					
								StyleSheet styleSheetPatch = kitPatch.getStyleSheet();
								styleSheetPatch.addRule("body {color:" +STGraphicChart.BlackTypo.getHexaColor()+"; font-family:"+"dialog"+"; font:"+FONTSIZE+"px}");
								updateTabPatchEditor.setPage(noteUrl);
						    }
						    catch (IOException clException) {
						    	// Select all the empty info zone
							    updateTabPatchEditor.setEditable(true);
						    	updateTabPatchEditor.selectAll();
							    updateTabPatchEditor.replaceSelection(" ");
							    updateTabPatchEditor.setCaretPosition(0);
								updateTabPatchEditor.setEditable(false);
						    }
						}
						else {
							updateTabPatchEditor.setEditable(true);
						    updateTabPatchEditor.selectAll();
						    updateTabPatchEditor.replaceSelection(noteList.get(1));
						    updateTabPatchEditor.setCaretPosition(0);
						    updateTabPatchEditor.setEditable(false);
						}						    
					    // Show the tab panel
					    updateTabPanel.setSelectedIndex(1);
					    cl.show(cardsPanel, TEXTAREA_VIEWTABS);
						break;
					  }
					  default : {
						    // Select all the empty info zone
						    updateTextArea.selectAll();
						    // Write empty text selected
						    updateTextArea.replaceSelection("");				    
						    // Show the text area
						    updateTextArea.setCaretPosition(0);
						    cl.show(cardsPanel, TEXTAREA_VIEWTEXT);
						  break;
					  }
					  }
				  }
				  
				  if (columnIndex==TABCOLUMN_ICON) {
				      // getMousePosition returns null when the pointer is outside the table;
				      // mouseManage then returns ROW_ACTION_NONE.
				      Rectangle currentCellPos = newLibTable.getCellRect(rowIndex, TABCOLUMN_ICON, false);
					  switch (libTableRow.mouseManage(newLibTable.getMousePosition(), currentCellPos.x)) {
					    case ROW_ACTION_CHANGE_INDENT 	: {
					    	// update the row filter
					    	newLibTableSorter.setRowFilter(hideFilter);
					    	break;
					    }
					    case ROW_ACTION_UPDATE: {
					    	// Assign to the model to redraw the area .
					    	fireTableRowsUpdated(rowIndex, rowIndex);
					    	callerSignal.firePropertyChange(NewObjectManager_AtLeastOneSelected, "", Boolean.valueOf(newLibTableModel.isAtLeastOneSelected()));
					    	callerSignal.firePropertyChange(NewObjectManager_AtLeastOneRemoveSelected, "", Boolean.valueOf(newLibTableModel.isAtLeastOneRemoved()));
					    	break;
					    }
					    case ROW_ACTION_NONE :
					    default : {
					    	break;
					    }					    	
					  }					  
						    
				  }
				  // Update selected Row
				  selectedRow=newLibTable.convertRowIndexToView(rowIndex);				  
	            }
		      return retStatus;
		  }
		  
		  /**
		   * Replaces the rows and fires a data change on the event dispatch thread, and blocks
		   * until that is done. The caller must not be on that thread, since invokeAndWait refuses
		   * to run from it. Failures are only logged.
		   */
		  public void addAll(final List<NewLibTableRow> newLibTableRows) {
			    try {
			        SwingUtilities.invokeAndWait( new Runnable() {
			                @Override
							public void run() {
			                	newLibModelRowList.clear();
			                	
					            try {
					            	newLibModelRowList.addAll(newLibTableRows);
					            }
					            catch (Exception ex) {
					                log.error("Unexpected Exception "+ex.getMessage());
					            }
					            
					            try {
					            	fireTableDataChanged();
					            }
					            catch (Exception ex) {
						            log.error("Unexpected Exception "+ex.getMessage());
					            }
			                }
			            }                   
			        );


			    }
			    catch (Exception ex) {
		            log.error("Unexpected exception in model addALL"+ex.getMessage());
			    }			  
			  
		  }
		  
		/**
		 * Every row that is ticked for update is an item, so each entry is the available Software,
		 * Firmware or PackComponent.
		 */
		public List<Object> getSelectedList() {
			List<Object> selectedList=new ArrayList<Object>();
			for (NewLibTableRow loopNewLibTabRow: newLibModelRowList) {
				if (loopNewLibTabRow.isSelectedForUpdate()) {
					selectedList.add(loopNewLibTabRow.getSelectedObjectForInstall());
				}
			}			
			return selectedList;			
		}		

		/**
		 * Rows without an installed copy return null here and are left out.
		 */
		public List<Object> getRemoveSelectionList() {
			List<Object> selectedObjectList = new ArrayList<Object>();
			
			for (NewLibTableRow loopNewLibTabRow: newLibModelRowList) {
				if (loopNewLibTabRow.isSelectedForRemove()) {
					Object obj=loopNewLibTabRow.getSelectedObjectForRemove();
					if (obj!=null) {
						selectedObjectList.add(obj);
					}
				}
			}			
			return selectedObjectList;						
		}
		
		public List<List<String>> getRemoveSelectionNamePathList() {
			List<List<String>> selectedPathList = new ArrayList<List<String>>();
			
			for (NewLibTableRow loopNewLibTabRow: newLibModelRowList) {
				if (loopNewLibTabRow.isSelectedForRemove()) {
					selectedPathList.add(loopNewLibTabRow.getSelectedObjectNamePathForRemove());
				}
			}			
			return selectedPathList;						
		}		
		
		/**
		 * Each of these scans stops at the first matching row; an empty list gives false.
		 */
		public boolean isAtLeastOneSelected() {
			boolean found=false;
			int index=0;
			int size=newLibModelRowList.size();
			while (!found &&(index < size)) {
				found=newLibModelRowList.get(index++).isSelectedForUpdate();
			}
			return found;
		}
		
		public boolean isAtLeastOneRemoved() {
			boolean found=false;
			int index=0;
			int size=newLibModelRowList.size();
			while (!found &&(index < size)) {
				found=newLibModelRowList.get(index++).isSelectedForRemove();
			}
			return found;
		}		
		
		/**
		 * True once any item row exists, whether or not it is selected.
		 */
		public boolean isAtleastOneActive() {
			boolean found=false;
			int index=0;
			int size=newLibModelRowList.size();
			while (!found &&(index < size)) {
				found=!newLibModelRowList.get(index++).isString();
			}
			return found;
		}
		
		/**
		 * Indexes past the list count as visible.
		 */
		public boolean isVisible(Integer rowIndex) {
			boolean visible=true;	    
		    if (rowIndex < newLibModelRowList.size()) {
			    visible= newLibModelRowList.get(rowIndex).isVisible();
		    }
		    
			return visible;			
		}
		
		/**
		 * The filter is cleared while the flags change, then set again so the sorter re-evaluates
		 * every row.
		 */
		public void collapseExpandTableView(boolean collapse) {
			newLibTableSorter.setRowFilter(null);
			// Change the deploy for each title
			for (NewLibTableRow loopNewLibTabRow: newLibModelRowList) {
				if (loopNewLibTabRow.isString()) {
					loopNewLibTabRow.setDeploy(!collapse);
				}
			}

			// update the row filter
			newLibTableSorter.setRowFilter(hideFilter);
		}
		
	}	
	
	
	// ---------------------------- Library Table Renderer -----------------------------	
	private class NewLibCellRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
			
	      @Override
	      public Component getTableCellRendererComponent(JTable table, Object value,
		                      boolean isSelected, boolean hasFocus, int row, int column) {
	         
	    	setBackground(getRowColor(row));
	    	
	    	String text="";
	    	if (value instanceof String) {	
	    		text=(String) value;
	    		setText(text);
	    		if (column ==TABCOLUMN_ACTUAL_VALUE || column ==TABCOLUMN_NEW_VALUE) {
					setHorizontalAlignment(SwingConstants.CENTER);
				}
	    	} 
	    	else if (value instanceof JLabel) {
				JLabel label=(JLabel)value;
				label.setOpaque(true);
				label.setBackground(getRowColor(row));     
				return label;
			}
	    								
	         return this;
	      }
	}
	
	/**
	 * Reuses the header's default renderer and only changes its alignment; the cast expects that
	 * renderer to return a JLabel.
	 */
	private class HeaderAlignmentCellRenderer implements TableCellRenderer {
		private int alignment=JLabel.LEFT;
		
		public HeaderAlignmentCellRenderer(int alignment) {
			this.alignment=alignment;
		}
		
		@Override
	    public Component getTableCellRendererComponent(JTable table, Object value, 
		     boolean isSelected, boolean hasFocus, int row, int column) 
		  {
		    TableCellRenderer renderer = table.getTableHeader().getDefaultRenderer();
		    JLabel label = (JLabel)renderer.getTableCellRendererComponent(table, value, 
		     isSelected, hasFocus, row, column);
		    
		    label.setHorizontalAlignment(alignment);		    

		    return label;
		  }		
	};
}
