/*
 * A size factor is read from the user preferences when the class loads, and every size constant is
 * derived from it through resizeInt. SIZE_COEFF must stay declared before the Dimension, border
 * and icon constants, because static fields initialize in textual order. If it were moved below
 * them, resizeInt would see 0.0 and every size would become 0. The factor is read only once, so
 * changing the preference later does not alter these constants while the class stays loaded.
 */
package com.st.microxplorer.customgui;

import com.st.microxplorer.stobjects.EmptySquareIcon;

import java.awt.Dimension;
import java.util.prefs.Preferences;

/**
 * Class for ST Constants (SizeCoeff, SizeIcon, types ...)
 *
 */
public class STGuiConst {
    
    public static final double SIZE_COEFF =  getSizeCoeff();
    
    public static final Dimension DIMENSION_MENUBAR  = new Dimension(resizeInt(160),resizeInt(30));  
    public static final Dimension DIMENSION_ICONMENUBAR  = new Dimension(resizeInt(25),resizeInt(20));  
    public static final Dimension DIMENSION_CONTEXTMENUBAR  = new Dimension(resizeInt(260),resizeInt(20));  
    
    public static final Integer WHITEBORDER_THICKNESS  = resizeInt(10); 
    public static final Integer TOP_BLUEBORDER_THICKNESS = resizeInt(6); 
    
 
    public enum CheckIconType{
            CHECKBOX,
            CHECKBOX_SELECTED,
            CHECKBOX_UNSELECTED,
        
            CHECKBOX_PARTIALLY_SELECTED,
 
            CHECKBOX_DISABLE_SELECTED,
            CHECKBOX_DISABLE_UNSELECTED,
            
            CHECKBOX_OVER_SELECTED,
            CHECKBOX_OVER_UNSELECTED,
            CHECKBOX_PRESSED,
            
            RADIOBUTTON,
            RADIOBUTTON_SELECTED,
            RADIOBUTTON_UNSELECTED,
            
            RADIOBUTTON_DISABLE_SELECTED,
            RADIOBUTTON_DISABLE_UNSELECTED,
            
            RADIOBUTTON_OVER_SELECTED,
            RADIOBUTTON_OVER_UNSELECTED,
            RADIOBUTTON_PRESSED,
        
    }   
    public static final EmptySquareIcon EMPTYSQUAREICON15 = new EmptySquareIcon(resizeInt(15));
    public static final EmptySquareIcon EMPTYSQUAREICON16 = new EmptySquareIcon(resizeInt(16));
    public static final EmptySquareIcon EMPTYSQUAREICON16_EMPTY = new EmptySquareIcon(resizeInt(16),"empty");
    public static final EmptySquareIcon EMPTYSQUAREICON16_AVAILABLE = new EmptySquareIcon(resizeInt(16),"available");

    public static float getSizeCoeff(){
        // The node "stm_microxplorer" and key "MX_FONT_SIZE" default to MEDIUM, and any value
        // other than SMALL, MEDIUM or BIG falls through to 1.
        String FontSize = Preferences.userRoot().node("stm_microxplorer").get("MX_FONT_SIZE", "MEDIUM");
        switch (FontSize)
            {
                case "SMALL":
                    return 0.75f;
                case "MEDIUM":
                    return 1f;
                case "BIG":
                    return 1.5f;          
            }
        return 1f;
    }
    
    /**
     * The cast truncates toward zero, so SMALL with 15 gives 0.75 * 15 = 11.25, which becomes 11.
     */
    public static int resizeInt(double previous_size){
        return (int) ( SIZE_COEFF* previous_size);
    }
    
    /**
     * Only enlarges: with SMALL (0.75) it returns the unscaled size truncated, and with BIG, 30
     * becomes 45.
     */
    public static int resizeIntMin(double previous_size){
        if (SIZE_COEFF> 1 ){
            return (int) ( SIZE_COEFF* previous_size);
        }else{
            return (int) ( previous_size);
        }
    }
    
    /**
     * Only shrinks: with SMALL, 16 becomes 12, while MEDIUM and BIG return the unscaled size
     * truncated.
     */
    public static int resizeIntMax(double previous_size){
        if (SIZE_COEFF< 1){
            return (int) ( SIZE_COEFF* previous_size);
        }else{
            return (int) ( previous_size);
        }
    }
}
