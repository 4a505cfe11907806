package com.st.microxplorer.plugins.updater.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Modal progress window of the updater work. The worker threads drive it with the "Dialog_*"
 * events (applied on the event thread, the firing thread never waits); OK and Cancel are reported
 * to the parent as "Dialog_OkButton" and "Dialog_CancelButton".
 */
public class ProgressBarDialog extends JDialog implements GuiConstants, PropertyChangeListener {
	static final Logger log = Logger.getLogger(ProgressBarDialog.class.getName());
	private static final long serialVersionUID = 5319707265471418309L;

	private ProgressBarPanel progressPanel;
	private JButton okButton;
	private JButton cancelButton;
	private Component locationOwner;
	private PropertyChangeSupport callerSignal;

	/**
	 * Visibility last asked by a caller or by the work; the blocking startProgressBar waits for it
	 * to fall. Set at once by the firing thread, so a hide sent before the show is not lost.
	 */
	private boolean showRequested = false;
	/** Event thread loop of a blocking startProgressBar called on the event thread */
	private SecondaryLoop waitLoop = null;
	/** Message boxes open on top of the dialog; hiding the dialog would close them */
	private int messageShown = 0;

	public ProgressBarDialog(Object parent, Frame parentFrame, Image windowsIcon) {
		// Modal, so setVisible(true) in updateVisibility returns only when the dialog is hidden
		// again, while events keep being dispatched.
		super(parentFrame, "", true);
		setIconImage(windowsIcon);
		locationOwner = parentFrame;

		callerSignal = new PropertyChangeSupport(this);
		// The parent must implement PropertyChangeListener
		callerSignal.addPropertyChangeListener((PropertyChangeListener) parent);

		// Closing acts as the shown button, and does nothing while Cancel is disabled
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent event) {
				if (okButton.isVisible()) {
					okButton.doClick();
				} else if (cancelButton.isEnabled()) {
					cancelButton.doClick();
				}
			}
		});

		defineWindowsFields();
		setResizable(false);
	}

	/**
	 * Resets and shows the dialog without blocking: the caller starts the work thread afterwards.
	 */
	public void startProgressBar(final Component owner, final String title, final String label) {
		// The flag is set on the calling thread before the reset is queued, so a hide fired by the
		// work after this call always wins over this show.
		requestVisible(true);
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				locationOwner = owner;
				resetFields(title, label);
				updateVisibility();
			}
		});
	}

	/**
	 * Resets the dialog without showing it; a hide sent by the work from now on is kept for the
	 * following startProgressBar(owner, wait).
	 */
	public void initProgressBar(final String title, final String label) {
		// Raising the flag here lets startProgressBar(owner, wait) tell a running work from a
		// finished one: a hide arriving first lowers it and that call returns at once.
		requestVisible(true);
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				resetFields(title, label);
			}
		});
	}

	/**
	 * Shows the dialog prepared by initProgressBar and, when wait is true, keeps the caller until
	 * the work hides the dialog or the user closes it. Returns at once when the work is already
	 * over.
	 */
	public void startProgressBar(final Component owner, boolean wait) {
		if (!isShowRequested()) {
			return;
		}
		// On the event thread with wait true, this task only runs once the secondary loop below
		// dispatches it.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				locationOwner = owner;
				updateVisibility();
			}
		});
		if (!wait) {
			return;
		}
		if (SwingUtilities.isEventDispatchThread()) {
			// Events keep being dispatched; updateVisibility ends this loop on the hide
			SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
			// No updateVisibility can run on this thread before enter, so waitLoop is always set
			// before the hide that exits it. If the flag already fell, the queued hide would find
			// no loop, hence the check.
			if (isShowRequested()) {
				waitLoop = loop;
				loop.enter();
			}
		} else {
			synchronized (this) {
				// Looped, so a wakeup while the flag is still true keeps waiting;
				// requestVisible(false) calls notifyAll.
				while (showRequested) {
					try {
						wait();
					} catch (InterruptedException ex) {
						// Keeps the interrupt status and gives up waiting; the dialog itself stays
						// as requested.
						Thread.currentThread().interrupt();
						return;
					}
				}
			}
		}
	}

	@Override
	public void propertyChange(final PropertyChangeEvent event) {
		if (event.getPropertyName().equals(ProgressDialog_setVisible)) {
			// Applied at once, so a waiting caller is released even before the event thread
			// processes the event.
			requestVisible(Boolean.TRUE.equals(event.getNewValue()));
		}
		// Queued in firing order, so a show, updates and a hide from one thread are applied in
		// that order.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				applyEvent(event);
			}
		});
	}

	private void applyEvent(PropertyChangeEvent event) {
		Object newValue = event.getNewValue();
		switch (event.getPropertyName()) {
		case ProgressDialog_setVisible:
			updateVisibility();
			break;
		case ProgressDialog_setCancelButton:
			cancelButton.setEnabled(Boolean.TRUE.equals(newValue));
			break;
		case ProgressDialog_setOkButton:
			// From now on the dialog stays until the user acknowledges
			cancelButton.setVisible(false);
			okButton.setVisible(true);
			// Enter then presses OK.
			getRootPane().setDefaultButton(okButton);
			break;
		case ProgressDialog_setErrorDialog:
			// The old value is the title and the new value the message text.
			showMessage(event.getOldValue(), newValue, JOptionPane.ERROR_MESSAGE);
			break;
		case ProgressDialog_setInfoDialog:
			showMessage(event.getOldValue(), newValue, JOptionPane.INFORMATION_MESSAGE);
			break;
		case PROGRESSDIALOG_SETFOCUS:
			if (isVisible()) {
				toFront();
			}
			break;
		case ProgressDialog_setProgressVisible:
			progressPanel.setBarEvent(event.getPropertyName(), event.getOldValue(), newValue);
			// Repacked because showing or hiding bar 1 changes the dialog height.
			pack();
			break;
		default:
			progressPanel.setBarEvent(event.getPropertyName(), event.getOldValue(), newValue);
			break;
		}
	}

	private synchronized void requestVisible(boolean show) {
		showRequested = show;
		// Wakes the callers blocked in startProgressBar off the event thread.
		notifyAll();
	}

	private synchronized boolean isShowRequested() {
		return showRequested;
	}

	/**
	 * Brings the dialog to the requested visibility, on the event thread. The show is modal, so it
	 * returns once the dialog is hidden again.
	 */
	private void updateVisibility() {
		if (!isShowRequested()) {
			if (waitLoop != null) {
				waitLoop.exit();
				waitLoop = null;
			}
			// While a message box is open the hide is deferred; showMessage calls this again once
			// the last box is closed.
			if (messageShown == 0) {
				setVisible(false);
			}
		} else if (!isVisible()) {
			// Only when not already visible, so a repeated show neither moves the dialog nor opens
			// it twice.
			setLocationRelativeTo(locationOwner);
			setVisible(true);
		}
	}

	private void showMessage(Object title, Object message, int messageType) {
		// Owned by the dialog when it shows, to stay usable above it
		messageShown++;
		// Blocks until the user closes the box; the counter also covers boxes opened from inside
		// it.
		JOptionPane.showMessageDialog(isVisible() ? this : getOwner(), String.valueOf(message), String.valueOf(title), messageType);
		messageShown--;
		if (!isShowRequested()) {
			updateVisibility();
		}
	}

	private void resetFields(String title, String label) {
		setTitle(title);
		progressPanel.resetBars(label);
		okButton.setVisible(false);
		cancelButton.setVisible(true);
		cancelButton.setEnabled(true);
		// Cleared so Enter cannot press the hidden OK button.
		getRootPane().setDefaultButton(null);
		pack();
	}

	private void defineWindowsFields() {
		JPanel mainPanel = new JPanel(new BorderLayout());
		progressPanel = new ProgressBarPanel(this);
		mainPanel.add(progressPanel, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		okButton = new JButton(Button_OkCte);
		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// PropertyChangeSupport calls the parent on this thread, so the parent has handled
				// OK before a waiting caller is released.
				callerSignal.firePropertyChange(ProgressDialog_OkButton, false, true);
				requestVisible(false);
				updateVisibility();
			}
		});
		buttonPanel.add(okButton);

		cancelButton = new JButton(Button_CancelCte);
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// The parent stops the work, then the caller is released
				callerSignal.firePropertyChange(ProgressDialog_CancelButton, false, true);
				requestVisible(false);
				updateVisibility();
			}
		});
		buttonPanel.add(cancelButton);
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);

		setContentPane(mainPanel);
		// Needs both buttons, so it comes after their creation.
		resetFields("", "");
	}
}
