/*
 * Creates AdPresenter objects through AppServicesModule.provideDownloader, which takes a
 * PreferenceStore and an AppConfig from two separate providers. Each get() asks both providers
 * again and builds a new AdPresenter. It shares preferences or config with other objects only if
 * those providers return shared instances.
 */
package com.selvotro.di.module;

import com.selvotro.AppConfig;
import com.selvotro.ads.AdPresenter;
import com.selvotro.util.PreferenceStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppServicesModule_ProvideDownloaderFactory implements Factory<AdPresenter> {


    private final AppServicesModule module;
    private final Provider<PreferenceStore> preferencesProvider;
    private final Provider<AppConfig> configProvider;

    public AppServicesModule_ProvideDownloaderFactory(AppServicesModule module, Provider<PreferenceStore> preferencesProvider, Provider<AppConfig> configProvider) {
        assert module != null;
        this.module = module;
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
        assert configProvider != null;
        this.configProvider = configProvider;
    }

    @Override
    public AdPresenter get() {
        // The PreferenceStore is fetched before the AppConfig because arguments are evaluated left
        // to right; if either provider throws, creation stops before the module method runs.
        return Preconditions.checkNotNull(this.module.provideDownloader(this.preferencesProvider.get(), this.configProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AdPresenter> create(AppServicesModule module, Provider<PreferenceStore> preferencesProvider, Provider<AppConfig> configProvider) {
        return new AppServicesModule_ProvideDownloaderFactory(module, preferencesProvider, configProvider);
    }
}
