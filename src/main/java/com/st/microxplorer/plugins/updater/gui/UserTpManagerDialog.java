/*
 * A modal Swing dialog showing the user's pack URLs in a read-only two-column table (URL, status).
 * Every button reaches one actionPerformed, which dispatches on the button's text. Check sends
 * each selected URL to the parent through callerSignal, and the parent answers by calling
 * propertyChange, which fills the status column. Remove edits the list in ThirdPartiesManager
 * directly. The modified flag collects accepted and removed URLs until OK reports it.
 */
package com.st.microxplorer.plugins.updater.gui;

import com.st.microxplorer.plugins.updater.engine.ThirdPartiesManager;
import com.st.microxplorer.plugins.updater.xml.UpdaterFile;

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
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * User defined packs window: the list of the user's pack URLs (.pdsc), with New, Remove, Check, OK
 * and Close. Check sends "UserTp_Check" (new value: the URL) to the parent and shows the answer
 * "UserTp_Result" (old value: the URL, new value: "" when accepted and kept, else the message, see
 * ThirdPartiesManager). Accepted and removed URLs are kept at once; OK sends "UserTp_Modified" when
 * the list changed, so that the packs are refreshed.
 */
public class UserTpManagerDialog extends JDialog implements GuiConstants, ActionListener, PropertyChangeListener {
	static final Logger log = Logger.getLogger(UserTpManagerDialog.class.getName());
	private static final long serialVersionUID = 1L;

	private JTable urlTable;
	private DefaultTableModel urlTableModel;
	private JButton removeButton;
	private JButton checkButton;
	private JButton okButton;

	private PropertyChangeSupport callerSignal;

	/** true when the kept URLs changed since the window was opened */
	private boolean modified = false;

	public UserTpManagerDialog(Object parent, Frame owner, Image icon, int updaterType, UpdaterFile updaterFile) {
		super(owner, USERTP_DLG_TITLE, true);
		setIconImage(icon);

		callerSignal = new PropertyChangeSupport(this);
		// The parent is cast, so a parent that is not a PropertyChangeListener throws
		// ClassCastException here, while the dialog is being built.
		callerSignal.addPropertyChangeListener((PropertyChangeListener) parent);

		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		// The title-bar close only hides the window, like Close, so no modified event is sent this
		// way.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent event) {
				setVisible(false);
			}
		});

		defineWindowsFields();
		setMinimumSize(new Dimension(UpdaterSettings_Width, UpdaterSettings_Height));
		pack();
		// The window stays hidden after construction; only startCheckUserTp shows it.
		setVisible(false);
	}

	/** Open the window with the kept URLs */
	public void startCheckUserTp() {
		// Clearing first drops the rows and statuses left from the previous opening.
		urlTableModel.setRowCount(0);
		for (String url : ThirdPartiesManager.getUserThirdPartyUrlList()) {
			urlTableModel.addRow(new Object[] { url, "" });
		}
		modified = false;
		okButton.setEnabled(false);
		// The dialog is modal, so this call blocks until a button or the title-bar close hides the
		// window.
		setVisible(true);
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		if (event.getPropertyName().equals(USERTP_CHECK_RESULT)) {
			String result = (String) event.getNewValue();
			for (int row = 0; row < urlTableModel.getRowCount(); row++) {
				// Rows are matched by their URL text, so duplicate URLs all receive the same
				// status.
				if (urlTableModel.getValueAt(row, 0).equals(event.getOldValue())) {
					urlTableModel.setValueAt(result.isEmpty() ? Button_OkCte : result, row, 1);
				}
			}
			// Any empty answer marks the list modified, whichever row matched.
			if (result.isEmpty()) {
				modified = true;
				okButton.setEnabled(true);
			}
		}
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		String actionName = actionEvent.getActionCommand();
		if (actionName.equals(Button_AddTPIndexes)) {
			String url = JOptionPane.showInputDialog(this, ADD_USER_THIRDPARTY, USERTP_DLG_TITLE, JOptionPane.PLAIN_MESSAGE);
			// Cancelling returns null, and blank input is ignored. A new row only lives in the
			// table until Check gets it accepted.
			if ((url != null) && !url.trim().isEmpty()) {
				urlTableModel.addRow(new Object[] { url.trim(), "" });
				// Selecting the new row fires the selection listener, which enables Check for it
				// right away.
				urlTable.setRowSelectionInterval(urlTableModel.getRowCount() - 1, urlTableModel.getRowCount() - 1);
			}
		} else if (actionName.equals(Button_RemoveSelected)) {
			List<String> urlList = ThirdPartiesManager.getUserThirdPartyUrlList();
			int[] rows = urlTable.getSelectedRows();
			// The selected indices come in ascending order, so rows are removed from last to first
			// to keep earlier indices valid. For selection {1,3}, row 3 goes first; removing row 1
			// first would shift row 3 to index 2.
			for (int index = rows.length - 1; index >= 0; index--) {
				// remove returns false for a URL that exists only in the table, so unsaved rows do
				// not set modified. Because of the or-assignment, the flag never goes back to
				// false.
				modified |= urlList.remove(urlTableModel.getValueAt(rows[index], 0));
				urlTableModel.removeRow(rows[index]);
			}
			ThirdPartiesManager.setUserThirdPartyUrlList(urlList);
			okButton.setEnabled(modified);
		} else if (actionName.equals(Button_CheckCte)) {
			// firePropertyChange delivers synchronously, so the parent's checks, and its answers
			// through propertyChange, run while the wait cursor is shown.
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			for (int row : urlTable.getSelectedRows()) {
				// The old value is null, so the event is always delivered, even for a repeated
				// URL.
				callerSignal.firePropertyChange(USERTP_CHECK_ENTRY, null, urlTableModel.getValueAt(row, 0));
			}
			setCursor(Cursor.getDefaultCursor());
		} else if (actionName.equals(Button_OkCte)) {
			setVisible(false);
			if (modified) {
				callerSignal.firePropertyChange(USERTP_MODIFIED, false, true);
			}
		} else {
			setVisible(false);
		}
	}

	private void defineWindowsFields() {
		setLayout(new BorderLayout());

		urlTableModel = new DefaultTableModel(new Object[] { "URL", "Status" }, 0) {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(int row, int column) {
				// No cell is editable, so URLs are only added through New.
				return false;
			}
		};
		urlTable = new JTable(urlTableModel);
		urlTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent event) {
				// Remove and Check are usable only while at least one row is selected.
				boolean selected = urlTable.getSelectedRowCount() > 0;
				removeButton.setEnabled(selected);
				checkButton.setEnabled(selected);
			}
		});
		add(new JScrollPane(urlTable), BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		addButton(buttonPanel, Button_AddTPIndexes, ToolTips_AddTPIndexes);
		removeButton = addButton(buttonPanel, Button_RemoveSelected, ToolTips_RemoveSelected);
		checkButton = addButton(buttonPanel, Button_CheckCte, null);
		okButton = addButton(buttonPanel, Button_OkCte, null);
		addButton(buttonPanel, Button_CloseCte, null);
		removeButton.setEnabled(false);
		checkButton.setEnabled(false);
		add(buttonPanel, BorderLayout.SOUTH);
	}

	private JButton addButton(JPanel panel, String text, String toolTip) {
		JButton button = new JButton(text);
		// The action command is the label itself, and actionPerformed compares against those same
		// constants.
		button.setActionCommand(text);
		button.setToolTipText(toolTip);
		button.addActionListener(this);
		panel.add(button);
		return button;
	}
}
