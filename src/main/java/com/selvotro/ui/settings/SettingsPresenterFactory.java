package com.selvotro.ui.settings;

import com.selvotro.b.b.gta.ReceiverApi;
import com.selvotro.fs.AutoplaySettings;
import com.selvotro.fs.DataStore;
import com.selvotro.ui.settings.store.FileNameResolver;
import com.selvotro.ui.settings.store.SettingsStore;
import com.selvotro.util.AccountHelper;

@SuppressWarnings("all")
public final class SettingsPresenterFactory implements dagger.internal.Factory {
  private final dagger.MembersInjector<SettingsPresenter> membersInjector;

  private final javax.inject.Provider<SettingsStore> accountsProvider;

  private final javax.inject.Provider<AutoplaySettings> storageProvider;

  private final javax.inject.Provider<FileNameResolver> pathProvider;

  private final javax.inject.Provider<DataStore> localStorageProvider;

  private final javax.inject.Provider<AccountHelper> tokensProvider;

  private final javax.inject.Provider<ReceiverApi> filterProvider;

  /**
   * Providers are stored in SettingsPresenter's constructor order. Note that storageProvider
   * supplies AutoplaySettings, not a storage class.
   */
  public SettingsPresenterFactory(
      dagger.MembersInjector<SettingsPresenter> membersInjector,
      javax.inject.Provider<SettingsStore> accountsProvider,
      javax.inject.Provider<AutoplaySettings> storageProvider,
      javax.inject.Provider<FileNameResolver> pathProvider,
      javax.inject.Provider<DataStore> localStorageProvider,
      javax.inject.Provider<AccountHelper> tokensProvider,
      javax.inject.Provider<ReceiverApi> filterProvider) {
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
  public Object get() {
    return create();
  }

  /**
   * The provider results are passed positionally: searchEngineStore, preferences, pathResolver,
   * localStorage, cloudTokens, receiverApi. Reordering either list silently swaps arguments only
   * where types match; otherwise it fails to compile. The new presenter goes to MembersInjectors.injectMembers together
   * with membersInjector, and that call's result is returned.
   */
  public SettingsPresenter create() {
    return dagger.internal.MembersInjectors.injectMembers(
        membersInjector,
        new SettingsPresenter(
            accountsProvider.get(),
            storageProvider.get(),
            pathProvider.get(),
            localStorageProvider.get(),
            tokensProvider.get(),
            filterProvider.get()));
  }

  /**
   * Static entry point, equivalent to calling the constructor with the same arguments.
   */
  public static dagger.internal.Factory<SettingsPresenter> create(
      dagger.MembersInjector<SettingsPresenter> membersInjector,
      javax.inject.Provider<SettingsStore> accountsProvider,
      javax.inject.Provider<AutoplaySettings> storageProvider,
      javax.inject.Provider<FileNameResolver> pathProvider,
      javax.inject.Provider<DataStore> localStorageProvider,
      javax.inject.Provider<AccountHelper> tokensProvider,
      javax.inject.Provider<ReceiverApi> filterProvider) {    return new SettingsPresenterFactory(
        membersInjector, accountsProvider, storageProvider, pathProvider, localStorageProvider, tokensProvider, filterProvider);
  }
}
