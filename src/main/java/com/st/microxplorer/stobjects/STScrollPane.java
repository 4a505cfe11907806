package com.st.microxplorer.stobjects;

import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.customgui.STGuiConst;

import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * ST scroll pane: a JScrollPane around a view, on a white background, scrolling by a scaled step.
 */
public class STScrollPane extends JScrollPane {

    public STScrollPane(Component view) {
        super(view);
        // The viewport background shows wherever the view is smaller than the pane.
        getViewport().setBackground(STGraphicChart.getWhiteBackgroundColor());
        // One arrow click or wheel step moves by the same scaled amount as the icon size.
        getVerticalScrollBar().setUnitIncrement(STGuiConst.resizeInt(16));
        getHorizontalScrollBar().setUnitIncrement(STGuiConst.resizeInt(16));
    }
}
