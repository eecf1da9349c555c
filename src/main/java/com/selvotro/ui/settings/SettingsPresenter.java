/*
 * Drives the settings screen: it reads search engines, autoplay, local folder and naming options,
 * cloud accounts and receiver details from their stores, hands them to SettingsView, and writes
 * the user's changes back. Most load methods read their store first and pass the values in a
 * lambda to execute, inherited from BasePresenter, which then updates the view. refresh loads
 * every section, and setters save and then reload the parts that depend on them, chiefly the
 * sample folder name built from the selected engine's home URL and the naming toggles. Cloud
 * switches combine stored per-account flags with the view's sync or connection state.
 */
package com.selvotro.ui.settings;

import java.io.File;
import java.util.List;

import com.selvotro.b.b.gta.ReceiverApi;
import com.selvotro.cloud2.CloudProvider;
import com.selvotro.fs.AutoplaySettings;
import com.selvotro.fs.DataStore;
import com.selvotro.search.SearchEngine;
import com.selvotro.ui.base2.BasePresenter;
import com.selvotro.ui.settings.store.FileNameResolver;
import com.selvotro.ui.settings.store.SettingsStore;
import com.selvotro.util.AccountHelper;

public class SettingsPresenter extends BasePresenter<SettingsView> {

    private final AutoplaySettings autoplaySettings;
    private final SettingsStore searchEngineStore;
    private final FileNameResolver pathResolver;
    private final DataStore localStorage;
    /**
     * Per-account enabled flags and account names for GOOGLE and YANDEX.
     */
    private final AccountHelper cloudTokens;
    private final ReceiverApi receiverApi;

    public SettingsPresenter(SettingsStore searchEngineStore,
                             AutoplaySettings autoplaySettings,
                             FileNameResolver pathResolver,
                             DataStore localStorage,
                             AccountHelper cloudTokens,
                             ReceiverApi receiverApi) {
        this.pathResolver = pathResolver;
        this.autoplaySettings = autoplaySettings;
        this.searchEngineStore = searchEngineStore;
        this.localStorage = localStorage;
        this.cloudTokens = cloudTokens;
        this.receiverApi = receiverApi;
    }

    /**
     * The order matters: loadToggles ends in loadFolderName, and readSyncState asks the view for
     * its sync state.
     */
    void refresh() {
        loadSearchEngines();
        loadAutoplay();
        loadLocalFolder();
        loadToggles();
        loadSyncState();
        loadFolders();
        loadReceiver();
    }

    /**
     * The sample folder name is built from the selected engine's home URL, so it is reloaded after
     * saving.
     */
    void selectSearchEngine(SearchEngine engine) {
        searchEngineStore.save(engine);
        loadFolderName();
    }

    void setAutoplay(boolean enable) {
        autoplaySettings.setHtml5VideoAutoplay(enable);
    }

    /**
     * Only asks the view; none of the presenter's stores is touched here.
     */
    void clearStorage() {
        view.resetStorage();
    }

    void setLocalFolder(String folder) {
        localStorage.setFolder(new File(folder));
        // Shows the value read back from localStorage rather than the raw input string.
        view.showLocalFolder(localStorage.getFolder());
    }

    void setSavedName(String name) {
        // Unlike the naming toggles, this does not reload the sample folder name.
        localStorage.setSavedName(name);
    }

    /**
     * Auto-generation drives the name views: turning it on enables the name parts and disables the
     * folder name, then reloads the sample name.
     */
    void setAutoGenerateName(boolean enable) {
        localStorage.setAutoGenerateName(enable);
        applyAutoGenerateName(enable);
    }

    void setAddDate(boolean enable) {
        // Each naming option (date, time, site name) saves and then reloads the sample folder name
        // so the preview matches.
        localStorage.setAddDate(enable);
        loadFolderName();
    }

    void setAddTime(boolean enable) {
        localStorage.setAddTime(enable);
        loadFolderName();
    }

    void setAddSiteName(boolean enable) {
        localStorage.setAddSiteName(enable);
        loadFolderName();
    }

    void reloadAccounts() {
        // Reloads only the cloud folder names, not the enabled switches or account names.
        loadFolders();
    }

    /* Google Drive */

    private void startGoogleDriveAuth() {
        view.startCloudAuth(CloudProvider.GOOGLE_DRIVE);
    }

    void connectGoogleDrive() {
        // The auth start goes through execute, like the load methods' view updates.
        execute(this::startGoogleDriveAuth);
    }

    private void startGoogleAccountAuth() {
        view.startAccountAuth(AccountHelper.AccountType.GOOGLE);
    }

    void connectGoogle() {
        execute(this::startGoogleAccountAuth);
    }

    /**
     * Enabling always takes the first branch; disabling takes it only while the view reports sync
     * on. In that branch an unchanged flag returns early; otherwise the flag is saved and the view
     * refreshed. Example: with sync on, stored true and enabled false, false is saved and the view
     * refreshed; with sync off and enabled false, false is saved with no early return and no view
     * update.
     */
    void setGoogleEnabled(boolean enabled) {
        if (enabled || view.isSyncEnabled()) {
            if (cloudTokens.isEnabled(AccountHelper.AccountType.GOOGLE) == enabled) {
                return;
            }
            cloudTokens.setEnabled(AccountHelper.AccountType.GOOGLE, enabled);
            execute(this::refreshGoogleState);
        } else {
            cloudTokens.setEnabled(AccountHelper.AccountType.GOOGLE, false);
        }
    }

    private void refreshGoogleState() {
        // isConnected is passed as applyGoogleState's syncEnabled argument, whereas readSyncState
        // passes isSyncEnabled.
        applyGoogleState(view.isConnected());
    }

    void setGoogleAccount(String accountName) {
        // Saves the name first, then shows it directly, without going through execute.
        cloudTokens.setAccountName(AccountHelper.AccountType.GOOGLE, accountName);
        view.showGoogleAccount(accountName);
    }

    /* Yandex Disk */

    private void startYandexDiskAuth() {
        view.startCloudAuth(CloudProvider.YANDEX_DISK);
    }

    void connectYandexDisk() {
        execute(this::startYandexDiskAuth);
    }

    private void startYandexAccountAuth() {
        view.startAccountAuth(AccountHelper.AccountType.YANDEX);
    }

    void connectYandex() {
        execute(this::startYandexAccountAuth);
    }

    void setYandexEnabled(boolean enabled) {
        // Same rule as setGoogleEnabled, applied to the YANDEX flag.
        if (enabled || view.isSyncEnabled()) {
            if (cloudTokens.isEnabled(AccountHelper.AccountType.YANDEX) == enabled) {
                return;
            }
            cloudTokens.setEnabled(AccountHelper.AccountType.YANDEX, enabled);
            execute(this::refreshYandexState);
        } else {
            cloudTokens.setEnabled(AccountHelper.AccountType.YANDEX, false);
        }
    }

    private void refreshYandexState() {
        applyYandexState(view.isConnected());
    }

    void setYandexAccount(String accountName) {
        cloudTokens.setAccountName(AccountHelper.AccountType.YANDEX, accountName);
        view.showYandexAccount(accountName);
    }

    void refreshTokens() {
        execute(this::refreshAccountStates);
    }

    private void refreshAccountStates() {
        // One isConnected read is shared by both accounts, so both are shown against the same
        // state.
        boolean connected = view.isConnected();
        applyGoogleState(connected);
        applyYandexState(connected);
    }

    boolean isValidReceiver(String entry) {
        // setReceiver does not call this check; the entry is stored as given.
        return receiverApi.isValidEntry(entry);
    }

    void setReceiver(String entry) {
        receiverApi.setEntry(entry);
    }

    private void loadSearchEngines() {
        // Both reads happen now; the lambda only carries the captured list and selection to the
        // view.
        final List<SearchEngine> engines = searchEngineStore.loadAll();
        final SearchEngine selected = searchEngineStore.load();
        execute(() -> showSearchEngines(engines, selected));
    }

    private void showSearchEngines(List<SearchEngine> engines, SearchEngine selected) {
        view.showSearchEngines(engines, selected);
    }

    private void loadAutoplay() {
        execute(this::readAutoplay);
    }

    private void readAutoplay() {
        view.showAutoplay(autoplaySettings.isHtml5VideoAutoplay());
    }

    private void loadLocalFolder() {
        final String folder = localStorage.getFolder();
        execute(() -> showLocalFolder(folder));
    }

    private void showLocalFolder(String folder) {
        view.showLocalFolder(folder);
    }

    private void loadToggles() {
        // All four flags are read before anything is queued, so showToggles and the name views get
        // the same snapshot.
        boolean autoGenerateName = localStorage.isAutoGenerateName();
        boolean addSiteName = localStorage.isAddSiteName();
        boolean addDate = localStorage.isAddDate();
        boolean addTime = localStorage.isAddTime();
        execute(() -> showToggles(autoGenerateName, addSiteName, addDate, addTime));
        // Runs after the toggles are queued, so the name views and the sample name match the stored
        // auto-generate flag.
        applyAutoGenerateName(autoGenerateName);
    }

    private void showToggles(boolean autoGenerateName, boolean addSiteName, boolean addDate, boolean addTime) {
        view.showToggles(autoGenerateName, addSiteName, addDate, addTime);
    }

    private void applyAutoGenerateName(boolean autoGenerate) {
        // The view enable states are queued before loadFolderName queues the sample name.
        execute(() -> updateNameViews(autoGenerate));
        loadFolderName();
    }

    private void updateNameViews(boolean autoGenerate) {
        // Example: autoGenerate true disables the folder name field and enables the name parts;
        // false does the opposite.
        view.showFolderNameEnabled(!autoGenerate);
        view.showNamePartsEnabled(autoGenerate);
    }

    private void loadFolderName() {
        // load() must return a search engine; a null one throws NullPointerException here.
        final String url = searchEngineStore.load().getHomeUrl();
        execute(() -> showFolderName(url));
    }

    private void showFolderName(String homeUrl) {
        // getFolderName runs when the queued lambda runs, so it uses localStorage's naming flags
        // at that moment, while the URL was fixed when loadFolderName ran.
        view.showFolderName(localStorage.getFolderName(homeUrl));
    }

    private void loadFolders() {
        // Each provider's folder name is resolved and trimmed of an outer separator before
        // display.
        final String googleFolder = trimSeparators(pathResolver.resolveName(CloudProvider.GOOGLE_DRIVE));
        final String yandexFolder = trimSeparators(pathResolver.resolveName(CloudProvider.YANDEX_DISK));
        execute(() -> showFolders(googleFolder, yandexFolder));
    }

    private void showFolders(String googleFolder, String yandexFolder) {
        view.showGoogleFolder(googleFolder);
        view.showYandexFolder(yandexFolder);
    }

    private void applyGoogleState(boolean syncEnabled) {
        // The switch shows on only if the stored flag and syncEnabled are both true; the account
        // name is sent only when syncEnabled is true, and is otherwise not updated.
        boolean enabled = cloudTokens.isEnabled(AccountHelper.AccountType.GOOGLE);
        view.showGoogleEnabled(enabled && syncEnabled);
        if (syncEnabled) {
            String name = cloudTokens.getAccountName(AccountHelper.AccountType.GOOGLE);
            view.showGoogleAccount(name);
        }
    }

    private void applyYandexState(boolean syncEnabled) {
        // Mirrors applyGoogleState for YANDEX.
        boolean enabled = cloudTokens.isEnabled(AccountHelper.AccountType.YANDEX);
        view.showYandexEnabled(enabled && syncEnabled);
        if (syncEnabled) {
            String name = cloudTokens.getAccountName(AccountHelper.AccountType.YANDEX);
            view.showYandexAccount(name);
        }
    }

    private void loadSyncState() {
        execute(this::readSyncState);
    }

    private void readSyncState() {
        // Uses isSyncEnabled, not isConnected, as the sync state for both accounts.
        boolean enabled = view.isSyncEnabled();
        applyGoogleState(enabled);
        applyYandexState(enabled);
    }

    private void loadReceiver() {
        // Host and pass code are read now and captured for the queued view call.
        String host = receiverApi.getHost();
        String passCode = receiverApi.getPassCode();
        execute(() -> showReceiver(host, passCode));
    }

    private void showReceiver(String host, String passCode) {
        view.showReceiver(host, passCode);
    }

    // Strips one leading and one trailing path separator
    private static String trimSeparators(String text) {
        // Null, empty and one-character strings come back unchanged, so a lone separator stays.
        // Only the first match at each end goes: /Apps/x/ becomes Apps/x, \a\ becomes a, //a
        // becomes /a, and // becomes empty.
        if (org.apache.commons.lang3.StringUtils.isEmpty(text) || text.length() == 1) {
            return text;
        }
        text = text.replaceFirst("^(/|\\\\)", "");
        text = text.replaceFirst("(/|\\\\)$", "");
        return text;
    }
}
