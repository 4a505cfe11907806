package com.st.microxplorer.plugins.updater.gui;

import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.plugins.updater.util.ParameterSetting;
import com.st.microxplorer.plugins.updater.xml.ComputerFile;
import com.st.microxplorer.plugins.updater.xml.FileInformation;
import com.st.microxplorer.plugins.updater.xml.Firmware;
import com.st.microxplorer.plugins.updater.xml.Note;
import com.st.microxplorer.plugins.updater.xml.PackComponent;
import com.st.microxplorer.plugins.updater.xml.Software;
import com.st.microxplorer.plugins.updater.xml.UpdaterFile;
import com.st.microxplorer.plugins.updater.xml.UpdaterPackage;
import com.st.microxplorer.plugins.updater.xml.UpdtXmlConstants;
import com.st.microxplorer.stobjects.STScrollPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.text.html.HTMLEditorKit;

import org.apache.log4j.Logger;

/**
 * List of the update manager window: each software, firmware package and pack newer than the
 * installed one (or a patch of an installed release), with its size and release notes. The
 * checked rows are the objects to install.
 */
public class UpdateManagerPanel extends JPanel implements GuiConstants {
	private static final long serialVersionUID = 5830472964301947762L;
	// logger definition
	static final Logger log = Logger.getLogger(UpdateManagerPanel.class.getName());

	/**
	 * Indexes follow the order of TABHEADERS; the renderer centres every column from
	 * TABCOLUMN_ACTUAL_VALUE on.
	 */
	private static final int TABCOLUMN_ICON=0;
	private static final int TABCOLUMN_DESCRIPTION=1;
	private static final int TABCOLUMN_ACTUAL_VALUE=2;
	private static final int TABCOLUMN_NEW_VALUE=3;
	private static final String[] TABHEADERS = {"", "<html><b>Description</b></html>", "<html><b>Installed Version</b></html>", "<html><b>Available Version</b></html>"};
	private static final int FONTSIZE=STGuiConst.resizeInt(10);

	private JTable updateTable;
	private UpdateTabModel updateTableModel;
	private JTabbedPane notesPanel;
	private Color selectedColor;

	private ImageIcon checkBoxEmptyIcon;
	private ImageIcon checkBoxFullIcon;
	private ImageIcon waitUpdateIcon;
	private ImageIcon titleIcon;

	private ComputerFile computerFile=  				null;
	private UpdaterFile updaterFile=    				null;
	private ParameterSetting iniFileInfo=				null;
	private PropertyChangeSupport callerSignal;

	private String updaterPathName =					"";
	private String typeFilter=							"";
	private int displayableFwPacks=Updater_DisplayMxFwPacksDefault;
	private int updateStatus=0;

	public UpdateManagerPanel(Object parent, String typeFilter) {
		this.typeFilter=typeFilter;
		this.selectedColor = STGraphicChart.LightBlueForGenericBoxes.getColor();
		this.callerSignal = new PropertyChangeSupport(this);
		// Add the caller as a listener
		callerSignal.addPropertyChangeListener((PropertyChangeListener) parent);
		defineWindowsFields();
	}

	/**
	 * Refills the list from the installed and available objects; "" as type filter lists software,
	 * firmware packages and packs, "SW", "FW" or "TP" only one of them.
	 */
	public void startCheckUpdate(ParameterSetting iniFile, ComputerFile compFile, UpdaterFile updFile) {
		this.computerFile=compFile;
		this.updaterFile=updFile;
		this.iniFileInfo=iniFile;
		// The current path is passed as default, so a missing key keeps the previous path.
		this.updaterPathName=iniFileInfo.getProperty("Path","UpdaterPath",updaterPathName);

		// SoftType 1 shows every active firmware pack, as in the new library list.
		int updaterType=Integer.parseInt(iniFileInfo.getProperty("Version","SoftType",String.valueOf(0)));
		if (updaterType==1) {
			this.displayableFwPacks=Updater_DisplayAllFwPacks;
		}
		else {
			this.displayableFwPacks=iniFileInfo.getProperty("Options","DisplayFwPacks",Integer.valueOf(Updater_DisplayMxFwPacksDefault)).intValue();
		}

		final List<UpdateTableRow> rowList=new ArrayList<UpdateTableRow>();
		// Reset before each check; the filters only OR their bits in.
		updateStatus=0;
		// The filter order gives the group order in the list: software, firmware packages, packs.
		if (typeFilter.isEmpty() || typeFilter.equals("SW")) {
			filterSoftware(rowList);
		}
		if (typeFilter.isEmpty() || typeFilter.equals("FW")) {
			filterStFirmware(rowList);
		}
		if (typeFilter.isEmpty() || typeFilter.equals("TP")) {
			filterThirdParty(rowList);
		}

		// The row list is swapped on the Swing event thread, so the table never sees a half-filled model.
		Runnable swap=new Runnable() {
			@Override
			public void run() {
				updateTableModel.setRows(rowList);
				showNotes(null);
			}
		};
		if (SwingUtilities.isEventDispatchThread()) {
			// Run directly because SwingUtilities.invokeAndWait throws an Error when called on the
			// event thread.
			swap.run();
		}
		else {
			try {
				// Waited for, so getSelectedList right after this method returns sees the new
				// rows.
				SwingUtilities.invokeAndWait(swap);
			}
			catch (Exception ex) {
				// Logged only; the caller is not told.
				log.error("Unexpected exception in model update "+ex.getMessage());
			}
		}
	}

	/**
	 * Bit mask of what the list offers: 0x01 software, 0x04 firmware packages, 0x08 packs to install
	 * in full; 0x10, 0x20, 0x40 when only the patch of an installed release is to download.
	 */
	public int getUpdateStatus() {
		return updateStatus;
	}

	public List<Object> getSelectedList() {
		// Title rows never count as selected; the order is the row order.
		List<Object> selectedList=new ArrayList<Object>();
		for (UpdateTableRow tableRow : updateTableModel.rowList) {
			if (tableRow.isSelected()) {
				selectedList.add(tableRow.newObject);
			}
		}
		return selectedList;
	}

	private void defineWindowsFields() {
		this.setLayout(new BorderLayout());

		// Same icons as the new library list, level 1 for the objects and level 0 for the titles
		checkBoxEmptyIcon=new ImageIcon(UpdateManagerPanel.class.getResource("checkbox_empty_l01.png"));
		checkBoxFullIcon=new ImageIcon(UpdateManagerPanel.class.getResource("checkbox_full_l01.png"));
		waitUpdateIcon=new ImageIcon(UpdateManagerPanel.class.getResource("checkwaitnewversion_l01.png"));
		titleIcon=new ImageIcon(UpdateManagerPanel.class.getResource("title2_deploy_l0.png"));

		// Table creation
		updateTableModel=new UpdateTabModel();
		updateTable=new JTable(updateTableModel);
		updateTable.setShowGrid(false);
		updateTable.setIntercellSpacing(new Dimension(0,0));
		updateTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		updateTable.setRowHeight(Field_HeightCte*2);
		updateTable.getTableHeader().setResizingAllowed(false);
		updateTable.getTableHeader().setReorderingAllowed(false);
		updateTable.setDefaultRenderer(Object.class, new UpdateCellRenderer());

		// The viewport width only sets relative weights: description, installed and available
		// widths share 4:1:1.
		int tableSize=(int) updateTable.getPreferredScrollableViewportSize().getWidth();
		// The icon column holds two icon widths and one separator.
		updateTable.getColumnModel().getColumn(TABCOLUMN_ICON).setPreferredWidth(Icon_WidthCte*2+Icon_SeparatorCte);
		updateTable.getColumnModel().getColumn(TABCOLUMN_ICON).setMinWidth(Icon_WidthCte*2+Icon_SeparatorCte);
		updateTable.getColumnModel().getColumn(TABCOLUMN_DESCRIPTION).setPreferredWidth(tableSize*4);
		updateTable.getColumnModel().getColumn(TABCOLUMN_ACTUAL_VALUE).setPreferredWidth(tableSize);
		updateTable.getColumnModel().getColumn(TABCOLUMN_NEW_VALUE).setPreferredWidth(tableSize);

		// A click shows the notes of the row; a click on the check box column checks or unchecks it.
		updateTable.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent event) {
				int row=updateTable.rowAtPoint(event.getPoint());
				// rowAtPoint gives -1 below the last row.
				if (row < 0) {
					return;
				}
				// The view row is used as model row; no sorter is set, so they match.
				UpdateTableRow tableRow=updateTableModel.rowList.get(row);
				showNotes(tableRow);
				// Title rows and rows waiting for the restart cannot be toggled.
				if ((updateTable.columnAtPoint(event.getPoint())==TABCOLUMN_ICON) && tableRow.isSelectable()) {
					tableRow.newObject.setSelectedForUpdate(!tableRow.isSelected());
					updateTableModel.fireTableRowsUpdated(row, row);
					// The old value "" never equals the Boolean, so the event fires on every
					// toggle.
					callerSignal.firePropertyChange(UpdateManager_AtLeastOneSelected, "", Boolean.valueOf(!getSelectedList().isEmpty()));
				}
			}
		});

		STScrollPane tableView=new STScrollPane(updateTable);
		tableView.setBorder(new EtchedBorder());
		add(tableView, BorderLayout.CENTER);

		// Details label and release notes below the list
		notesPanel=new JTabbedPane();
		notesPanel.setPreferredSize(new Dimension(STGuiConst.resizeInt(100), STGuiConst.resizeInt(150)));
		JPanel southPanel=new JPanel(new BorderLayout());
		southPanel.add(new JLabel(Label_TechnicalDescriptionCte), BorderLayout.NORTH);
		southPanel.add(notesPanel, BorderLayout.CENTER);
		add(southPanel, BorderLayout.SOUTH);
		validate();
	}

	private void filterSoftware(List<UpdateTableRow> rowList) {
		Software currentSoftware=computerFile.getSoftware();
		// With no installed software nothing is looked up and no software row is listed.
		Software availableSoftware=(currentSoftware == null) ? null : updaterFile.getFirstSoftware(currentSoftware.getSoftwareName());
		if (availableSoftware != null) {
			// A software copy waiting for the restart is shown but can be neither checked nor counted.
			boolean downloadWait=(iniFileInfo.getProperty("ReStart","SoftCopy",Integer.valueOf(0)).intValue()==1);
			int titleIndex=addTitle(rowList, Comment_PackTypeDefaultCte);
			// Software is always a full download (type 1); bits 0x01 release, 0x10 patch.
			addUpdateRow(rowList, availableSoftware, currentSoftware, version(currentSoftware), 1, 0x01, 0x10, downloadWait);
			removeEmptyTitle(rowList, titleIndex);
		}
	}

	private void filterStFirmware(List<UpdateTableRow> rowList) {
		String defaultDatabaseRelease=computerFile.getDefaultDataBaseRelease();
		for (String sFamilyName : updaterFile.getFirmwareFamilyList()) {
			// The family key gives the newest firmware of the family installed on this computer
			Firmware installed=computerFile.getFirmware(Firmware.getFirmwareName("STM32"+sFamilyName));
			// With no installed firmware of the family the version is "", so only a patch of an
			// installed release can be listed.
			String installedVersion=(installed == null) ? "" : version(installed);
			int titleIndex=addTitle(rowList, "STM32"+sFamilyName);
			for (Firmware clFirmware : updaterFile.getFirmwareList(sFamilyName)) {
				// displayableFwPacks 0 shows every active pack, 1 only packs supported by the installed
				// database release, 2 only packs listed for it.
				if (!clFirmware.isStatusActive() || !((displayableFwPacks==Updater_DisplayAllFwPacks) ||
						((displayableFwPacks==Updater_DisplayMxSupportedFwPacks) && clFirmware.isOnSupportedDataBaseList(defaultDatabaseRelease)) ||
						((displayableFwPacks==Updater_DisplayMxCurrentFwPacks) && clFirmware.isOnDataBaseList(defaultDatabaseRelease)))) {
					continue;
				}
				// Packs supported by this database release use the legacy lookup, where a patch
				// unzips on top of its installed release.
				Firmware actualFirmware;
				if (clFirmware.isOnSupportedDataBaseList("DB.4.0.161")) {
					actualFirmware=computerFile.getFirmwareLegacy(clFirmware.getReleaseName());
				}
				else {
					actualFirmware=computerFile.getFirmware(clFirmware);
				}
				addUpdateRow(rowList, clFirmware, actualFirmware, installedVersion,
						clFirmware.getPatchName().isEmpty() ? 1 : 3, 0x04, 0x20, false);
			}
			removeEmptyTitle(rowList, titleIndex);
		}
	}

	private void filterThirdParty(List<UpdateTableRow> rowList) {
		List<String> installedNameList=computerFile.getThirdPartyNameList();
		for (String vendor : updaterFile.getThirdPartyVendorList()) {
			for (String packName : updaterFile.getThirdPartyPackNameList(vendor)) {
				// Newest installed version of this pack, from the "Vendor.Name.Version" list
				String prefix=vendor+"."+packName+".";
				String installedVersion="";
				for (String installedName : installedNameList) {
					// Keeps the greatest installed version according to isNewer.
					if (installedName.startsWith(prefix) && isNewer(installedName.substring(prefix.length()), installedVersion)) {
						installedVersion=installedName.substring(prefix.length());
					}
				}
				int titleIndex=addTitle(rowList, packName);
				for (PackComponent loopPackComponent : updaterFile.getThirdPartyListByName(vendor, packName)) {
					// Inactive packs and packs flagged as denied are never listed.
					if (loopPackComponent.isStatusActive() && !loopPackComponent.isFlagDefined(UpdtXmlConstants.UpdtFlag_DeniedCte)) {
						// For third-party packs the release plus patch case is stored as type 2, not 3.
						int fullDownloadType=1;
						if (!loopPackComponent.getPatchName().isEmpty()) {
							fullDownloadType=loopPackComponent.getPackageType().equals(UpdtXmlConstants.UpdtPackageType_ThirdPartyCte) ? 2 : 3;
						}
						addUpdateRow(rowList, loopPackComponent, computerFile.getThirdParty(loopPackComponent), installedVersion,
								fullDownloadType, 0x08, 0x40, false);
					}
				}
				removeEmptyTitle(rowList, titleIndex);
			}
		}
	}

	private int addTitle(List<UpdateTableRow> rowList, String title) {
		// The index lets removeEmptyTitle drop this title when no row follows it.
		rowList.add(new UpdateTableRow(title));
		return rowList.size()-1;
	}

	/** A title with no row after it is removed, so empty groups never show. */
	private void removeEmptyTitle(List<UpdateTableRow> rowList, int titleIndex) {
		if (rowList.size()==titleIndex+1) {
			rowList.remove(titleIndex);
		}
	}

	/**
	 * Adds the row of an available object when it is a newer patch of its installed release or newer
	 * than the newest installed version, then sets its download type (1 release, 2 patch only, or the
	 * given full type) and the release or patch bit of the update status.
	 */
	private void addUpdateRow(List<UpdateTableRow> rowList, UpdaterPackage newObject, UpdaterPackage actualObject,
			String installedVersion, int fullDownloadType, int releaseBit, int patchBit, boolean downloadWait) {
		// Reset on every check, so an object left out keeps type 0 and is never selected.
		newObject.setSelectedForUpdate(false);
		newObject.setDownloadType(0);
		// The same release and patch as installed is already up to date.
		if (newObject.isSameReleasePatch(actualObject)) {
			return;
		}
		// A patch is compared with its installed release, a full install with the newest installed version.
		boolean patchOnly=(actualObject != null) && newObject.isSameRelease(actualObject);
		if (patchOnly) {
			installedVersion=version(actualObject);
		}
		// Example: installed 1.2.0, so 1.3.0 is listed and 1.2.0 is not. An empty installed
		// version skips the object.
		if (installedVersion.isEmpty() || !isNewer(version(newObject), installedVersion)) {
			return;
		}
		newObject.setDownloadType(patchOnly ? 2 : fullDownloadType);
		// A row waiting for the restart is listed but sets no status bit.
		if (!downloadWait) {
			updateStatus|=patchOnly ? patchBit : releaseBit;
		}
		rowList.add(new UpdateTableRow(newObject, installedVersion, downloadWait));
	}

	/** The version in use: the patch version when there is a patch, else the release version. */
	private static String version(UpdaterPackage object) {
		return object.getPatchName().isEmpty() ? object.getReleaseVersion() : object.getPatchVersion();
	}

	/** @return true when the first version is newer; versions compare as numbers group by group */
	private static boolean isNewer(String version1, String version2) {
		return FileInformation.extractNumber(version1) > FileInformation.extractNumber(version2);
	}

	/**
	 * Size of what the download type fetches: bit 0 the release, bit 1 the patch; both give the
	 * summed size unless it is zero.
	 */
	private static String sizeText(UpdaterPackage object) {
		// Type 2 (bit 0 clear) gives the patch size text, type 1 the release size text, types 3
		// and above the summed bytes, or the release size text when the sum is 0.
		long totalBytes=object.getReleaseSizeBytes()+object.getPatchSizeBytes();
		if ((object.getDownLoadType()&1)==0) {
			return object.getPatchSize();
		}
		if (((object.getDownLoadType()&2)==2) && (totalBytes != 0)) {
			return valueString(totalBytes);
		}
		return object.getReleaseSize();
	}

	/**
	 * Formats a byte count with decimal units and two decimals, for example 1234567 gives 1.23 MB
	 * and 2500 gives 2.5 KB.
	 */
	private static String valueString(float value) {
		// The long byte count is widened to float; Math.round of a float gives an int, divided by
		// 100f to keep two decimals.
		if (value >= 1000000) {
			return Math.round(value*100/1000000)/100f + " MB";
		}
		if (value >= 1000) {
			return Math.round(value*100/1000)/100f + " KB";
		}
		return Math.round(value*100)/100f + " B";
	}

	/**
	 * Shows the release and patch notes of the row, one tab each: a note names an html file under
	 * the updater html folder, otherwise it is shown as plain text.
	 */
	private void showNotes(UpdateTableRow tableRow) {
		// Old tabs go first, so a title row or a refresh leaves the notes empty.
		notesPanel.removeAll();
		if ((tableRow == null) || (tableRow.newObject == null)) {
			return;
		}
		Note note=tableRow.newObject.getNote();
		if (note != null) {
			addNote("Release", note.getRelease());
			addNote("Patch", note.getPatch());
		}
		if (notesPanel.getTabCount()==0) {
			addNote(Label_TechnicalDescriptionCte, "No Technical Informations available");
		}
	}

	private void addNote(String title, String noteName) {
		// An empty note name adds no tab.
		if (noteName.isEmpty()) {
			return;
		}
		JEditorPane noteEditor=new JEditorPane();
		noteEditor.setEditable(false);
		// Note names are relative to the html folder under the updater path.
		File noteFile=new File(updaterPathName+"/html/"+noteName);
		if (noteFile.exists()) {
			try {
				HTMLEditorKit kit=new HTMLEditorKit();
				noteEditor.setEditorKit(kit);
				// The rule is added before setPage so the loaded page uses it.
				kit.getStyleSheet().addRule("body {color:"+STGraphicChart.BlackTypo.getHexaColor()+"; font-family:dialog; font:"+FONTSIZE+"px}");
				noteEditor.setPage(noteFile.toURI().toURL());
			}
			catch (IOException clException) {
				log.error("Technical Note display Error : "+clException.getMessage());
			}
		}
		else {
			// No such file: the note value itself is shown as text.
			noteEditor.setText(noteName);
		}
		notesPanel.addTab(title, new STScrollPane(noteEditor));
	}

	// ---------------------------- Update Line -----------------------------
	private class UpdateTableRow {
		// null for a title row
		private UpdaterPackage newObject=null;
		private String comment;
		private String actualVersion="";
		private boolean downloadWait=false;

		/** Title row */
		private UpdateTableRow(String title) {
			this.comment="<html><b>"+title+"</b></html>";
		}

		private UpdateTableRow(UpdaterPackage newObject, String actualVersion, boolean downloadWait) {
			String size=sizeText(newObject);
			this.newObject=newObject;
			this.comment=size.isEmpty() ? newObject.getPackLabel() : newObject.getPackLabel()+" (Size : "+size+")";
			this.actualVersion=actualVersion;
			this.downloadWait=downloadWait;
		}

		private boolean isSelectable() {
			return (newObject != null) && !downloadWait;
		}

		private boolean isSelected() {
			return (newObject != null) && newObject.isSelectedForUpdate();
		}

		private Object getValueAt(int columnIndex) {
			switch (columnIndex) {
			case TABCOLUMN_ICON :
				if (newObject == null) {
					return titleIcon;
				}
				return downloadWait ? waitUpdateIcon : (isSelected() ? checkBoxFullIcon : checkBoxEmptyIcon);
			case TABCOLUMN_DESCRIPTION :
				return comment;
			case TABCOLUMN_ACTUAL_VALUE :
				return actualVersion;
			default :
				return (newObject == null) ? "" : version(newObject);
			}
		}
	}

	// ---------------------------- Update Table model -----------------------------
	private class UpdateTabModel extends AbstractTableModel {
		private static final long serialVersionUID = 2290175349826512703L;
		private List<UpdateTableRow> rowList=new ArrayList<UpdateTableRow>();

		private void setRows(List<UpdateTableRow> rows) {
			// The list is kept, not copied; the caller must not change it afterwards.
			rowList=rows;
			fireTableDataChanged();
		}

		@Override
		public int getRowCount() {
			return rowList.size();
		}

		@Override
		public int getColumnCount() {
			return TABHEADERS.length;
		}

		@Override
		public String getColumnName(int columnIndex) {
			return TABHEADERS[columnIndex];
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			return rowList.get(rowIndex).getValueAt(columnIndex);
		}
	}

	// ---------------------------- Update Table Renderer -----------------------------
	private class UpdateCellRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// The selection only changes the background, so the text keeps its colour.
			super.getTableCellRendererComponent(table, (value instanceof Icon) ? "" : value, false, false, row, column);
			setIcon((value instanceof Icon) ? (Icon) value : null);
			setHorizontalAlignment((column >= TABCOLUMN_ACTUAL_VALUE) ? SwingConstants.CENTER : SwingConstants.LEFT);
			// The renderer is shared by all cells, so icon, alignment and background are set on
			// every call.
			setBackground(isSelected ? selectedColor : table.getBackground());
			return this;
		}
	}
}
