/*
 * Lists what the folder chooser presenter asks of its screen: showing and removing entries,
 * toggling the up row and folder actions, reporting errors by resource id, and holding the current
 * and selected folders.
 */
package com.selvotro.ui.settings.folderchooser;

import com.selvotro.ui.base2.MvpView;
import com.selvotro.ui.settings.folderchooser.entry.FolderItem;

import java.util.List;

public interface FolderChooserView extends MvpView {

    void showError(int id);

    void showFolders(List<FolderItem> items);

    void setFolderActionsVisible(boolean visible);

    void removeFolder(FolderItem folder);

    void setUpItemVisible(boolean visible);

    void setCurrentFolder(FolderItem folderItem);

    void setSelectedFolder(FolderItem folderItem);

    void refreshList();

    FolderItem getCurrentFolder();

}
