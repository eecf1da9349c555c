/*
 * Chooser entry that shows a given label instead of the file's own name and never offers a context
 * menu; equality still compares only the file.
 */
package com.selvotro.ui.settings.folderchooser.model;

import java.io.File;

public class NamedFileItem extends FileItem {

    private final String name;

    public NamedFileItem(File file, String name) {
        super(file);
        this.name = name;
    }

    @Override
    public boolean hasContextMenu() {
        return false;
    }

    @Override
    public String getName() {
        return name;
    }
}
