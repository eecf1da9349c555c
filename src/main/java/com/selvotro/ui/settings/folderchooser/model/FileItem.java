/*
 * Wraps a File as a chooser entry whose name, directory flag and context-menu flag all come from
 * the file itself. Lombok adds getFile, plus equals and hashCode based only on the wrapped file.
 */
package com.selvotro.ui.settings.folderchooser.model;

import com.selvotro.filechooser.ChooserItem;

import java.io.File;

import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@EqualsAndHashCode
public class FileItem implements ChooserItem {

    private final File file;

    public FileItem(File file) {
        this.file = file;
    }

    @Override
    public String getName() {
        return file.getName();
    }

    @Override
    public boolean isDirectory() {
        // Asks the file system on each call, so the result follows later changes on disk.
        return file.isDirectory();
    }

    @Override
    public boolean hasContextMenu() {
        return isDirectory();
    }
}
