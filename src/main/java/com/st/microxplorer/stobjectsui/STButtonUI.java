package com.st.microxplorer.stobjectsui;

import com.st.microxplorer.customgui.STFonts;
import com.st.microxplorer.customgui.STGraphicChart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.text.View;

import org.apache.log4j.Logger;

public class STButtonUI extends BasicButtonUI{

    final static Logger log = Logger.getLogger(STButtonUI.class .getName()); 
    /********************************************************************************
      Private Attributes
     ********************************************************************************/   
    
    /** botton space girth from parent border */
    private int inset = 1;
    
    /** font for the text inside the button */
    private Font buttonFont;
    
    /** font color */
    private Color foregroundColor;
    
    /** button color */
    private Color backgroundColor;
    
    /** button background color */
    private Color buttonBGColor           = STGraphicChart.LightBlue.getColor();
    
    /** button text color */
    private Color buttonFGColor           = STGraphicChart.White.getColor();
    
    /** button border color */
    private Color buttonBorderColor       = STGraphicChart.LightBlue.getColor();
    
    /** button background color when selected */
    private Color buttonBGColorSelected   = STGraphicChart.LightBlue65percent.getColor();
    
    /** button text color when selected */
    private Color buttonFGColorSelected   = STGraphicChart.BlueTypo.getColor();
    
    /** button border color when selected */
    private Color buttonBorderColorSelected = STGraphicChart.LightBlue.getColor();
    
    /** button background color when mouse is over it */
    private Color buttonBGColorRollOver   = STGraphicChart.White.getColor();
    
    /** button text color when mouse is over it */
    private Color buttonFGColorRollOver   = STGraphicChart.LightBlue.getColor();
    
    /** button border color when mouse is over it */
    private Color buttonBorderColorRollOver = STGraphicChart.LightBlue.getColor();
    
    /** button background color when it is disabled */
    private Color buttonBGColorDisable    = STGraphicChart.VeryLightGray50percent.getColor();
    
    /** button text color when it is disabled */
    private Color buttonFGColorDisable    = STGraphicChart.LightGray.getColor();
    
    /** button border color when it is disabled */
    private Color buttonBorderColorDisable = STGraphicChart.VeryLightGray50percent.getColor(); 
    
    /** border size */
    private int borderSize = 2;  
    
    /** button rounding corners, if this is 0, corners are straight */
    private int vArcSize = 0;
    
    /** rectangles to keep track of figure sizes */
    private final static Rectangle viewRect = new Rectangle();
    /**
     * These rectangles are static, so every STButtonUI instance shares them; layout fills them and
     * the same paint call reads them, which holds only while all painting runs on a single thread.
     */
    private final static Rectangle textRect = new Rectangle();
    private final static Rectangle iconRect = new Rectangle();

    /** creates the button GUI
     * @param c
     * @return a new button UI instance for each button
     */
    public static ComponentUI createUI(final JComponent c) {
        // Each button gets its own instance because paint changes instance fields such as inset,
        // vArcSize, borderSize and the colour set, and a shared instance would carry them from one
        // button to the next.
        return new STButtonUI();
    }

    /** usual class method */
    @Override
	public void installUI (final JComponent c) {
        super.installUI(c);
        AbstractButton b = (AbstractButton) c;
        // Content fill and border painting are turned off because paint draws the background and
        // the border itself.
        b.setContentAreaFilled(false);
        b.setBorderPainted(false);
        b.setFont(STFonts.getFONT_SMALL_REGULAR());        
    }

    /** this method paints the whole button.
     * it is a typical to override in case of specific buttons
     */
    @Override
    public void paint (Graphics g, JComponent c) {
        
        String buttonType = getClassName(c);
        // A direct subclass of an ST...Button class is styled as its parent, so a subclass with no
        // case of its own still gets the parent's look.
        String buttonSuperType = c.getClass().getSuperclass().getSimpleName();
        Boolean iconOnlyButton = false;
        AbstractButton b = (AbstractButton) c;
        ButtonModel model = b.getModel();
        
        buttonFont = b.getFont();
                
        int vWidth = b.getWidth();
        int vHeight = b.getHeight();
        int vButtonHeight = vHeight - inset * 2;        
        int vButtonWidth = vWidth - inset * 2;
        
        // A small button has no arc and no inset, so its size is the whole component; both
        // changes persist in this instance for every later paint.
        if ( vWidth < 20 || vHeight < 20 ) {
            vArcSize = 0;
            inset = 0;
            vButtonHeight = vHeight;
            vButtonWidth = vWidth;
        }

        if (b.getIcon() !=null){
            // An icon with null or empty text marks the button icon-only, and such buttons take
            // their colours from the parent background further down.
            if (b.getText()==null) iconOnlyButton=true;
            else if (b.getText().equals("")) iconOnlyButton=true;
        }
        
        // The returned text may be clipped with an ellipsis, and textRect and iconRect are only
        // valid after this call.
        String text = layout(b, b.getFontMetrics(buttonFont), b.getWidth(), b.getHeight());
        
        // With the shift offset cleared, pressed text is drawn in place instead of moving by the
        // look-and-feel offset.
        clearTextShiftOffset();

        // Paint on a copy so that the stroke, hints and font set here do not leak to the caller's
        // Graphics; it is disposed at the end.
        Graphics2D g2d = (Graphics2D) g.create();
        
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
        
        Stroke stroke = new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
        g2d.setStroke(stroke);          

        if (buttonSuperType.matches("ST.*Button")) buttonType=buttonSuperType;
        
        switch (buttonType) {        
            case "STToggleButton":
        
                buttonFont = STFonts.getFONT_SMALL_REGULAR();  
                
                foregroundColor = STGraphicChart.BlackTypo.getColor();
                backgroundColor = STGraphicChart.LightBlue.getColor();
        
                if (model.isEnabled()){
                    
                    if (model.isSelected()) {
                        g2d.setColor(backgroundColor);
                        // Selection shows as a 3-pixel bar along the bottom edge, not as a filled
                        // background.
                        g2d.fillRect(0,vButtonHeight-3, vButtonWidth, 3);
                        
                        buttonFont = STFonts.getFONT_SMALL_BOLD();
                    }

                    if (model.isRollover()) {
                        // This is drawn after the selected bar, so on a selected button the
                        // rollover bar covers it.
                        g2d.setColor(STGraphicChart.getBasicButtonRolloverColor());
                        g2d.fillRect(0,vButtonHeight-3, vButtonWidth, 3);
                    }                
                }else foregroundColor = STGraphicChart.LightGray.getColor();
                           
                g2d.setFont(buttonFont);
                
                if (text !=null)
                    if (!text.equals("")){
                        View v = (View) c.getClientProperty(BasicHTML.propertyKey);
                        if (v != null) {
                            v.paint(g2d, textRect);
                        } else {
                            paintText(g2d, b, textRect, text);
                        }
                    }
                
                if (b.getIcon() !=null)
                    paintIcon(g2d, c, iconRect);            
                
                break;
                
            case "STBreadCrumbButton":
                
                if (model.isRollover()) foregroundColor=STGraphicChart.LightBlue.getColor();
                else foregroundColor=STGraphicChart.White.getColor();
                
                // A disabled breadcrumb uses bold, which marks it as the current item and not as
                // greyed out.
                if (!model.isEnabled()) buttonFont = STFonts.getFONT_MEDIUM_BOLD();
                else buttonFont = STFonts.getFONT_MEDIUM_REGULAR();
                g2d.setFont(buttonFont);
                
                if (text !=null)
                    if (!text.equals("")){
                        View v = (View) c.getClientProperty(BasicHTML.propertyKey);
                        if (v != null) {
                            v.paint(g2d, textRect);
                        } else {
                            paintText(g2d, b, textRect, text);
                        }
                    }
                

                g2d.setColor(STGraphicChart.White.getColor());
                // These two lines draw a chevron at the right edge, with its tip at mid-height and
                // its arms running one pixel past the top and bottom.
                g2d.drawLine(vButtonWidth, vButtonHeight/2, vButtonWidth-vButtonHeight/2,-1);
                g2d.drawLine(vButtonWidth, vButtonHeight/2, vButtonWidth-vButtonHeight/2,vButtonHeight+1);

                break;
                
            case "STArrowButton":
                g2d.setColor(STGraphicChart.getWhiteBackgroundColor());
                g2d.fillRoundRect(inset, inset, vButtonWidth, vButtonHeight, vArcSize, vArcSize);
                if (b.getIcon() !=null)
                    paintIcon(g2d, c, iconRect);
                
                break;
                
            default:

                setColor(STGraphicChart.LightBlue.getColor(),STGraphicChart.White.getColor(),STGraphicChart.LightBlue.getColor(),
                        STGraphicChart.LightBlue65percent.getColor(),STGraphicChart.White.getColor(),STGraphicChart.LightBlue.getColor(),
                        STGraphicChart.LightBlue65percent.getColor(),STGraphicChart.White.getColor(),STGraphicChart.LightBlue65percent.getColor());
                
                //Font greyed graphics
                if (text !=null)
                    if (text.contains("Cancel") || text.startsWith("No") || text.contains("Browse") || text.contains("Don't") || text.contains("Restore") || text.contains("Remind") || text.contains("Reset") || text.contains("Close") ) {            
                        // The match is on the displayed text, so a label such as "Cancel",
                        // "Close", or one starting with "No" gets the grey palette unless a type
                        // block below sets other colours.
                        setColor(STGraphicChart.LightGray.getColor(), STGraphicChart.White.getColor(),
                                STGraphicChart.LightGray.getColor(), STGraphicChart.VeryLightGray.getColor(),
                                STGraphicChart.White.getColor(),     STGraphicChart.LightGray.getColor(),
                                STGraphicChart.VeryLightGray.getColor(), STGraphicChart.White.getColor(), STGraphicChart.VeryLightGray.getColor());
                    }

                if (buttonType.equals("STDiagramButton")){            
                    // define the color of the button -depending on its state (selected or not etc)
                    vArcSize = vHeight-2;
                    setColor(STGraphicChart.LightBlue.getColor(),STGraphicChart.White.getColor(),STGraphicChart.LightBlue.getColor(),
                            STGraphicChart.LightBlue65percent.getColor(),STGraphicChart.White.getColor(),STGraphicChart.LightBlue.getColor(),
                            STGraphicChart.LightBlue65percent.getColor(),STGraphicChart.White.getColor(),STGraphicChart.LightBlue65percent.getColor());
                }        

                if (buttonType.equals("STTopLevelButton")){
                    // define the color of the button -depending on its state (selected or not etc)
                    setColor(STGraphicChart.LightBlue.getColor(),STGraphicChart.White.getColor(),STGraphicChart.LightBlue.getColor(),
                            STGraphicChart.LightBlue65percent.getColor(),STGraphicChart.White.getColor(),STGraphicChart.LightBlue.getColor(),
                            STGraphicChart.LightBlue65percent.getColor(),STGraphicChart.White.getColor(),STGraphicChart.LightBlue65percent.getColor());
                }
                
                if (buttonType.equals("STLevelTwoButton")){
                    // define the color of the button -depending on its state (selected or not etc)
                    setColor(STGraphicChart.LightGray.getColor(), STGraphicChart.White.getColor(), STGraphicChart.LightGray.getColor(),
                            STGraphicChart.VeryLightGray.getColor(), STGraphicChart.White.getColor(), STGraphicChart.LightGray.getColor(),
                            STGraphicChart.VeryLightGray.getColor(), STGraphicChart.White.getColor(), STGraphicChart.VeryLightGray.getColor());
                }
                
                if (buttonType.equals("STLevelThreeButton")){
                    // define the color of the button -depending on its state (selected or not etc)
                    setColor(STGraphicChart.White.getColor(), STGraphicChart.LightBlue.getColor(), STGraphicChart.LightBlue.getColor(),
                            STGraphicChart.LightBlue65percent.getColor(), STGraphicChart.White.getColor(), STGraphicChart.LightBlue.getColor(),
                            STGraphicChart.LightBlue.getColor(), STGraphicChart.White.getColor(), STGraphicChart.LightBlue.getColor());
                }
                
                if (buttonType.equals("STNoHoverButton")){
                    // borderSize stays at 0 in this instance because nothing restores it on later
                    // paints.
                    borderSize = 0;
                    // define the color of the button -depending on its state (selected or not etc)
                    setColor(STGraphicChart.LightBlue.getColor(),STGraphicChart.White.getColor(),null,
                            STGraphicChart.LightBlue.getColor(),STGraphicChart.White.getColor(),null,
                            STGraphicChart.LightBlue.getColor(),STGraphicChart.White.getColor(),null);
                }
                
                if (buttonType.equals("STClickableArea")){
                    setColor(STGraphicChart.White.getColor(),STGraphicChart.getBlackFontColor(),STGraphicChart.getWhiteBackgroundColor(),
                            STGraphicChart.White.getColor(),STGraphicChart.getBlackFontColor(),STGraphicChart.getWhiteBackgroundColor(),
                            STGraphicChart.White.getColor(),STGraphicChart.getBlackFontColor(),STGraphicChart.getWhiteBackgroundColor());
                }                   
                
                // Menu Button customization
                if (buttonType.equals("STMenuButton")){
                    borderSize = 0;
                    // define the color of the button -depending on its state (selected or not etc)
                    setColor(STGraphicChart.LightBlue.getColor(),STGraphicChart.White.getColor(),null,
                            STGraphicChart.White.getColor(),STGraphicChart.LightBlue.getColor(),null,
                            STGraphicChart.White.getColor(),STGraphicChart.LightBlue.getColor(),null);
                }

                // Spinner Button customization
                if (buttonType.equals("STSpinnerButton")){
                    borderSize = 1;
                    inset=0;
                    
                    // define the color of the button -depending on its state (selected or not etc)
                    Color parentColor = new Color(0,0,0,0);
                    // Every state is fully transparent, so only the parent shows through.
                    setColor(parentColor,parentColor,parentColor,parentColor,parentColor,parentColor,parentColor,parentColor,parentColor);
                }                
                
                // Split Button customization
                if (buttonType.equals("STSplitButton")){
                    borderSize = 1;
                    inset=0;
                    
                    // define the color of the button -depending on its state (selected or not etc)
                    Color buttonColor = STGraphicChart.VeryLightGray.getColor();
                    setColor(buttonColor,buttonColor,buttonColor,buttonColor,buttonColor,buttonColor,buttonColor,buttonColor,buttonColor);
                }

                // Icon-only button customization: blend with the parent background
                if (iconOnlyButton)
                    if (!buttonType.equals("STSpinnerButton")&&!buttonType.equals("STSplitButton")) {
                        borderSize = 1;
                        // This requires a parent. The disabled colours are written into the fields
                        // and stay for all later paints.
                        Color parentColor = c.getParent().getBackground();
                        buttonBGColorDisable = parentColor;
                        buttonFGColorDisable = parentColor;
                        buttonBorderColorDisable = parentColor;
                        if (parentColor.equals(STGraphicChart.LightBlue.getColor()))
                            setColor(parentColor,parentColor,parentColor,STGraphicChart.LightBlueForGenericBoxes.getColor(),parentColor,STGraphicChart.White.getColor(),parentColor,parentColor,STGraphicChart.White.getColor());
                        else  setColor(parentColor,parentColor,parentColor,STGraphicChart.LightBlueForGenericBoxes.getColor(),parentColor,STGraphicChart.LightBlue.getColor(),parentColor,parentColor,STGraphicChart.LightBlue.getColor());
                    }

                // define how to paint the button -depending on its state (selected or not etc)
                Color buttonColor = buttonBGColor;
                Color borderColor = buttonBorderColor;
                foregroundColor = buttonFGColor;
                
                // The checks run in order selected, disabled, rollover, and each later match
                // overrides the earlier ones, so rollover wins even on a disabled button.
                if (model.isSelected()) {
                    foregroundColor = buttonFGColorSelected;
                    buttonColor     = buttonBGColorSelected;
                    borderColor     = buttonBorderColorSelected;
                }
                if (!model.isEnabled()) {
                    if (buttonType.equals("STClickableArea")){
                        foregroundColor = buttonFGColorDisable;
                        buttonColor     = STGraphicChart.getWhiteBackgroundColor();
                        borderColor     = STGraphicChart.getWhiteBackgroundColor();
                    }else {
                        foregroundColor = buttonFGColorDisable;
                        buttonColor     = buttonBGColorDisable;
                        borderColor     = buttonBorderColorDisable;
                    }                }
                if (model.isRollover()) {
                    foregroundColor = buttonFGColorRollOver;
                    buttonColor     = buttonBGColorRollOver;
                    borderColor     = buttonBorderColorRollOver;
                }

                /* for rounded buttons, fill a fake parent background behind
                 * the corners to handle different window background colors
                 */
                if (vArcSize > 0) {
                    // Fill the area outside the rounded corners with the parent colour so that no
                    // stale pixels show there.
                    g2d.setColor(c.getParent().getBackground());
                    g2d.fillRect(0,0,vWidth,vHeight);
                }
                
                // draw the border of the button
                g2d.setColor(borderColor);
                // The border is a filled shape, and the inner fill inset by borderSize covers it,
                // leaving a ring borderSize pixels wide.
                g2d.fillRoundRect(inset, inset, vButtonWidth, vButtonHeight, vArcSize, vArcSize);
                
                // fill the button (the part next to the border)
                g2d.setColor(buttonColor);
                // With borderSize 2 and a 38x18 button, the fill is 34x14, starting at inset+2.
                g2d.fillRoundRect(inset+borderSize, inset+borderSize, vButtonWidth-2*borderSize, vButtonHeight-2*borderSize, vArcSize, vArcSize);

                // draw the font with the right color and font
                g2d.setFont(buttonFont);
                
                if (text !=null)
                    if (!text.equals("")){
                        View v = (View) c.getClientProperty(BasicHTML.propertyKey);
                        if (v != null) {
                            v.paint(g2d, textRect);
                        } else {
                            paintText(g2d, b, textRect, text);
                        }
                    }

                // draw the right icon (selected / roll over / disabled )
                if (b.getIcon() !=null)
                    paintIcon(g2d, c, iconRect);
                
                // This colour is set after the text is drawn and is used only for the focus
                // underline below.
                g2d.setColor(foregroundColor);

                if (b.isFocusPainted() && b.hasFocus()) { // paint FOCUS
                    // A 1-on/1-off dash draws a dotted underline beneath the text as the focus
                    // cue.
                    Stroke dashed = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0, new float[] { 1, 1 }, 0);
                    g2d.setStroke(dashed);
                    g2d.drawLine(textRect.x, textRect.y+textRect.height,textRect.x + textRect.width,textRect.y+textRect.height);
                }
                
                break;                
        }
        g2d.dispose();
    }

    /** this method retrieves sets the viewRect, textRect & iconRect */
    private String layout(AbstractButton b, FontMetrics fm, int width, int height) {
        
        Insets i = b.getInsets();
        
        viewRect.x = i.left;
        viewRect.y = i.top;
        // The view is the component area minus its insets. For example, width 100 with left 5 and
        // right 5 gives 90.
        viewRect.width = width - (i.right + viewRect.x);
        viewRect.height = height - (i.bottom + viewRect.y);
        
        // The text and icon rectangles are cleared first because layoutCompoundLabel sets them
        // from the alignment and they are reused on every call.
        textRect.x = textRect.y = textRect.width = textRect.height = 0;
        iconRect.x = iconRect.y = iconRect.width = iconRect.height = 0;

        return SwingUtilities.layoutCompoundLabel(
                b, 
                fm, 
                b.getText(), 
                b.getIcon(), 
                b.getVerticalAlignment(), 
                b.getHorizontalAlignment(), 
                b.getVerticalTextPosition(), 
                b.getHorizontalTextPosition(), 
                viewRect, 
                iconRect,
                textRect, 
                b.getText() == null ? 0 : b.getIconTextGap());
    }
    
    /** this method paints a button text
     *  see paintText second form
     */
    @Override
    protected void paintText (Graphics g, JComponent c, Rectangle textRect, String text) {
        AbstractButton b = (AbstractButton) c;
        
        Graphics2D g2d = (Graphics2D) g.create();
        
        FontMetrics fm = b.getFontMetrics(b.getFont());
        int mnemonicIndex = b.getDisplayedMnemonicIndex();
        g2d.setColor(foregroundColor);
        // This draws from foregroundColor as set by paint, not from the component's foreground,
        // and the baseline is at the top of textRect plus the font ascent.
        BasicGraphicsUtils.drawStringUnderlineCharAt(g2d, text, mnemonicIndex, textRect.x + getTextShiftOffset(), textRect.y + fm.getAscent() + getTextShiftOffset());
        g2d.dispose();
    }
    
    /** this method paints a button text */
    @Override
    protected void paintText (Graphics g, AbstractButton b, Rectangle textRect, String text) {            
        // This overload forwards to the JComponent form so that both call paths paint the same
        // way.
        paintText(g, (JComponent) b, textRect, text);
    }
    
    /** this method allows different colors
     * @param BGColor
     * @param FGColor
     * @param BorderColor
     * @param BGColorSelected
     * @param FGColorSelected
     * @param BorderColorSelected
     * @param BGColorRollOver
     * @param FGColorRollOver
     * @param BorderColorRollOver
     */
    public void setColor(Color BGColor, Color FGColor, Color BorderColor, 
                            Color BGColorSelected, Color FGColorSelected, Color BorderColorSelected, 
                            Color BGColorRollOver, Color FGColorRollOver, Color BorderColorRollOver)
    {       
        // define the color of the button -depending on its state (selected or not etc)
        if (BGColor != null) buttonBGColor = BGColor;
        // A null argument keeps the current value, so a caller can change only some states.
        if (FGColor != null) buttonFGColor = FGColor;
        if (BorderColor != null) buttonBorderColor = BorderColor;
        if (BGColorSelected != null) buttonBGColorSelected = BGColorSelected;
        if (FGColorSelected != null) buttonFGColorSelected = FGColorSelected;
        if (BorderColorSelected != null) buttonBorderColorSelected = BorderColorSelected;
        if (BGColorRollOver != null) buttonBGColorRollOver = BGColorRollOver;
        if (FGColorRollOver != null) buttonFGColorRollOver = FGColorRollOver;
        if (BorderColorRollOver != null) buttonBorderColorRollOver = BorderColorRollOver;
    }
    
    /** returns the class name
     * @param component
     * @return the simple class name of the component
     */
    private String getClassName(JComponent component) {
        return component.getClass().getSimpleName();
    }

}
