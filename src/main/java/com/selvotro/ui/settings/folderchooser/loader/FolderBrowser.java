/*
 * Answers the folder chooser's navigation questions against the local file system. The starting
 * folder comes from the download-folder settings, and the storage roots are read once from the
 * roots provider in the constructor and kept for the browser's lifetime. Lists are built with
 * RxJava pipelines that finish through blockingGet, so each call returns only after the whole list
 * is built on the calling thread.
 */
package com.selvotro.ui.settings.folderchooser.loader;

import com.selvotro.settings.DownloadFolderSettings;
import com.selvotro.settings.StorageRootsProvider;
import com.selvotro.ui.settings.folderchooser.model.FileItem;

import java.io.File;
import java.util.List;
import java.util.Map;

public class FolderBrowser {

    private final DownloadFolderSettings fileStore;
    private Map<String, File> roots;

    public FolderBrowser(DownloadFolderSettings fileStore, StorageRootsProvider rootsProvider) {
        this.fileStore = fileStore;
        this.roots = rootsProvider.getRoots();
    }

    public FileItem getRoot() {
        return new FileItem(this.fileStore.getFolder());
    }

    public FileItem getParentFolder(FileItem file) {
        // a storage root has no parent to go up to
        final boolean isRoot = (Boolean) io.reactivex.Observable.fromIterable(roots.values()).any(FileMatchPredicate.create(file)).blockingGet();
        // Any other folder, including one nested under a root, steps up one path segment.
        return isRoot ? null : new FileItem(file.getFile().getParentFile());
    }

    public List<FileItem> listRoots() {
        // Order follows the roots map's iteration order, and each root shows its map key as its
        // name.
        return (List) io.reactivex.Observable.fromIterable(roots.entrySet()).map(EntryToItemFunction.getInstance()).cast(FileItem.class).toList().blockingGet();
    }

    public List<FileItem> listFolders(FileItem file) {
        // A folder that cannot be read or no longer exists lists as empty.
        File[] files = file.getFile().listFiles();
        return (List) io.reactivex.Observable.fromArray(files == null ? new File[0] : files)
                .map(FileToItemFunction.getInstance())
                .toList()
                .blockingGet();
    }

    public boolean isFolder(FileItem file) {
        return file != null && file.getFile().exists() && file.getFile().isDirectory();
    }

    public FileItem createFolder(String name, FileItem root) {
        File dir = new File(root.getFile(), name);
        // mkdir creates a single level and returns false when the folder already exists, so both
        // cases yield null.
        return dir.mkdir() ? new FileItem(dir) : null;
    }

    public boolean deleteFolder(FileItem file) {
        // File.delete removes only an empty directory; for a non-empty one it returns false.
        return file.getFile().delete();
    }
}
