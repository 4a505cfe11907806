package com.st.microxplorer.stobjects;

import com.st.microxplorer.customgui.STGraphicChart;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Square icon of a given size, drawn without resources: a blank spacer, an "empty" box outline or an
 * "available" box (blue outline on a light blue fill).
 */
public class EmptySquareIcon implements Icon {

    private final int size;
    /**
     * Any other kind, such as the "" of the one-argument constructor, paints nothing, leaving a
     * blank spacer.
     */
    private final String kind;

    public EmptySquareIcon(int size) {
        this(size, "");
    }

    public EmptySquareIcon(int size, String kind) {
        this.size = size;
        this.kind = kind;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        if (kind.equals("available")) {
            g.setColor(STGraphicChart.getBlueBackgroundColor());
            // drawRect covers width + 1 pixels, so size - 1 keeps the outline inside the size by
            // size area; the fill uses the same size.
            g.fillRect(x, y, size - 1, size - 1);
            g.setColor(STGraphicChart.getBlueSelectedColor());
            g.drawRect(x, y, size - 1, size - 1);
        } else if (kind.equals("empty")) {
            g.setColor(STGraphicChart.getBorderColor());
            g.drawRect(x, y, size - 1, size - 1);
        }
    }

    @Override
    public int getIconWidth() {
        return size;
    }

    @Override
    public int getIconHeight() {
        return size;
    }
}
