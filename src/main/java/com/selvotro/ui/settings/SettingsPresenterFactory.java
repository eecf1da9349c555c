/*
 * Dagger factory for SettingsPresenter. It holds a provider for each of the presenter's six
 * constructor dependencies plus a members injector, and each create() call builds a presenter from
 * fresh provider results and passes it through MembersInjectors.injectMembers. The raw get()
 * forwards to create(), and the static create wraps the constructor for callers that want a typed
 * Factory.
 */
package com.selvotro.ui.settings;

import com.selvotro.b.b.gta.ReceiverApi;
import com.selvotro.fs.AutoplaySettings;
import com.selvotro.fs.DataStore;
import com.selvotro.ui.settings.store.FileNameResolver;
import com.selvotro.ui.settings.store.SettingsStore;
import com.selvotro.util.AccountHelper;

/**
 * Silences every warning, including the unchecked conversion when the static create returns this
 * raw Factory as Factory<SettingsPresenter>.
 */
@SuppressWarnings("all")
public final class SettingsPresenterFactory implements dagger.internal.Factory {
  private final dagger.MembersInjector<SettingsPresenter> membersInjector;

  /**
   * Each provider's get() runs once per create(), so whether presenters share a dependency depends
   * on the provider.
   */
  private final javax.inject.Provider<SettingsStore> searchEngineStoreProvider;

  private final javax.inject.Provider<AutoplaySettings> autoplaySettingsProvider;

  private final javax.inject.Provider<FileNameResolver> pathResolverProvider;

  private final javax.inject.Provider<DataStore> localStorageProvider;

  private final javax.inject.Provider<AccountHelper> cloudTokensProvider;

  private final javax.inject.Provider<ReceiverApi> receiverApiProvider;

  /**
   * Providers are stored in SettingsPresenter's constructor order.
   */
  public SettingsPresenterFactory(
      dagger.MembersInjector<SettingsPresenter> membersInjector,
      javax.inject.Provider<SettingsStore> searchEngineStoreProvider,
      javax.inject.Provider<AutoplaySettings> autoplaySettingsProvider,
      javax.inject.Provider<FileNameResolver> pathResolverProvider,
      javax.inject.Provider<DataStore> localStorageProvider,
      javax.inject.Provider<AccountHelper> cloudTokensProvider,
      javax.inject.Provider<ReceiverApi> receiverApiProvider) {
    // These asserts run only when assertions are enabled in the JVM; otherwise a null provider is
    // stored and fails later, at create().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert searchEngineStoreProvider != null;
    this.searchEngineStoreProvider = searchEngineStoreProvider;
    assert autoplaySettingsProvider != null;
    this.autoplaySettingsProvider = autoplaySettingsProvider;
    assert pathResolverProvider != null;
    this.pathResolverProvider = pathResolverProvider;
    assert localStorageProvider != null;
    this.localStorageProvider = localStorageProvider;
    assert cloudTokensProvider != null;
    this.cloudTokensProvider = cloudTokensProvider;
    assert receiverApiProvider != null;
    this.receiverApiProvider = receiverApiProvider;
  }

  /**
   * Returns Object because the class implements the raw Factory; create() gives the typed
   * SettingsPresenter.
   */
  @Override
  public Object get() {
    return create();
  }

  /**
   * The provider results are passed positionally: searchEngineStore, autoplaySettings, pathResolver,
   * localStorage, cloudTokens, receiverApi. Reordering either list silently swaps arguments only
   * where types match; otherwise it fails to compile. The new presenter goes to MembersInjectors.injectMembers together
   * with membersInjector, and that call's result is returned.
   */
  public SettingsPresenter create() {
    return dagger.internal.MembersInjectors.injectMembers(
        membersInjector,
        new SettingsPresenter(
            searchEngineStoreProvider.get(),
            autoplaySettingsProvider.get(),
            pathResolverProvider.get(),
            localStorageProvider.get(),
            cloudTokensProvider.get(),
            receiverApiProvider.get()));
  }

  /**
   * Hands the arguments on in the constructor's order; the result is this class seen through the
   * generic Factory interface.
   */
  public static dagger.internal.Factory<SettingsPresenter> create(
      dagger.MembersInjector<SettingsPresenter> membersInjector,
      javax.inject.Provider<SettingsStore> searchEngineStoreProvider,
      javax.inject.Provider<AutoplaySettings> autoplaySettingsProvider,
      javax.inject.Provider<FileNameResolver> pathResolverProvider,
      javax.inject.Provider<DataStore> localStorageProvider,
      javax.inject.Provider<AccountHelper> cloudTokensProvider,
      javax.inject.Provider<ReceiverApi> receiverApiProvider) {    return new SettingsPresenterFactory(
        membersInjector, searchEngineStoreProvider, autoplaySettingsProvider, pathResolverProvider, localStorageProvider, cloudTokensProvider, receiverApiProvider);
  }
}
