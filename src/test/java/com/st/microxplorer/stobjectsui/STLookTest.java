/*
 * Registers STCheckBoxUI for check boxes through UIManager, paints a box offscreen in both states
 * and compares the pixels. It also asks IconsList for an image of a given size and checks its
 * dimensions.
 */
package com.st.microxplorer.stobjectsui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.customgui.STGraphicChart;

import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.swing.JCheckBox;
import javax.swing.UIManager;

import org.junit.Test;

/**
 * The ST look: check boxes painted by STCheckBoxUI follow their state, and IconsList scales its images.
 */
public class STLookTest {

    /**
     * Paints into an RGB image of the box's current size and returns every pixel row by row. The
     * box needs a non-zero size, because BufferedImage rejects a width or height of zero.
     */
    private static int[] paint(JCheckBox box) {
        BufferedImage img = new BufferedImage(box.getWidth(), box.getHeight(), BufferedImage.TYPE_INT_RGB);
        box.paint(img.getGraphics());
        return img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
    }

    @Test
    public void checkBoxPaintsItsStateInStColours() {
        // Registration must come before the box is built, since a JCheckBox takes its UI from
        // UIManager when created; the setting stays in UIManager after this test.
        UIManager.put("CheckBoxUI", STCheckBoxUI.class.getName());
        JCheckBox box = new JCheckBox("Check");
        // Sizing the box to its preferred size gives paint a non-zero image.
        box.setSize(box.getPreferredSize());
        int[] unselected = paint(box);
        box.setSelected(true);
        int[] selected = paint(box);
        assertFalse(Arrays.equals(unselected, selected));
        int blue = STGraphicChart.getBlueSelectedColor().getRGB();
        // The selected box must contain the exact blue of STGraphicChart and the unselected box
        // none of it, so that blue appears only for the selected state.
        assertTrue(Arrays.stream(selected).anyMatch(p -> p == blue));
        assertFalse(Arrays.stream(unselected).anyMatch(p -> p == blue));
    }

    @Test
    public void iconIsScaledToTheAskedSize() {
        // Asking for size 16 must give an image 16 pixels wide and high, whatever size the source
        // image has.
        BufferedImage img = IconsList.ConfigOK.getImage(16);
        assertEquals(16, img.getWidth());
        assertEquals(16, img.getHeight());
    }
}
