/*
 * Does the folder chooser's file system work on java.io.File. It reads a map from display name to
 * root directory in its constructor. That map is used to build named root items and to decide
 * which folders have no parent. RxJava observables are consumed with blocking calls, so every
 * method returns synchronously. Listing, creating and deleting go straight to the file system.
 */
package com.selvotro.ui.settings.folderchooser.source;

import com.selvotro.fs.DataStore;
import com.selvotro.fs.DatabaseHelper;
import com.selvotro.ui.settings.folderchooser.entry.FolderItem;
import com.selvotro.ui.settings.folderchooser.entry.NamedFolderItem;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;
import java.util.Map;

public class FolderRepository {
    private final DataStore storage;
    /**
     * Keys become display names and values the root directories.
     */
    private Map<String, File> roots;

    public FolderRepository(DataStore storage, DatabaseHelper storageRoots) {
        this.storage = storage;
        roots = storageRoots.getRoots();
    }

    public FolderItem getDefaultFolder() {
        return new FolderItem(storage.getRootDir());
    }

    private static boolean matches(FolderItem folder, File file) {
        return folder.getFile().equals(file);
    }

    private static NamedFolderItem createRootFolder(Map.Entry<String, File> entry) {
        return new NamedFolderItem(entry.getValue(), entry.getKey());
    }

    public FolderItem getParentFolder(FolderItem folder) {
        // A folder counts as a root, and so has no parent, when its file equals any root file.
        boolean isRoot = Observable.fromIterable(roots.values())
                .any(it -> matches(folder, it)).blockingGet();
        if (isRoot) return null;
        return new FolderItem(folder.getFile().getParentFile());
    }

    public List<FolderItem> getRootFolders() {
        // Items come out in the map's entry iteration order.
        return Observable.fromIterable(roots.entrySet())
                .map(FolderRepository::createRootFolder)
                .cast(FolderItem.class).toList().blockingGet();
    }

    /**
     * Lists every entry in the folder, files included, not just directories. A folder that cannot
     * be read or no longer exists lists as empty.
     */
    public List<FolderItem> listSubfolders(FolderItem folder) {
        File[] files = folder.getFile().listFiles();
        return Observable.fromArray(files == null ? new File[0] : files)
                .map(FolderItem::new).toList().blockingGet();
    }

    public boolean isValidFolder(FolderItem folder) {
        return folder != null
                && folder.getFile().exists()
                && folder.getFile().isDirectory();
    }

    public FolderItem createSubfolder(String folderName, FolderItem folder) {
        File subfolder = new File(folder.getFile(), folderName);
        // mkdir fails, giving null, when the name already exists, the parent is missing or the
        // directory cannot be created.
        if (subfolder.mkdir()) {
            return new FolderItem(subfolder);
        }
        return null;
    }

    public boolean deleteFolder(FolderItem folder) {
        // File.delete removes a directory only when it is empty.
        return folder.getFile().delete();
    }

}
