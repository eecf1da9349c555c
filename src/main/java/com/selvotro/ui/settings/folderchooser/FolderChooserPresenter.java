/*
 * Drives a folder chooser screen on top of a folder repository. Each action resolves a folder and
 * checks that it still exists as a directory. It then shows that folder's entries or falls back to
 * the list of storage roots. View updates run through execute. The view's current folder is the
 * shared state, and null there means the root list is showing.
 */
package com.selvotro.ui.settings.folderchooser;

import com.selvotro.full.R;
import com.selvotro.ui.base2.BasePresenter;
import com.selvotro.ui.settings.folderchooser.entry.FolderItem;
import com.selvotro.ui.settings.folderchooser.source.FolderRepository;

import java.util.ArrayList;
import java.util.List;

public class FolderChooserPresenter extends BasePresenter<FolderChooserView> {

    private final FolderRepository repository;

    public FolderChooserPresenter(FolderRepository repository) {
        this.repository = repository;
    }

    void loadInitialFolder() {
        // If the storage root directory is missing or is not a directory, this falls back to the
        // root list.
        showFolder(repository.getDefaultFolder());
    }

    void reload() {
        loadRoots();
    }

    void createFolder(String folderName, FolderItem folder) {
        // The subfolder is made directly, outside execute; a name that already exists gives null
        // and an error.
        FolderItem subfolder = repository.createSubfolder(folderName, folder);
        if (subfolder == null) {
            execute(this::showCreateFolderError);
        } else {
            showFolder(subfolder);
        }
    }

    private void showCreateFolderError() {
        view.showError(R.string.err_creating_folder);
    }

    void deleteFolder(FolderItem folder) {
        execute(() -> doDeleteFolder(folder));
    }

    private void doDeleteFolder(FolderItem folder) {
        if (!repository.isValidFolder(folder)) {
            return;
        }

        FolderItem parent = repository.getParentFolder(folder);
        List<FolderItem> subfolders = repository.listSubfolders(folder);
        // The listing includes files too, so any entry at all blocks deletion.
        if (!subfolders.isEmpty()) {
            view.showError(R.string.err_deleting_folder_not_empty);
            return;
        }

        // Checked before deleting, since equality goes by file and a deleted current folder must
        // move up to its parent.
        boolean reset = folder.equals(view.getCurrentFolder());
        if (!repository.deleteFolder(folder)) {
            view.showError(R.string.err_deleting_folder);
            return;
        }
        List<FolderItem> remaining = repository.listSubfolders(parent);
        // If the parent is now empty, showing it lists the grandparent's entries, so the whole
        // list is rebuilt instead of one row being removed.
        if (remaining.isEmpty()) {
            showFolder(parent);
        } else {
            view.removeFolder(folder);
            if (reset) {
                view.setCurrentFolder(parent);
            }
        }
    }


    void openParent(FolderItem currentFolder) {
        // For a root, getParentFolder gives null, which showFolder treats as invalid and answers
        // with the root list.
        showFolder(repository.getParentFolder(currentFolder));
    }

    void openFolder(FolderItem folder) {
        if (repository.isValidFolder(folder)) {
            showFolder(folder);
        }
    }

    void selectFolder(FolderItem folder) {
        view.setSelectedFolder(folder);
    }


    private void showFolder(FolderItem folder) {
        if (!repository.isValidFolder(folder)) {
            loadRoots();
        } else {
            execute(() -> loadFolderContents(folder));
        }
    }

    private void loadFolderContents(FolderItem folder) {
        view.setCurrentFolder(folder);
        List<FolderItem> items = new ArrayList<>(repository.listSubfolders(folder));
        // An empty folder shows its parent's entries instead, while the current folder stays the
        // empty one; for example, an empty B under A, which holds B and C, lists B and C.
        if (items.isEmpty()) {
            FolderItem parent = repository.getParentFolder(folder);
            if (parent == null) {
                loadRoots();
                return;
            }
            items.addAll(repository.listSubfolders(parent));
        }
        view.showFolders(items);
        view.setUpItemVisible(true);
        view.setFolderActionsVisible(true);
        view.refreshList();
    }


    private void loadRoots() {
        execute(this::showRoots);
    }

    /**
     * A null current folder marks that the root list is showing. The "up" row, the create button
     * and the select action are all hidden here.
     */
    private void showRoots() {
        view.setCurrentFolder(null);
        List<FolderItem> roots = repository.getRootFolders();
        view.showFolders(roots);
        view.setUpItemVisible(false);
        view.setFolderActionsVisible(false);
    }

}
