/*
 * Paints a square check box icon for one check box state, at a single scaled size shared by every
 * instance. The constructor picks the fill, border and optional check mark colours once, and
 * paintIcon only draws with them. Drawing happens on a copy of the Graphics, so the stroke and
 * antialiasing set here do not reach the caller's Graphics.
 */
package com.st.microxplorer.stobjects;

import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.customgui.STGuiConst;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

/**
 * ST check box icon: a square box painted in the graphic chart colours for one check box state
 * (unselected, selected, disabled, disabled selected, pressed, roll-over, roll-over selected).
 */
public class STCheckIcon implements Icon {

    /**
     * Evaluated once when the class loads, so every icon, whatever its state, has the same width
     * and height.
     */
    private static final int SIZE = STGuiConst.resizeInt(16);

    private final Color fillColor;
    private final Color borderColor;
    /** colour of the check mark, null when the box is not checked */
    private final Color checkColor;

    /**
     * Any state not listed below, the plain unselected one included, takes the default white box
     * with a plain border and no check mark; a null type makes the enum switch throw
     * NullPointerException.
     */
    public STCheckIcon(STGuiConst.CheckIconType type) {
        switch (type) {
            case CHECKBOX_SELECTED:
                fillColor = STGraphicChart.getBlueSelectedColor();
                borderColor = STGraphicChart.getBlueSelectedColor();
                checkColor = STGraphicChart.getWhiteFontColor();
                break;
            case CHECKBOX_DISABLE_UNSELECTED:
                fillColor = STGraphicChart.getBasicButtonDisableColor();
                borderColor = STGraphicChart.getDividerColor();
                checkColor = null;
                break;
            case CHECKBOX_DISABLE_SELECTED:
                fillColor = STGraphicChart.getBasicButtonDisableColor();
                borderColor = STGraphicChart.getDividerColor();
                checkColor = STGraphicChart.getDisableColor();
                break;
            case CHECKBOX_PRESSED:
                fillColor = STGraphicChart.getBasicButtonRolloverColor();
                borderColor = STGraphicChart.getBlueSelectedColor();
                checkColor = null;
                break;
            case CHECKBOX_OVER_UNSELECTED:
                fillColor = STGraphicChart.getWhiteBackgroundColor();
                borderColor = STGraphicChart.getBlueSelectedColor();
                checkColor = null;
                break;
            case CHECKBOX_OVER_SELECTED:
                fillColor = STGraphicChart.getBasicButtonRolloverColor();
                borderColor = STGraphicChart.getBlueSelectedColor();
                checkColor = STGraphicChart.getWhiteFontColor();
                break;
            default:
                fillColor = STGraphicChart.getWhiteBackgroundColor();
                borderColor = STGraphicChart.getBorderColor();
                checkColor = null;
                break;
        }
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        // The copy lets the hint and the stroke set below stay local; dispose at the end releases
        // it, and skipping that would leak a Graphics per paint.
        Graphics2D g2d = (Graphics2D) g.create();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setColor(fillColor);
        // fillRect of width SIZE-1 covers x to x+SIZE-2, and drawRect of width SIZE-1 covers x to
        // x+SIZE-1, so the border closes the fill and the whole box spans exactly SIZE pixels.
        g2d.fillRect(x, y, SIZE - 1, SIZE - 1);
        g2d.setColor(borderColor);
        g2d.drawRect(x, y, SIZE - 1, SIZE - 1);
        if (checkColor != null) {
            // the check mark: a short stroke down to the lower third, then a long one up to the right
            g2d.setColor(checkColor);
            // The stroke width is one eighth of SIZE but never under 2: SIZE 16 gives 2, SIZE 32
            // gives 4.
            g2d.setStroke(new BasicStroke(Math.max(2, SIZE / 8), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            // Multiplying before dividing keeps integer precision; with SIZE 16 the points are
            // (x+4, y+8), (x+7, y+11) and (x+12, y+5).
            g2d.drawPolyline(new int[] {x + SIZE / 4, x + SIZE * 7 / 16, x + SIZE * 3 / 4},
                    new int[] {y + SIZE / 2, y + SIZE * 11 / 16, y + SIZE * 5 / 16}, 3);
        }
        g2d.dispose();
    }

    @Override
    public int getIconWidth() {
        return SIZE;
    }

    @Override
    public int getIconHeight() {
        return SIZE;
    }
}
