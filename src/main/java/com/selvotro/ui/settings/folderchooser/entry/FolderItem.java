/*
 * Wraps one File as a file chooser entry. Its name and directory flag come straight from the file,
 * and only directories report a menu. Equality and hash go by the file alone, so two items for the
 * same path are equal even when one is the named subclass.
 */
package com.selvotro.ui.settings.folderchooser.entry;

import com.selvotro.filechooser.FileItem;

import java.io.File;

public class FolderItem implements FileItem {
    private final File file;

    public FolderItem(File file) {
        this.file = file;
    }

    @Override
    public String getName() {
        return file.getName();
    }

    @Override
    public boolean isDirectory() {
        return file.isDirectory();
    }

    @Override
    public boolean hasMenu() {
        return isDirectory();
    }

    public File getFile() {
        return this.file;
    }

    @SuppressWarnings("all")
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof FolderItem)) return false;
        final FolderItem other = (FolderItem) o;
        // NamedFolderItem inherits this canEqual, so it equals a plain item for the same file
        // despite its display name.
        if (!other.canEqual(this)) return false;
        final Object this$file = this.getFile();
        final Object other$file = other.getFile();
        if (this$file == null ? other$file != null : !this$file.equals(other$file)) return false;
        return true;
    }

    @SuppressWarnings("all")
    protected boolean canEqual(Object other) {
        return other instanceof FolderItem;
    }

    @SuppressWarnings("all")
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $file = this.getFile();
        // A null file adds 43, giving 59 + 43 = 102; otherwise the result is 59 plus the file's
        // hash.
        result = result * PRIME + ($file == null ? 43 : $file.hashCode());
        return result;
    }
}
