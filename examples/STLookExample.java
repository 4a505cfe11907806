import com.st.microxplorer.stobjectsui.STButtonUI;
import com.st.microxplorer.stobjectsui.STCheckBoxUI;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Example: installs the ST button and check box UIs and opens a window with a button, a toggle
 * button and a check box. Their look follows their state (selected, roll-over, pressed).
 */
public class STLookExample {

    public static void main(String[] args) {
        UIManager.put("ButtonUI", STButtonUI.class.getName());
        UIManager.put("ToggleButtonUI", STButtonUI.class.getName());
        UIManager.put("CheckBoxUI", STCheckBoxUI.class.getName());
        SwingUtilities.invokeLater(() -> {
            JFrame frame = new JFrame("ST look");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.setLayout(new FlowLayout(FlowLayout.CENTER, 12, 12));
            frame.add(new JButton("Button"));
            frame.add(new JToggleButton("Toggle"));
            frame.add(new JCheckBox("Check box"));
            frame.pack();
            frame.setLocationRelativeTo(null);
            frame.setVisible(true);
        });
    }
}
