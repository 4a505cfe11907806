package com.st.microxplorer.plugins.updater.gui;

import com.st.microxplorer.customgui.STGuiConst;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

/**
 * Embedded progress display driven by the "Dialog_*" events of the worker threads: one text and
 * one bar per bar number, bar 0 for the current step and bar 1 for the whole work (hidden until a
 * thread shows it). Used as is by the stand-alone version and inside ProgressBarDialog.
 */
public class ProgressBarPanel extends JPanel implements GuiConstants, PropertyChangeListener {
	static final Logger log = Logger.getLogger(ProgressBarPanel.class.getName());
	private static final long serialVersionUID = -2790511936430716585L;

	/**
	 * Bar numbers are 0 and 1; setBarEvent drops events for any other number.
	 */
	private static final int BAR_NUMBER = 2;
	private static final int BAR_WIDTH = STGuiConst.resizeInt(400);

	private JLabel[] textLabel = new JLabel[BAR_NUMBER];
	private JProgressBar[] progressBar = new JProgressBar[BAR_NUMBER];

	/**
	 * The embedded bar only displays; it sends nothing back to the parent.
	 */
	public ProgressBarPanel(Object parent) {
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.setBorder(BorderFactory.createEmptyBorder(Border_VMarginCte, Border_HMarginCte, Border_VMarginCte, Border_HMarginCte));

		// The overall bar (1) is placed above the step bar (0)
		for (int bar = BAR_NUMBER - 1; bar >= 0; bar--) {
			textLabel[bar] = new JLabel();
			textLabel[bar].setPreferredSize(new Dimension(BAR_WIDTH, Field_HeightCte));
			textLabel[bar].setAlignmentX(Component.LEFT_ALIGNMENT);
			this.add(textLabel[bar]);
			// Progress values are percentages; JProgressBar clamps values outside 0 to 100.
			progressBar[bar] = new JProgressBar(0, 100);
			progressBar[bar].setPreferredSize(new Dimension(BAR_WIDTH, Field_HeightCte));
			progressBar[bar].setAlignmentX(Component.LEFT_ALIGNMENT);
			this.add(progressBar[bar]);
			// The gap separates the overall group from the step group and follows only bar 1.
			if (bar > 0) {
				this.add(Box.createRigidArea(new Dimension(0, Field_MediumGapCte)));
			}
		}
		resetBars("");
	}

	@Override
	public void propertyChange(final PropertyChangeEvent event) {
		// Fired from worker threads: applied later on the event thread, the firing thread never
		// waits.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				if (event.getPropertyName().equals(ProgressDialog_setVisible)) {
					// Hides or shows the whole panel, not one bar.
					setVisible(Boolean.TRUE.equals(event.getNewValue()));
				} else {
					setBarEvent(event.getPropertyName(), event.getOldValue(), event.getNewValue());
				}
			}
		});
	}

	/**
	 * Back to the start state, on the event thread: label on bar 0, which runs until a first
	 * progress value arrives, and bar 1 hidden.
	 */
	void resetBars(String label) {
		for (int bar = 0; bar < BAR_NUMBER; bar++) {
			// Bar 1 text is cleared so an old text does not come back when a thread shows bar 1
			// again.
			setText(bar, (bar == 0) ? label : "", false);
			progressBar[bar].setValue(0);
			progressBar[bar].setIndeterminate(bar == 0);
			textLabel[bar].setVisible(bar == 0);
			progressBar[bar].setVisible(bar == 0);
		}
	}

	/**
	 * Applies one bar event on the event thread. The old value is the bar number; any other old
	 * value (MU sends Boolean false with its error text) means bar 0. Other events are ignored.
	 */
	void setBarEvent(String name, Object oldValue, Object newValue) {
		// Example: old value 1 targets the overall bar; old value 2 is logged and dropped.
		int bar = (oldValue instanceof Integer) ? ((Integer) oldValue).intValue() : 0;
		if ((bar < 0) || (bar >= BAR_NUMBER)) {
			log.warn("Unknown progress bar " + bar + " for " + name);
			return;
		}
		switch (name) {
		case ProgressDialog_setText:
			setText(bar, newValue, false);
			break;
		case ProgressDialog_setErrorText:
			setText(bar, newValue, true);
			break;
		case ProgressDialog_setProgress:
			if (newValue instanceof Integer) {
				// The first numeric value ends the running mode; non-Integer values are ignored.
				progressBar[bar].setIndeterminate(false);
				progressBar[bar].setValue(((Integer) newValue).intValue());
			}
			break;
		case ProgressDialog_setIndeterminate:
			progressBar[bar].setIndeterminate(Boolean.TRUE.equals(newValue));
			break;
		case ProgressDialog_setProgressVisible:
			textLabel[bar].setVisible(Boolean.TRUE.equals(newValue));
			progressBar[bar].setVisible(Boolean.TRUE.equals(newValue));
			break;
		default:
			break;
		}
	}

	private void setText(int bar, Object text, boolean error) {
		String sentence = (text == null) ? "" : text.toString();
		// A space keeps the line height of an empty text; long texts are cut, the tooltip keeps them
		textLabel[bar].setText(sentence.isEmpty() ? " " : sentence);
		textLabel[bar].setToolTipText(sentence.isEmpty() ? null : sentence);
		// A normal text goes back to the look and feel colour, so an earlier error text does not
		// leave the label red.
		textLabel[bar].setForeground(error ? Color.RED : UIManager.getColor("Label.foreground"));
	}
}
