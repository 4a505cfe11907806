package com.st.microxplorer.stobjects;

import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.customgui.STGuiConst;

import java.io.File;

import javax.swing.Icon;
import javax.swing.filechooser.FileView;

/**
 * ST file view for file choosers: folders get the ST folder icon, files keep the look-and-feel icon.
 */
public class STFileView extends FileView {

    /** folder icon, loaded by the first chooser that shows a folder */
    private static Icon directoryIcon = null;

    @Override
    public Icon getIcon(File f) {
        // Returning null leaves the file's icon to the look and feel.
        if (!f.isDirectory()) {
            return null;
        }
        // Loaded once and shared by every STFileView.
        if (directoryIcon == null) {
            directoryIcon = IconsList.DirectoryBig.getIcon(STGuiConst.resizeInt(16));
        }
        return directoryIcon;
    }
}
