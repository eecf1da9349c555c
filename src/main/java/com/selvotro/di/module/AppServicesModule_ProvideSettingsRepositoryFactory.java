/*
 * Builds a DownloadCounter around a PreferenceStore by calling
 * AppServicesModule.provideSettingsRepository. On every get() the PreferenceStore is requested
 * again and a new DownloadCounter is constructed around it.
 */
package com.selvotro.di.module;

import com.selvotro.fs.DownloadCounter;
import com.selvotro.util.PreferenceStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppServicesModule_ProvideSettingsRepositoryFactory implements Factory<DownloadCounter> {


    private final AppServicesModule module;
    private final Provider<PreferenceStore> preferencesProvider;

    public AppServicesModule_ProvideSettingsRepositoryFactory(AppServicesModule module, Provider<PreferenceStore> preferencesProvider) {
        assert module != null;
        this.module = module;
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public DownloadCounter get() {
        // If the preferences provider is AppServicesModule_ProvidePreferencesFactory used
        // directly, two DownloadCounter objects from separate get() calls wrap two different
        // PreferenceStore objects.
        return Preconditions.checkNotNull(this.module.provideSettingsRepository(this.preferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<DownloadCounter> create(AppServicesModule module, Provider<PreferenceStore> preferencesProvider) {
        return new AppServicesModule_ProvideSettingsRepositoryFactory(module, preferencesProvider);
    }
}
