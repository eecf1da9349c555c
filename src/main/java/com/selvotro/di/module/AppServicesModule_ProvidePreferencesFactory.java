/*
 * Supplies PreferenceStore objects by calling AppServicesModule.providePreferences with a Context
 * taken from the provider on each get(). The DownloadCounter and AdPresenter factories take a
 * Provider<PreferenceStore>, so this class can act as their source.
 */
package com.selvotro.di.module;

import android.content.Context;

import com.selvotro.util.PreferenceStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppServicesModule_ProvidePreferencesFactory implements Factory<PreferenceStore> {


    private final AppServicesModule module;
    private final Provider<Context> contextProvider;

    public AppServicesModule_ProvidePreferencesFactory(AppServicesModule module, Provider<Context> contextProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public PreferenceStore get() {
        // Each call yields a new PreferenceStore; a null result throws a NullPointerException.
        return Preconditions.checkNotNull(this.module.providePreferences(this.contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PreferenceStore> create(AppServicesModule module, Provider<Context> contextProvider) {
        return new AppServicesModule_ProvidePreferencesFactory(module, contextProvider);
    }
}
