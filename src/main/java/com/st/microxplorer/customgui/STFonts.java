/*
 * Holds four sans-serif fonts shared by the interface, small and medium in plain and bold, created
 * once when the class loads; the base sizes 12 and 14 go through STGuiConst.resizeInt.
 */
package com.st.microxplorer.customgui;

import java.awt.Font;

/**
 * ST fonts: the font counterpart of STGraphicChart, sized with STGuiConst.resizeInt.
 */
public class STFonts {

    private static final Font FONT_SMALL_REGULAR = new Font(Font.SANS_SERIF, Font.PLAIN, STGuiConst.resizeInt(12));
    /**
     * deriveFont with only a style keeps the size already passed through resizeInt, so each bold
     * font matches its plain one.
     */
    private static final Font FONT_SMALL_BOLD = FONT_SMALL_REGULAR.deriveFont(Font.BOLD);
    private static final Font FONT_MEDIUM_REGULAR = new Font(Font.SANS_SERIF, Font.PLAIN, STGuiConst.resizeInt(14));
    private static final Font FONT_MEDIUM_BOLD = FONT_MEDIUM_REGULAR.deriveFont(Font.BOLD);

    public static Font getFONT_SMALL_REGULAR() {
        return FONT_SMALL_REGULAR;
    }

    public static Font getFONT_SMALL_BOLD() {
        return FONT_SMALL_BOLD;
    }

    public static Font getFONT_MEDIUM_REGULAR() {
        return FONT_MEDIUM_REGULAR;
    }

    public static Font getFONT_MEDIUM_BOLD() {
        return FONT_MEDIUM_BOLD;
    }
}
