/*
 * Gives check boxes a custom look. createUI hands out one shared UI instance, installUI gives the
 * box seven shared state icons, and uninstallUI sets them back to null.
 */
package com.st.microxplorer.stobjectsui;

import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.stobjects.STCheckIcon;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicCheckBoxUI;

public class STCheckBoxUI extends BasicCheckBoxUI {

    /**
     * One instance serves all check boxes, so it must keep no per-component state; the installing
     * and removing work lives only in installUI and uninstallUI.
     */
    private final static STCheckBoxUI cboxUI = new STCheckBoxUI();
    /**
     * Each icon is built once, for one STGuiConst.CheckIconType value, and every check box that
     * uses this UI reuses it.
     */
    private final static STCheckIcon notSelectedIcon = new STCheckIcon(STGuiConst.CheckIconType.CHECKBOX_UNSELECTED);
    private final static STCheckIcon selectedIcon = new STCheckIcon(STGuiConst.CheckIconType.CHECKBOX_SELECTED);
    private final static STCheckIcon disabledIcon = new STCheckIcon(STGuiConst.CheckIconType.CHECKBOX_DISABLE_UNSELECTED);
    private final static STCheckIcon disabledSelectedIcon = new STCheckIcon(STGuiConst.CheckIconType.CHECKBOX_DISABLE_SELECTED);
    private final static STCheckIcon pressedIcon = new STCheckIcon(STGuiConst.CheckIconType.CHECKBOX_PRESSED);
    private final static STCheckIcon rolloverIcon = new STCheckIcon(STGuiConst.CheckIconType.CHECKBOX_OVER_UNSELECTED);
    private final static STCheckIcon rolloverSelectedIcon = new STCheckIcon(STGuiConst.CheckIconType.CHECKBOX_OVER_SELECTED);

    /**
     * The component c is ignored; every call returns the same static instance.
     */
    public static ComponentUI createUI (final JComponent c) {
        return cboxUI;
    }   
    
    @Override
    public void installUI (final JComponent c) {
        // The superclass installs its defaults first. Each cast expects c to be a JCheckBox and
        // throws ClassCastException for any other component.
        super.installUI(c);
        ((JCheckBox)c).setIcon(notSelectedIcon);
        ((JCheckBox)c).setSelectedIcon(selectedIcon);
        ((JCheckBox)c).setDisabledIcon(disabledIcon);
        ((JCheckBox)c).setDisabledSelectedIcon(disabledSelectedIcon);
        ((JCheckBox)c).setPressedIcon(pressedIcon);
        ((JCheckBox)c).setRolloverIcon(rolloverIcon);
        ((JCheckBox)c).setRolloverSelectedIcon(rolloverSelectedIcon);  
    }

    @Override
    public void uninstallUI (final JComponent c) {
        // The icons set in installUI are removed, so they do not stay under another UI.
        super.uninstallUI(c);
        ((JCheckBox)c).setIcon(null);
        ((JCheckBox)c).setSelectedIcon(null);
        ((JCheckBox)c).setDisabledIcon(null);
        ((JCheckBox)c).setDisabledSelectedIcon(null);
        ((JCheckBox)c).setPressedIcon(null);
        ((JCheckBox)c).setRolloverIcon(null);
        ((JCheckBox)c).setRolloverSelectedIcon(null);
    }
    
}
