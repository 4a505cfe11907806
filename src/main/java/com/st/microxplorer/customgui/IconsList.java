package com.st.microxplorer.customgui;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.logging.Level;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.graphics.GraphicsUtilities;

/**
 * List all the icons for different modes.
 *
 */
public enum IconsList {

    //general icons
    Splash("STM32CubeMX_splash_screen_647x421.png"),
    SystemView("snk/system.png"),
    PinoutView("snk/blue.png"),
    Info("snk/Infomation.png"),
    Question("question.png"),
    PaneError("snk/error2.png"),
    PaneQuestion("snk/question-28px@2x.png"),
    PaneWarning("snk/warning2.png"),
    PaneInfo("snk/Information-28.png"),

    Home("snk/home.png"),
    Up("up.png"),
    Down("down.png"),
    Left("left.png"),
    Right("right.png"),
    SliderThumb("bluecircle.png"),
    SliderThumbDisabled("graycircle.png"),
    // table Sort icons
    AscSort("snk/Asc-sort.png"),
    DescSort("snk/Desc-sort.png"),
    Sort("snk/a-to-z.png"),
    Category("snk/Category-view.png"),
    UpDir("snk/up-1-directory.png"),
    NewDir("snk/new-directory.png"),
    Details("snk/list-view.png"),
    List("snk/detail-view.png"),
    Directory("snk/open-file.png"),
    DirectoryBig("snk/open-file@2x.png"),
    TreeExpand("snk/expand@2x.png"),
    TreeCollapse("snk/Collapse@2x.png"),
    Combo("snk/combobox.png"),
    SpinDown("spin_down.png"),
    SpinUp("spin_up.png"),
    Menu("snk/Menu@2x.png"),
    MenuBlue("snk/MenuBlue@2x.png"),
    MenuWhite("snk/MenuWhite@2x.png"),
    MenuOpen("snk/MenuOpen@2x.png"),
    // Secondary windows
    ScreenImage("stm32_newline.jpg"),

    //Action
    ClockZoomIn("snk/Zoom-in-dark-blue@2x.png"),
    ClockNoZoom("snk/fullscreen-dark-blue@2x.png"),
    ClockZoomOut("snk/Zoom-out-dark-blue@2x.png"),
    ZoomIn("snk/Zoom-in@2x.png"),
    NoZoom("snk/fullscreen@2x.png"),
    ZoomOut("snk/Zoom-out@2x.png"),
    Reset("snk/Reset@2x.png"),
    ResetGray("snk/Reset@2x.png"),
    MoveUp("move_up48px.png"),
    MoveDown("move_down48px.png"),
    Next("next48px.png"),
    Previous("previous48px.png"),
    ResolveIssues("red_ok.png"),
    ToConfigureIcon("snk/Need-to-configure-dark-blue@2x.png"),
    PeriphWarning("snk/warning2.png"),
    PeriphWarning20("snk/warning.png"),
    PeriphError("snk/error@2x.png"),
    PeriphDisable("snk/unavailable@2x.png"),
    ErrorSmall("snk/error.png"),
    SelectedListItem("snk/checked@2x.png"),
    ModifiedListItem("checked@2xblue.png"),
    ListItem("empty.png"),
    Save("save.png"),
    SaveAs("save_as.png"),
    New("new.gif"),
    Open("open_config.png"),
    MultipleScan("multiplescan.png"),
    Collapse("collapse.png"),
    Expand("expand.png"),
    Undo("snk/undo@2x.png"),
    Redo("snk/redo@2x.png"),
    CodeGeneration("generatecode.gif"),
    About("about.gif"),
    Help("help.gif"),
    ProductIcon("MicroXplorer32x32.png"),
    MxGrey("MicroXplorerGreyLogo.png"),
    CursorCopy("copycursor.gif"),
    CursorMove("movecursor.gif"),
    DisableModes("snk/unavailable@2x.png"),

    // reports
    ReportGeneration("report.png"),

    // Light home page
    STLogo("STgrayMiddle.png"),
    STLifeAugmented("STLogo.png"),
    STLifeAugmentedNew("st.png"),

    CubeNew("STM32CubeMX_picto_title.png"),
            STLogoBlue("ST_Logo_Qi_96x50.png"),
            LedOn("snk/checked@2x.png"),
            LedOff("snk/unavailable@2x.png"),
            STCube("cube.png"),
            BlackPin("black_pin_48.png"),
            //Report
            Index("index.gif"),
            InstallPatch("installpatch.png"),
            DownArrow("downarrow.png"),
            StackedPin("stack.png"),
            // Navi
            Docs("RS1216_document_white.png"),
            DocsGrey("RS1216_document_medium_grey.png"),
            Features("features.png"),
            FeaturesGrey("featuresGrey.png"),
            Kits("board.png"),
            Buy("Cart.png"),
            BuyGrey("CartGrey.png"),
            Datasheet("Datasheet.png"),
            DatasheetGrey("DatasheetGrey.png"),
            Settings("settings.png"),
            STM8("Module_STM8_43x33.png"),
            STM8Grey("Module_STM8_Grey_43x33.png"),
            STM32("Module_STM32_35x35.png"),
            STM32Grey("Module_STM32_grey_35x35.png"),
            Update("update2.png"),
            STMicro("ST_Logo_123x64.png"),
            STM32CubeLogo("STM32Cube_Logo.png"),
            Facebook("FB-f-Logo__blue_29.png"),
            Twitter("1415983223_square-twitter-32.png"),
            YouTube("YouTube-icon-full_color-34x24.png"),
            // MCUFinderApp icons
            MCUFinderAppSmall("MCUFinderIcon40x40.png"),
            MCUFinderAppLarge("MCUFinderAppIcon60x60.png"),
            MCUFinderTitleLarge("Title_MCU_Finder_large.png"),
            MCUFinderTitleMedium("Title_MCU_Finder_medium.png"),
            // STM32CubeMX home Page
            BlockDiagram("BlockDiagram.png"),
            BlockDiagramGrey("BlockDiagramGray.png"),
            E2e("multimedia_convergence_dark_blue.png"),
            // STM32CubeMX
            Search("snk/Search@2x.png"),
            // MCUFinder
            MCUFinderSplash("STMCUFinder_splash.png"),
            // Longevity
            LongevityCommitment("RS4029_10years_longevity_light_blue.png"),
            // Default Ad
            DefaultAd("default_ad.jpg"),
            // Rotation and flip
            RotateCW("snk/RotateCW@2x.png"),
            RotateCCW("snk/RotateCCW@2x.png"),
            FlipHorizon("snk/Flip-H@2x.png"),
            FlipVertical("snk/Flip-V@2x.png"),
            // Context when configuring pin
            CloseNavigation("close_navi.png"),
            OpenNavigation("open_navi.png"),
            CloseNavigationV("close_navi_v.png"),
            OpenNavigationV("open_navi_v.png"),
            ShowContext("showContext.png"),
            HideContext("hideContext.png"),
            ShowPowerDomain("showPowerDomain.png"),
            HidePowerDomain("hidePowerDomain.png"),
            ResetIPOrder("snk/Reset@2x.png"),
            Context("context.png"),
            HorizontalSplit("horizontal_split.png"),
            VerticalSplit("vertical_split.png"),
            Empty("empty.png"),
            StepUp("snk/step-up@2x.png"),
            StepDown("snk/step-down@2x.png"),
            ResetAZ("snk/a-to-z@2x.png"),
            // third party view
            AddSw("bricks.png"),
            Keil("keil.png"),
            St("st.png"),
            WolfSsl("wolfssl.png"),
            WolfSsl_big("wolfssl_logo.png"),
            Lwip("lwip.png"),
            Lwip_big("lwip_big.png"),
            Arm("arm.png"),
            Driver("TP_CLASS_Driver.png"),
            Network("TP_CLASS_Network.png"),
            Graphic("TP_CLASS_Graphics.png"),
            Fs("TP_CLASS_Filesystem.png"),
            Usb("TP_CLASS_Usb.png"),
            Rtos("Rtos.png"),
            NbEditor("snk/settings.png"),
            TP_Rtos("TP_CLASS_RTOS.png"),
            Dsp("TP_CLASS_Dsp.png"),
            Leaf("leaf.png"),
            // Ip Selector
            MissingProposal("TP_ko.png"),
            OpenFolder("open48px.png"),
            Butterfly("Butterfly.png"),
            // pinouts view
            SmallCube("smallcube.png"),
            MadeForSTM32("madeforstm32.png"),
            Cart("TP_cart_32x32.png"),
            //window tool
            ConfigOK("snk/checked@2x.png"),
            ConfigIssue("snk/error@2x.png"),
            ThirdPartiesDocs("TP_1413999951_emblem-documents.png"),
            ThirdPartiesFeatures("TP_1413998997_file_search.png"),
            ThirdPartiesSolve("TP_salmon-solutions-32.png"),
            ThirdPartiesDelete("snk/error.png"),
            ThirdPartyAddToCart("TP_add_to_shopping_cart.png"),
            ThirdPartiesInstall("TP_green arrow.png"),
            ThirdPartiesNotDownloaded("TP_NotDownloaded.png"),
            ThirdPartiesInternalSolution("TP_Internal-solution-icon.png"),
            ThirdPartiesExternalSolution("TP_External-solution-icon.png"),
            ThirdPartiesIncompatible("TP_sens_interdit-150x150.png"),
            // DMA Table
            ConfigCol("col_add.png"),
            // nvic
            SwitchOn("switchIconOnGreen.png"),
            SwitchOff("switchIconOffFushia.png"),
            SwitchInactive("switchIconInactive.png"),
            SwitchOnHover("switchIconOnGreen_Hover.png"),
            SwitchOffHover("switchIconOffFushia_Hover.png"),
            // board mode
            ThreeState1("three_state_1.png"),
            ThreeState2("three_state_2.png"),
            ThreeState3("three_state_3.png"),
            ThreeState1Hover("three_state_1_hover.png"),
            ThreeState2Hover("three_state_2_hover.png"),
            ThreeState3Hover("three_state_3_hover.png"),

    // UI improve for all panel
    Link("snk/link.png"),
            LinkGrey("snk/linkgrey.png"),
            LinkInButton("snk/link-inButton.png"),
            NewWindow("snk/New-window@2x.png"),
            Download("snk/Download.png"),
            ExcelWhite("snk/200px-Microsoft_Excel_2013_logo.png"),
            listBlack("snk/open-file@2x.png"),
            listGrey("snk/open-file@2x.png"),
            saveListBlack("snk/Save-search@2x.png"),
            saveListGrey("snk/Save-search@2x.png"),
            ShowFavoritesOpen("snk/Show-favourite@2x.png"),
            ShowFavoritesClosed("snk/Show-favourite@2x.png"),
            ShowFavoritesDisabled("snk/Show-favourite@2x.png"),
            ShowFavoritesSelected("snk/Show-favourite@2x.png"),
            ShowFavoritesUnselected("snk/Show-favourite-unselected@2x.png"),
            FavoriteMarked("snk/favourite@2x.png"),
            FavoriteUnmarked("snk/Not-favourite@2x.png"),
            FavoriteClicked("snk/bookmark-cllicked@2x.png"),
            FavoriteDisabled("snk/bookmark-disabled@2x.png"),
            Pdf("pdf.png"),

    //import Form
    InUseIP("snk/justchecked.png"),
            garbageGrey("garbage.png");

    /**
     * Chooses the loader used by getImage: true resolves through this class, false through the
     * system class loader. It is read only while an image is not yet cached, so switching it later
     * leaves already loaded constants unchanged.
     */
    static boolean appletInterface = true;
    static final Logger log = Logger.getLogger(IconsList.class.getName());
    /**
     * Every constant's name, including the ones under "snk/", is resolved below this class-path
     * prefix.
     */
    private final String imagePath = "com/st/microxplorer/image/";
    /**
     * Per-constant cache, null until the first successful load. Constants naming the same file,
     * such as Reset and ResetGray, each load and hold their own copy.
     */
    private BufferedImage image = null;
    String imagefilename;
    private String m_fileName = "";

    /*
    Returns the short name of the image file, without the resource path prefix.
     */
    public String getFileName()
    {
        return (m_fileName);
    }

    /**
     * Keeps both forms of the name: "up.png" gives imagefilename
     * "com/st/microxplorer/image/up.png" and m_fileName "up.png".
     */
    IconsList(String name) {
        imagefilename = imagePath + name;
        m_fileName = name;
    }

    /**
     * Loads the image from the resources.
     *
     * @return the image specified, cached after the first successful load.
     */
    public BufferedImage getImage() {
        // Traced on every call, cache hits included.
        log.trace("Get Image:" + imagefilename);
        // Only a null cache triggers a read. A failed read leaves it null, so the next call tries
        // again.
        if (image == null) {
            try {
                if (appletInterface) {
                    // Class.getResourceAsStream treats a name without a leading slash as relative
                    // to this class's package, so the slash is needed to start the lookup from the
                    // class-path root.
                    String absoluteName = "/" + imagefilename;

                    try (InputStream stream = getClass().getResourceAsStream(absoluteName)) {
                        image = ImageIO.read(stream);
                    }
                } else {
                    // ClassLoader lookups take names without a leading slash, which is why the
                    // bare imagefilename is passed here.
                    try (InputStream stream = ClassLoader.getSystemResourceAsStream(imagefilename)) {
                        image = ImageIO.read(stream);
                    }
                }
            } catch (IOException ex) {
                // Load failures are reported through java.util.logging, not through the log4j
                // logger used for tracing.
                java.util.logging.Logger.getLogger(IconsList.class.getName()).log(Level.SEVERE, null, ex);
                return null;
            }
        }
        return image;
    }

    public URL getUrl() {
        // Always goes through the system class loader, whatever appletInterface is set to.
        // ClassLoader.getResource returns null when the name is not found.
        return ClassLoader.getSystemClassLoader().getResource(imagefilename);
    }

    /**
     * Finds the full path of the image in the class path.
     *
     * @return the full path of the image.
     */
    public String getFullPath() {
        URL l_Url = ClassLoader.getSystemClassLoader().getResource(imagefilename);
        // getFile gives only the URL's path part. For a resource inside a jar this is the
        // "file:...jar!/..." form, not a plain file-system path.
        return l_Url.getFile();
    }

    /**
     * Use this to retrieve the icon of this image.
     *
     * @return the ImageIcon specified, built from the cached image.
     */
    public Icon getIcon() {
        // Builds a new ImageIcon on each call, but all of them wrap the one cached image.
        return new ImageIcon(getImage());
    }

    /**
     * Use this to retrieve the image scaled to a square size.
     *
     * @param size the final size of the returned image
     * @return the image, scaled if its native size differs.
     */
    public BufferedImage getImage(int size) {
        return getImage(size, size);
    }

    /**
     * Use this to retrieve the image scaled to the given size.
     *
     * @param width the final width of the returned image
     * @param height the final height of the returned image
     * @return the image, scaled if its native size differs.
     */
    public BufferedImage getImage(int width, int height) {
        // The native size of the cached image decides whether any scaling happens.
        BufferedImage bImage = getImage();
        int nativeWidth = bImage.getWidth();
        int nativeHeight = bImage.getHeight();
        // On a size match the cached image itself is returned, not a copy. Drawing into it would
        // change every later use of this constant.
        if (nativeWidth == width && nativeHeight == height) {
            return bImage;
        } else {
            // scale to the requested size
            bImage = GraphicsUtilities.createThumbnail(bImage, width, height);
            return bImage;
        }
    }

    /**
     * Use this to retrieve the icon scaled to a square size.
     *
     * @param size the size of the image, assuming an image w/h
     * @return the ImageIcon specified.
     */
    public Icon getIcon(int size) {
        // Calls the two-argument getImage directly, which is the same as getImage(size).
        return new ImageIcon(getImage(size, size));
    }

    /**
     * Use this to retrieve the icon scaled to the given size.
     *
     * @param width the width of the image to retrieve.
     * @param height the height of the image to retrieve.
     * @return the ImageIcon specified.
     */
    public Icon getIcon(int width, int height) {
        return new ImageIcon(getImage(width, height));
    }

    /**
     * Use this to retrieve the icon scaled to the given size.
     *
     * @param width the width of the image to retrieve.
     * @param height the height of the image to retrieve.
     * @param description description for the image.
     * @return the ImageIcon specified.
     */
    public Icon getIcon(int width, int height, String description) {
        return new ImageIcon(getImage(width, height), description);
    }

    public static void setAppletInterface(boolean applet) {
        appletInterface = applet;
    }
}
