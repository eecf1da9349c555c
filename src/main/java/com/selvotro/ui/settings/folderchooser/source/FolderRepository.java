package com.selvotro.ui.settings.folderchooser.source;

import com.selvotro.fs.DataStore;
import com.selvotro.fs.DatabaseHelper;
import com.selvotro.ui.settings.folderchooser.entry.FolderItem;
import com.selvotro.ui.settings.folderchooser.entry.NamedFolderItem;

import io.reactivex.c.f;
import io.reactivex.c.h;
import io.reactivex.e_2;

import java.io.File;
import java.util.List;
import java.util.Map;

public class FolderRepository {
    private final DataStore storage;
    /**
     * Maps root display names to their directories. It is assigned only in the constructor.
     */
    private Map<String, File> roots;

    public FolderRepository(DataStore storage, DatabaseHelper settings) {
        this.storage = storage;
        roots = settings.a();
    }

    public FolderItem getDefaultFolder() {
        return new FolderItem(storage.b());
    }

    private static boolean matches(FolderItem folder, File file) {
        return folder.getFile().equals(file);
    }

    private static NamedFolderItem createRootFolder(Map.Entry<String, File> entry) {
        return new NamedFolderItem(entry.getValue(), entry.getKey());
    }

    /**
     * Returns null for any folder that matches a root, so navigation never climbs above a root.
     * Otherwise getParentFile is used, which is null at the filesystem top.
     */
    public FolderItem getParentFolder(FolderItem folder) {
        boolean isRoot = e_2.a(roots.values())
                .a((h<File>) it -> matches(folder, it)).a();
        if (isRoot) return null;
        return new FolderItem(folder.getFile().getParentFile());
    }

    public List<FolderItem> getRootFolders() {
        return e_2.a(roots.entrySet())
                .b((f<Map.Entry<String, File>, NamedFolderItem>) FolderRepository::createRootFolder)
                .a(FolderItem.class).g().a();
    }

    /**
     * Lists every entry in the folder, files included, not just directories.
     */
    public List<FolderItem> listSubfolders(FolderItem folder) {
        return e_2.a(folder.getFile().listFiles())
                .b((f<File, FolderItem>) FolderItem::new).g().a();
    }

    /**
     * A null item, a missing path and a plain file all count as invalid.
     */
    public boolean isValidFolder(FolderItem folder) {
        return folder != null
                && folder.getFile().exists()
                && folder.getFile().isDirectory();
    }

    /**
     * mkdir creates one level only. It fails, and null is returned, if the name exists or the
     * parent path is missing.
     */
    public FolderItem createSubfolder(String folderName, FolderItem folder) {
        File subfolder = new File(folder.getFile(), folderName);
        if (subfolder.mkdir()) {
            return new FolderItem(subfolder);
        }
        return null;
    }

    /**
     * File.delete removes only an empty directory and returns false otherwise.
     */
    public boolean deleteFolder(FolderItem folder) {
        return folder.getFile().delete();
    }

}
