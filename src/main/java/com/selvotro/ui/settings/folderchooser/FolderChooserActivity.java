/*
 * Lets the user browse folders and pick one as the download folder, while the presenter holds the
 * navigation logic. The activity keeps the current folder, which the presenter sets through
 * setCurrentFolder, and passes it back on each action: select, create and go up. Picking a folder
 * ends the activity with the path as its result.
 */
package com.selvotro.ui.settings.folderchooser;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.selvotro.GTAApp;
import com.selvotro.filechooser.FileChooserActivity;
import com.selvotro.full.R;
import com.selvotro.ui.settings.folderchooser.entry.FolderItem;

import java.util.List;

/**
 * The download-folder chooser, opened from the settings screen. It starts in the current download
 * folder, lists the storage roots above their top folders, and returns the selected folder's path
 * in EXTRA_FOLDER.
 */
public class FolderChooserActivity extends FileChooserActivity<FolderItem> implements FolderChooserView {

    public static final String EXTRA_FOLDER = "extra.folder";

    /**
     * Injected before super.onCreate and attached to this view in onCreate.
     */
    FolderChooserPresenter presenter;

    /**
     * Null when no folder is open, which the path line shows as empty.
     */
    private FolderItem currentFolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        GTAApp.get(this).getUiComponent().inject(this);
        super.onCreate(savedInstanceState);
        toolbar.setTitle(R.string.download_folder);
        toolbar.inflateMenu(R.menu.folder_chooser);
        // The listener ignores which item was pressed and always selects the current folder.
        toolbar.setOnMenuItemClickListener(item -> {
            presenter.selectFolder(currentFolder);
            return true;
        });
        attachPresenter(presenter, this);
        // After attachPresenter, so the presenter can call back into this view as it loads the
        // first folder.
        presenter.loadInitialFolder();
    }

    /**
     * Asks for a name and creates that folder in the current one.
     */
    @Override
    protected void onFabClick() {
        final EditText name = new EditText(this);
        // The id lets the framework save and restore the typed text.
        name.setId(android.R.id.edit);
        new AlertDialog.Builder(this, R.style.AppTheme_AlertDialog)
                .setTitle(R.string.new_folder)
                .setView(name)
                .setPositiveButton(android.R.string.ok,
                        (dialog, which) -> presenter.createFolder(name.getText().toString().trim(), currentFolder))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    protected void onItemClick(FolderItem item) {
        // A null item stands for the up row, which opens the parent of the current folder.
        if (item == null) {
            presenter.openParent(currentFolder);
        } else {
            presenter.openFolder(item);
        }
    }

    @Override
    protected void onDeleteClick(FolderItem item) {
        presenter.deleteFolder(item);
    }

    @Override
    public void showError(int id) {
        Snackbar.make(coordinatorLayout, id, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showFolders(List<FolderItem> items) {
        adapter.clear();
        adapter.addAll(items);
    }

    /**
     * Inside a folder: the create button and the select action.
     */
    @Override
    public void setFolderActionsVisible(boolean visible) {
        // Hidden when no folder is open, since creating and selecting both need one.
        fab.setVisibility(visible ? View.VISIBLE : View.GONE);
        toolbar.getMenu().findItem(R.id.select).setVisible(visible);
    }

    @Override
    public void removeFolder(FolderItem folder) {
        adapter.remove(folder);
        adapter.notifyDataSetChanged();
    }

    /**
     * Inside a folder: the "up" row.
     */
    @Override
    public void setUpItemVisible(boolean visible) {
        adapter.setShowUpItem(visible);
    }

    @Override
    public void setCurrentFolder(FolderItem folderItem) {
        currentFolder = folderItem;
        pathTextView.setText(folderItem == null ? "" : folderItem.getFile().getPath());
        // An empty folder is listed among its siblings.
        setSelected(folderItem);
    }

    @Override
    public void setSelectedFolder(FolderItem folderItem) {
        // Returns the path under EXTRA_FOLDER to the caller and closes the chooser.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_FOLDER, folderItem.getFile().getPath()));
        finish();
    }

    @Override
    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public FolderItem getCurrentFolder() {
        return currentFolder;
    }
}
