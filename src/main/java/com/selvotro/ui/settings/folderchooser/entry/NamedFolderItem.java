/*
 * A folder item that shows a given display name instead of the file name and never offers a menu,
 * even for a directory.
 */
package com.selvotro.ui.settings.folderchooser.entry;

import java.io.File;

public class NamedFolderItem extends FolderItem {
    private final String displayName;

    public NamedFolderItem(File file, String displayName) {
        super(file);
        this.displayName = displayName;
    }

    @Override
    public String getName() {
        return this.displayName;
    }

    @Override
    public boolean hasMenu() {
        return false;
    }
}
