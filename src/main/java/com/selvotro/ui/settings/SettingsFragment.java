/*
 * Binds the settings screen to SettingsPresenter: user actions on the widgets call presenter
 * setters, and the presenter pushes stored values back through the show methods. Account pickers
 * and the folder chooser report through onActivityResult, whose request code picks the setting to
 * update; other codes go to the cloud storage object made by startCloudAuth. The presenter is
 * attached after all widgets are found, because refresh calls the show methods that use them, and
 * is detached with the view.
 */
package com.selvotro.ui.settings;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selvotro.GTAApp;
import com.selvotro.b.host.DelegatingHost;
import com.selvotro.cloud.CloudError;
import com.selvotro.cloud.CloudStorage;
import com.selvotro.cloud2.CloudProvider;
import com.selvotro.cloud2.CloudStorageFactory;
import com.selvotro.full.R;
import com.selvotro.history.HistoryManager;
import com.selvotro.search.SearchEngine;
import com.selvotro.ui.base.BaseFragment;
import com.selvotro.ui.settings.appinfo.AppInfoActivity;
import com.selvotro.ui.settings.folderchooser.FolderChooserActivity;
import com.selvotro.util.AccountHelper;

import java.util.List;

/**
 * The settings screen.
 */
public class SettingsFragment extends BaseFragment implements SettingsView {

    /**
     * Request codes that route activity results; any other code is handed to the cloud storage
     * sign-in.
     */
    private static final int REQUEST_FOLDER = 1;
    private static final int REQUEST_GOOGLE_ACCOUNT = 2;
    private static final int REQUEST_YANDEX_ACCOUNT = 3;

    SettingsPresenter presenter;

    private RadioGroup searchEngine;
    private CompoundButton autoplay;
    private TextView localFolder;
    private CompoundButton autoName;
    private CompoundButton addSiteName;
    private CompoundButton addDate;
    private CompoundButton addTime;
    private EditText folderName;
    private CompoundButton googleEnabled;
    private TextView googleAccount;
    private TextView googleFolder;
    private CompoundButton yandexEnabled;
    private TextView yandexAccount;
    private TextView yandexFolder;
    private EditText receiver;

    /**
     * Created on each startCloudAuth call, replacing the previous one, and null until the first
     * call.
     */
    private CloudStorage cloudStorage;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        GTAApp.get(context).getUiComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        searchEngine = view.findViewById(R.id.searchEngine);
        autoplay = view.findViewById(R.id.autoplay);
        localFolder = view.findViewById(R.id.localFolder);
        autoName = view.findViewById(R.id.autoName);
        addSiteName = view.findViewById(R.id.addSiteName);
        addDate = view.findViewById(R.id.addDate);
        addTime = view.findViewById(R.id.addTime);
        folderName = view.findViewById(R.id.folderName);
        googleEnabled = view.findViewById(R.id.googleEnabled);
        googleAccount = view.findViewById(R.id.googleAccount);
        googleFolder = view.findViewById(R.id.googleFolder);
        yandexEnabled = view.findViewById(R.id.yandexEnabled);
        yandexAccount = view.findViewById(R.id.yandexAccount);
        yandexFolder = view.findViewById(R.id.yandexFolder);
        receiver = view.findViewById(R.id.receiver);

        // Click listeners rather than checked-change listeners: a click fires only on user action,
        // so setting the checkboxes from the show methods does not send the same value back to the
        // presenter.
        autoplay.setOnClickListener(v -> presenter.setAutoplay(autoplay.isChecked()));
        // The chosen folder comes back in onActivityResult under REQUEST_FOLDER.
        view.findViewById(R.id.btnLocalFolder).setOnClickListener(v ->
                startActivityForResult(new Intent(getContext(), FolderChooserActivity.class), REQUEST_FOLDER));
        autoName.setOnClickListener(v -> presenter.setAutoGenerateName(autoName.isChecked()));
        addSiteName.setOnClickListener(v -> presenter.setAddSiteName(addSiteName.isChecked()));
        addDate.setOnClickListener(v -> presenter.setAddDate(addDate.isChecked()));
        addTime.setOnClickListener(v -> presenter.setAddTime(addTime.isChecked()));
        // Saved when the keyboard action is pressed, not on each keystroke; returning false leaves
        // the default handling of the action to the field.
        folderName.setOnEditorActionListener((v, actionId, event) -> {
            presenter.setSavedName(folderName.getText().toString());
            return false;
        });
        googleEnabled.setOnClickListener(v -> presenter.setGoogleEnabled(googleEnabled.isChecked()));
        view.findViewById(R.id.btnGoogleAccount).setOnClickListener(v -> presenter.connectGoogle());
        view.findViewById(R.id.btnGoogleConnect).setOnClickListener(v -> presenter.connectGoogleDrive());
        yandexEnabled.setOnClickListener(v -> presenter.setYandexEnabled(yandexEnabled.isChecked()));
        view.findViewById(R.id.btnYandexAccount).setOnClickListener(v -> presenter.connectYandex());
        view.findViewById(R.id.btnYandexConnect).setOnClickListener(v -> presenter.connectYandexDisk());
        receiver.setOnEditorActionListener((v, actionId, event) -> {
            // Surrounding whitespace is removed before checking; an invalid entry is not saved and
            // the field shows an error instead.
            String entry = receiver.getText().toString().trim();
            if (presenter.isValidReceiver(entry)) {
                presenter.setReceiver(entry);
            } else {
                receiver.setError(getString(R.string.err_receiver_address));
            }
            return false;
        });
        view.findViewById(R.id.btnClearStorage).setOnClickListener(v -> presenter.clearStorage());
        view.findViewById(R.id.btnAppInfo).setOnClickListener(v ->
                startActivity(new Intent(getContext(), AppInfoActivity.class)));

        // Last, so the show methods called by refresh find every widget bound.
        presenter.attachView(this);
        presenter.refresh();
    }

    @Override
    public void onDestroyView() {
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that returns no data, leaves the setting as it was.
        boolean picked = resultCode == Activity.RESULT_OK && data != null;
        switch (requestCode) {
            case REQUEST_FOLDER:
                if (picked) {
                    presenter.setLocalFolder(data.getStringExtra(FolderChooserActivity.EXTRA_FOLDER));
                }
                break;
            case REQUEST_GOOGLE_ACCOUNT:
                if (picked) {
                    // The chosen account name arrives under the account manager's standard key.
                    presenter.setGoogleAccount(data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME));
                }
                break;
            case REQUEST_YANDEX_ACCOUNT:
                if (picked) {
                    presenter.setYandexAccount(data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME));
                }
                break;
            default:
                // Results with other request codes belong to the cloud sign-in, if one was
                // started; without it they are ignored.
                if (cloudStorage != null) {
                    cloudStorage.onActivityResult(requestCode, resultCode, data);
                }
        }
    }

    @Override
    public void showAutoplay(boolean enabled) {
        autoplay.setChecked(enabled);
    }

    /**
     * Clears what browsing stores: the history, cookies and the pages' web storage.
     */
    @Override
    public void resetStorage() {
        HistoryManager.clear();
        // Null means no callback is wanted when removal completes.
        CookieManager.getInstance().removeAllCookies(null);
        WebStorage.getInstance().deleteAllData();
        Toast.makeText(getContext(), R.string.storage_cleared, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLocalFolder(String folder) {
        localFolder.setText(folder);
    }

    @Override
    public void showToggles(boolean autoGenerateName, boolean addSiteName, boolean addDate, boolean addTime) {
        autoName.setChecked(autoGenerateName);
        // The parameters share the field names, so the fields need this.
        this.addSiteName.setChecked(addSiteName);
        this.addDate.setChecked(addDate);
        this.addTime.setChecked(addTime);
    }

    @Override
    public void showGoogleAccount(String accountName) {
        googleAccount.setText(accountName);
    }

    @Override
    public void showGoogleFolder(String folderName) {
        googleFolder.setText(getString(R.string.upload_folder, folderName));
    }

    /**
     * The folder name for the search engine's home page: a sample of the generated name, or the
     * saved name while auto-generation is off.
     */
    @Override
    public void showFolderName(String name) {
        folderName.setText(name);
    }

    @Override
    public void showSearchEngines(List<SearchEngine> engines, SearchEngine selected) {
        // Cleared first, so a repeated refresh does not add a second set of buttons.
        searchEngine.removeAllViews();
        for (SearchEngine engine : engines) {
            RadioButton button = new RadioButton(getContext());
            button.setText(engine.getName());
            // Each button captures its own engine for the presenter.
            button.setOnClickListener(v -> presenter.selectSearchEngine(engine));
            searchEngine.addView(button);
            // Compared by reference, so only the object passed as selected is ticked; ticking
            // after addView lets the group track it as its checked button.
            button.setChecked(engine == selected);
        }
    }

    /**
     * True while the device has a connected network.
     */
    @Override
    public boolean isConnected() {
        ConnectivityManager connectivity = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // False when there is no active network or it is not connected.
        return network != null && network.isConnected();
    }

    /**
     * Accounts sync over the network, so this is the network state too.
     */
    @Override
    public boolean isSyncEnabled() {
        return isConnected();
    }

    /**
     * The name parts apply only to auto-generated names.
     */
    @Override
    public void showNamePartsEnabled(boolean enabled) {
        addSiteName.setEnabled(enabled);
        addDate.setEnabled(enabled);
        addTime.setEnabled(enabled);
    }

    /**
     * The folder name can be edited while auto-generation is off.
     */
    @Override
    public void showFolderNameEnabled(boolean enabled) {
        folderName.setEnabled(enabled);
    }

    @Override
    public void startCloudAuth(CloudProvider provider) {
        // Built for the chosen provider around this fragment; results with codes other than the
        // three above are passed to it.
        cloudStorage = CloudStorageFactory.create(new DelegatingHost(this), provider);
        cloudStorage.addAuthListener(new CloudStorage.AuthListener() {
            @Override
            public void onAuthorized(CloudStorage cs) {
                // On sign-in the tokens are refreshed before the account list is reloaded.
                presenter.refreshTokens();
                presenter.reloadAccounts();
            }

            @Override
            public void onAuthError(CloudError error) {
                Toast.makeText(getContext(), getString(R.string.err_cloud_auth, error), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void startAccountAuth(AccountHelper.AccountType accountType) {
        // The chooser lists only accounts of this type; with alwaysPromptForAccount false it is
        // shown only when more than one account fits.
        Intent intent = AccountManager.newChooseAccountIntent(null, null,
                new String[]{accountType.getAccountType()}, false, null, null, null, null);
        // Any type other than GOOGLE is routed as the Yandex request.
        startActivityForResult(intent, accountType == AccountHelper.AccountType.GOOGLE
                ? REQUEST_GOOGLE_ACCOUNT : REQUEST_YANDEX_ACCOUNT);
    }

    @Override
    public void showYandexAccount(String accountName) {
        yandexAccount.setText(accountName);
    }

    @Override
    public void showYandexFolder(String folderName) {
        yandexFolder.setText(getString(R.string.upload_folder, folderName));
    }

    @Override
    public void showGoogleEnabled(boolean enabled) {
        googleEnabled.setChecked(enabled);
    }

    @Override
    public void showYandexEnabled(boolean enabled) {
        yandexEnabled.setChecked(enabled);
    }

    /**
     * The receiver's entry: "address/pass code".
     */
    @Override
    public void showReceiver(String host, String passCode) {
        // With no host the field is empty; otherwise host box and code 42 show as box/42.
        receiver.setText(host == null ? "" : host + "/" + passCode);
    }
}
