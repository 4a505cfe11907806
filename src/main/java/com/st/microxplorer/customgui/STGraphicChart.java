/*
 * Each constant holds one fixed Color built from its red, green and blue components, and the
 * static getters map UI roles (backgrounds, borders, fonts, button states) onto these constants.
 * Several roles share one constant, so changing a constant's components recolors every role that
 * points to it; for example LightGray backs the dark grey background, the border, the disabled
 * color and the disabled button font. getHexaColor turns any constant's color into a hex string.
 * There is no mutable state, so the getters can be called in any order.
 */
package com.st.microxplorer.customgui;

import java.awt.Color;

/**
 * STM32CubeMX graphic chart.
 */
public enum STGraphicChart {

    DarkBlue(0, 32, 82),
    LightBlue(57, 169, 220),
    DarkBlue65percent(89, 110, 143),
    LightBlue65percent(126, 199, 232),
    LightGreen(187, 204, 0),
    DarkGreen(0, 61, 20),
    Yellow(255, 211, 0),
    Brown(92, 9, 21),
    Purple(89, 13, 88),
    Fuchsia(212, 0, 122),
    BlackTypo(88, 88, 90),
    BlueTypo(41, 59, 107),
    LightBlueForGenericBoxes(217, 233, 246),
    VeryLightGray(185, 196, 202),
    LightGray(144, 152, 158),
    DarkGray(79, 82, 81),
    VeryLightGray50percent(220, 225, 228),
    VeryLightGray25percent(237, 240, 242),
    White(255, 255, 255),
    DarkGreen40percent(0, 204, 68),
    DarkGreen20percent(0, 102, 34),
    Fuschia85percent(255, 179, 223),
    Yellow90percent(255, 246, 204),
    Black(0, 0, 0),
    Orange(255, 200, 0),
    colorManagerInUse(0,188,13),
    colorManagerPopupInUse(0,207,15),
    colorManagerPopupNotInUse(230,230,230),
    colorManagerPinAlim(255,254,145),
    colorManagerPinAlternate(130,180,240),
    colorManagerPinBlock(100,100,255),
    colorManagerPinReserved(199,215,88),
    colorManagerPinMonoIO(150,255,150),
    colorManagerChipGradient1(80,80,80),
    colorManagerChipGradient2(160,160,160),
    colorManagerChipPoint(200,200,200),
    colorManagerChipPointCircle(50,50,50),
    colorManagerChipFont(250,250,250);
        
    /**
     * Set once per constant in the constructor and never reassigned, so every call to getColor
     * returns the same Color instance.
     */
    private final Color color;

    /**
     * The Color constructor throws IllegalArgumentException for any component outside 0 to 255, so
     * new constants must keep their values in that range.
     */
    STGraphicChart(int r, int g, int b) {
        this.color = new Color(r, g, b);
    }

    /**
     * @return the color
     */
    public Color getColor() {
        return color;
    }

    public static Color getGreyBackgroundColor() {
        return VeryLightGray25percent.getColor();
    }
    
    public static Color getDarkGreyBackgroundColor() {
        return LightGray.getColor();
    }    
    
    public static Color getWhiteBackgroundColor() {
        return White.getColor();
    }      

    public static Color getBlueBackgroundColor() {
        return LightBlueForGenericBoxes.getColor();
    }   
    
    public static Color getBorderColor() {
        return LightGray.getColor();
    }      
        
    public static Color getBlackFontColor() {
        return BlackTypo.getColor();
    }   

    public static Color getBlueFontColor() {
        return BlueTypo.getColor();
    }     
    
    public static Color getWhiteFontColor() {
        return White.getColor();
    }      
        
    public static Color getBlueSelectedColor() {
        return LightBlue.getColor();
    }       
    
    public static Color getBlueNotSelectedColor() {
        return DarkBlue.getColor();
    }    
       
    
    public static Color getBasicButtonColor(){
        return LightBlue.getColor();
    }
    
    /**
     * Rollover and selected buttons share the same background, LightBlue65percent, so only the
     * font color tells them apart: White for rollover, BlueTypo for selected.
     */
    public static Color getBasicButtonRolloverColor(){
        return LightBlue65percent.getColor();
    }    
    
    public static Color getBasicButtonSelectedColor(){
        return LightBlue65percent.getColor();
    }    
        
    public static Color getBasicButtonDisableColor(){
        return VeryLightGray50percent.getColor();
    }        
    
    public static Color getIconButtonHoverColor() {
        return VeryLightGray.getColor();
    }
    
    public static Color getBasicButtonFontColor(){
        return White.getColor();
    }   
    
    public static Color getBasicButtonRolloverFontColor(){
        return White.getColor();
    }      
    
    public static Color getBasicButtonSelectedFontColor(){
        return BlueTypo.getColor();
    }        
    
    public static Color getBasicButtonDisableFontColor(){
        return LightGray.getColor();
    }        
    
    public static Color getDisableColor() {
        return LightGray.getColor();
    }    
    
    public static Color getDividerColor(){
        return VeryLightGray.getColor();
    }       
    
    /**
     * Each component is printed as two lowercase hex digits with zero padding, so LightBlue (57,
     * 169, 220) gives "#39a9dc" and Black gives "#000000".
     */
    public String getHexaColor(){
        Color color = getColor();
        return String.format("#%02x%02x%02x", color.getRed(),color.getGreen(), color.getBlue());
    }
}
