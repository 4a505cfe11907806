package com.st.microxplorer.plugins.updater.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The blocking startProgressBar: the caller is released when the work hides the dialog (also when
 * the hide comes first) or when the user cancels, which is reported to the parent.
 */
public class ProgressBarDialogTest {

    /**
     * Events may be added from the event thread while the test thread reads them.
     */
    private final List<String> parentEvents = new CopyOnWriteArrayList<>();
    private final ProgressBarDialog dialog = new ProgressBarDialog((PropertyChangeListener) e -> parentEvents.add(e.getPropertyName()), null, null);
    private final PropertyChangeSupport signal = new PropertyChangeSupport(this);

    /** Runs the action in a worker thread once the dialog shows. */
    private void whenShown(Runnable action) {
        // Busy-waits until the dialog shows; if it never shows, the test timeout ends the wait.
        new Thread(() -> {
            while (!dialog.isShowing()) {
                Thread.yield();
            }
            action.run();
        }).start();
    }

    /**
     * Depth-first search through nested containers; null when no button has that text.
     */
    private static AbstractButton button(Container c, String text) {
        for (Component child : c.getComponents()) {
            if ((child instanceof AbstractButton) && text.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            AbstractButton found = (child instanceof Container) ? button((Container) child, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * A caller left blocked would hang, so the timeout turns that into a failure.
     */
    @Test(timeout = 20000)
    public void workHidingTheDialogReleasesTheCaller() throws Exception {
        // The dialog listens to the work's signal, as it would during a real download.
        signal.addPropertyChangeListener(dialog);
        // Hide sent by the work before the caller shows the dialog
        dialog.initProgressBar("Downloading selected software packages", "Checking for Updated Files ...");
        // Old and new values differ, so PropertyChangeSupport does fire the event.
        signal.firePropertyChange("Dialog_SetVisible", true, false);
        dialog.startProgressBar(null, true);

        // Hide sent once the dialog shows, the caller waiting on the event thread
        dialog.initProgressBar("Download selected Files", "Checking for Updated Files ...");
        whenShown(() -> signal.firePropertyChange("Dialog_SetVisible", true, false));
        // startProgressBar runs on the event thread here, and must still return once the hide
        // arrives from the worker.
        SwingUtilities.invokeAndWait(() -> dialog.startProgressBar(null, true));
        SwingUtilities.invokeAndWait(() -> assertFalse(dialog.isVisible()));
        // Hiding by the work tells the parent nothing; only the cancel does.
        assertEquals(0, parentEvents.size());
    }

    @Test(timeout = 20000)
    public void cancelReleasesTheCallerAndTellsTheParent() throws Exception {
        dialog.initProgressBar("Downloading selected software packages", "Checking for Updated Files ...");
        // The click is queued on the event thread, where Swing components are to be touched.
        whenShown(() -> SwingUtilities.invokeLater(() -> button(dialog.getContentPane(), "Cancel").doClick()));
        dialog.startProgressBar(null, true);
        assertEquals("[Dialog_CancelButton]", parentEvents.toString());
    }
}
