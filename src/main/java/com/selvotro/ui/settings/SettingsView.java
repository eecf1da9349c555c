/*
 * The screen contract SettingsPresenter drives: show methods receive values to display,
 * isConnected and isSyncEnabled are queried for the cloud switches, and the start methods are
 * called to begin Google or Yandex authentication.
 */
package com.selvotro.ui.settings;

import java.util.List;

import com.selvotro.cloud2.CloudProvider;
import com.selvotro.search.SearchEngine;
import com.selvotro.ui.base2.MvpView;
import com.selvotro.util.AccountHelper;

public interface SettingsView extends MvpView {

    void showAutoplay(boolean enabled);

    void resetStorage();

    void showLocalFolder(String folder);

    void showToggles(boolean autoGenerateName, boolean addSiteName, boolean addDate, boolean addTime);

    void showGoogleAccount(String accountName);

    void showGoogleFolder(String folderName);

    void showFolderName(String name);

    void showSearchEngines(List<SearchEngine> engines, SearchEngine selected);

    /**
     * Used as the sync state after an account is toggled and when tokens are refreshed.
     */
    boolean isConnected();

    /**
     * Read on refresh, and when an account is switched off, to decide whether the view is updated.
     */
    boolean isSyncEnabled();

    void showNamePartsEnabled(boolean enabled);

    /**
     * Called with the inverse of the auto-generate flag.
     */
    void showFolderNameEnabled(boolean enabled);

    void startCloudAuth(CloudProvider provider);

    void startAccountAuth(AccountHelper.AccountType accountType);

    void showYandexAccount(String accountName);

    void showYandexFolder(String folderName);

    /**
     * Receives the stored flag and the sync state combined, so false may mean either one is off.
     */
    void showGoogleEnabled(boolean enabled);

    void showYandexEnabled(boolean enabled);

    void showReceiver(String host, String passCode);
}
