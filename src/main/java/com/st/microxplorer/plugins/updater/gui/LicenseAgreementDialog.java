/*
 * A modal Swing dialog shows a pack licence and returns the user's answer to a thread that is
 * waiting for it. isLicenseAgreementAccepted builds the window and shows it on the event dispatch
 * thread, and the caller blocks until the dialog is hidden. Accept sets the shared accepted flag
 * before hiding the dialog; Decline, the Enter key and closing the window hide it and leave the
 * flag false. A LICENSEDIALOG_SETFOCUS property change raises the dialog while it is visible.
 */
package com.st.microxplorer.plugins.updater.gui;

import java.awt.BorderLayout;
import java.awt.Dialog;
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
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;
import javax.swing.text.EditorKit;
import javax.swing.text.rtf.RTFEditorKit;

import org.apache.log4j.Logger;

/**
 * Modal dialog showing the licence of a pack (RTF or plain text). It is asked from a worker
 * thread, which waits for the answer; closing the window declines. One dialog per request, it is
 * disposed once answered.
 */
public class LicenseAgreementDialog extends JDialog implements GuiConstants, ILicenseAgreementAcceptance, PropertyChangeListener {
	static final Logger log = Logger.getLogger(LicenseAgreementDialog.class.getName());
	private static final long serialVersionUID = -6047336377816545306L;

	/**
	 * Written on the event dispatch thread and read by the waiting worker thread, so it is
	 * volatile.
	 */
	private volatile boolean accepted = false;

	public LicenseAgreementDialog(Frame parentFrame, Image windowsIcon) {
		super(parentFrame, LIC_AGREE_DLG_TITLE, true);
		setIconImage(windowsIcon);
	}

	/**
	 * Owned by the progress dialog when that one shows, so that it comes above it.
	 */
	public LicenseAgreementDialog(Dialog parentDialog, Image windowsIcon) {
		super(parentDialog, LIC_AGREE_DLG_TITLE, true);
		setIconImage(windowsIcon);
	}

	@Override
	public boolean isLicenseAgreementAccepted(final File licenseFile, final String fullPackName) {
		// Reset on each request so that an answer from an earlier request is never returned.
		accepted = false;
		Runnable askUser = new Runnable() {
			@Override
			public void run() {
				defineWindowsFields(licenseFile, fullPackName);
				// Modal: returns once the user answered
				setVisible(true);
				// Runs after the modal dialog has been hidden, which frees the window once the
				// answer is known.
				dispose();
			}
		};
		// invokeAndWait cannot be called from the event dispatch thread, so on that thread the
		// dialog is shown directly.
		if (SwingUtilities.isEventDispatchThread()) {
			askUser.run();
		} else {
			try {
				SwingUtilities.invokeAndWait(askUser);
			} catch (InterruptedException ex) {
				// Restores the interrupt status for the caller; the answer returned is whatever
				// accepted holds at that moment.
				Thread.currentThread().interrupt();
				log.error("License agreement interrupted");
			} catch (Exception ex) {
				// Failures while building or showing the dialog are only logged, so the method
				// then returns false unless Accept was pressed.
				log.error("License agreement dialog error: " + ex.getMessage());
			}
		}
		return accepted;
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		if (event.getPropertyName().equals(LICENSEDIALOG_SETFOCUS)) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					// A request that comes before the dialog shows, or after it is closed, does
					// nothing.
					if (isVisible()) {
						toFront();
						requestFocus();
					}
				}
			});
		}
	}

	private void defineWindowsFields(File licenseFile, String fullPackName) {
		JPanel mainPanel = new JPanel(new BorderLayout(0, Field_MediumGapCte));
		mainPanel.setBorder(BorderFactory.createEmptyBorder(Border_VMarginCte, Border_HMarginCte, Border_VMarginCte, Border_HMarginCte));
		mainPanel.add(new JLabel("<html>Please read the license agreement of <b>" + fullPackName + "</b>.</html>"), BorderLayout.NORTH);
		mainPanel.add(new JScrollPane(createLicenseView(licenseFile)), BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton acceptButton = new JButton("Accept");
		acceptButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// Set before hiding the dialog, because hiding lets setVisible(true) return and
				// the waiting thread read the flag.
				accepted = true;
				setVisible(false);
			}
		});
		buttonPanel.add(acceptButton);
		JButton declineButton = new JButton("Decline");
		declineButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				setVisible(false);
			}
		});
		buttonPanel.add(declineButton);
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);

		// Closing the window only hides it, which ends the modal wait with accepted still false,
		// the same as Decline.
		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		setContentPane(mainPanel);
		setPreferredSize(new Dimension(LICENSEAGREEMENT_WIDTH, LICENSEAGREEMENT_HEIGHT));
		pack();
		setLocationRelativeTo(getOwner());
		// Pressing Enter declines, so the licence cannot be accepted by a stray key press.
		getRootPane().setDefaultButton(declineButton);
	}

	/**
	 * Reads the licence with the RTF editor kit for a .rtf file, as UTF-8 text otherwise.
	 */
	private JEditorPane createLicenseView(File licenseFile) {
		JEditorPane licenseView = new JEditorPane();
		licenseView.setEditable(false);
		// The extension is compared in lower case, so ".RTF" also selects the RTF kit.
		boolean isRtf = licenseFile.getName().toLowerCase().endsWith(FILE_EXT_RTF);
		if (isRtf) {
			licenseView.setEditorKit(new RTFEditorKit());
		} else {
			licenseView.setContentType("text/plain");
		}
		EditorKit kit = licenseView.getEditorKit();
		Document document = kit.createDefaultDocument();
		try (InputStream in = new FileInputStream(licenseFile)) {
			if (isRtf) {
				kit.read(in, document, 0);
			} else {
				// Plain text is decoded as UTF-8 through a Reader rather than in the platform
				// charset.
				kit.read(new InputStreamReader(in, StandardCharsets.UTF_8), document, 0);
			}
			licenseView.setDocument(document);
		} catch (Exception ex) {
			log.error("Cannot read license file " + licenseFile + ": " + ex.getMessage());
			// Any read failure replaces the content with a short plain-text notice, so the dialog
			// still shows and can be answered.
			licenseView.setContentType("text/plain");
			licenseView.setText("Cannot read license file " + licenseFile.getName());
		}
		// Puts the caret at the start, so the licence is shown from its first line.
		licenseView.setCaretPosition(0);
		return licenseView;
	}
}
