package com.selvotro.ui.settings;

import com.selvotro.b.b.gta.ReceiverApi;
import com.selvotro.fs.AutoplaySettings;
import com.selvotro.fs.DataStore;
import com.selvotro.ui.settings.store.FileNameResolver;
import com.selvotro.ui.settings.store.SettingsStore;
import com.selvotro.util.AccountHelper;

@SuppressWarnings("all")
public final class SettingsPresenterFactory implements a.a.b_2 {
  private final a.a_2<SettingsPresenter> membersInjector;

  private final javax.a.a_2<SettingsStore> accountsProvider;

  private final javax.a.a_2<AutoplaySettings> storageProvider;

  private final javax.a.a_2<FileNameResolver> pathProvider;

  private final javax.a.a_2<DataStore> localStorageProvider;

  private final javax.a.a_2<AccountHelper> tokensProvider;

  private final javax.a.a_2<ReceiverApi> filterProvider;

  /**
   * Providers are stored in SettingsPresenter's constructor order. Note that storageProvider
   * supplies AutoplaySettings, not a storage class.
   */
  public SettingsPresenterFactory(
      a.a_2<SettingsPresenter> membersInjector,
      javax.a.a_2<SettingsStore> accountsProvider,
      javax.a.a_2<AutoplaySettings> storageProvider,
      javax.a.a_2<FileNameResolver> pathProvider,
      javax.a.a_2<DataStore> localStorageProvider,
      javax.a.a_2<AccountHelper> tokensProvider,
      javax.a.a_2<ReceiverApi> filterProvider) {
    // Only checked when assertions are enabled, so a null provider otherwise fails later, inside
    // create().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert accountsProvider != null;
    this.accountsProvider = accountsProvider;
    assert storageProvider != null;
    this.storageProvider = storageProvider;
    assert pathProvider != null;
    this.pathProvider = pathProvider;
    assert localStorageProvider != null;
    this.localStorageProvider = localStorageProvider;
    assert tokensProvider != null;
    this.tokensProvider = tokensProvider;
    assert filterProvider != null;
    this.filterProvider = filterProvider;
  }

  @Override
  public Object b() {
    return create();
  }

  /**
   * The provider results are passed positionally: accountSource, preferences, pathResolver,
   * localStorage, cloudTokens, filterStore. Reordering either list silently swaps arguments only
   * where types match; otherwise it fails to compile. The new presenter goes to a.a.c_2.a together
   * with membersInjector, and that call's result is returned.
   */
  public SettingsPresenter create() {
    return a.a.c_2.a(
        membersInjector,
        new SettingsPresenter(
            accountsProvider.b(),
            storageProvider.b(),
            pathProvider.b(),
            localStorageProvider.b(),
            tokensProvider.b(),
            filterProvider.b()));
  }

  /**
   * Static entry point, equivalent to calling the constructor with the same arguments.
   */
  public static a.a.b_2<SettingsPresenter> create(
      a.a_2<SettingsPresenter> membersInjector,
      javax.a.a_2<SettingsStore> accountsProvider,
      javax.a.a_2<AutoplaySettings> storageProvider,
      javax.a.a_2<FileNameResolver> pathProvider,
      javax.a.a_2<DataStore> localStorageProvider,
      javax.a.a_2<AccountHelper> tokensProvider,
      javax.a.a_2<ReceiverApi> filterProvider) {    return new SettingsPresenterFactory(
        membersInjector, accountsProvider, storageProvider, pathProvider, localStorageProvider, tokensProvider, filterProvider);
  }
}
