/*
 * Builds a DatabaseHelper on demand by taking a Context from the injected provider and passing it
 * to AppServicesModule.provideDatabaseHelper. Nothing is cached: each get() fetches the Context
 * again and receives a new helper.
 */
package com.selvotro.di.module;

import android.content.Context;

import com.selvotro.fs.DatabaseHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppServicesModule_ProvideDatabaseHelperFactory implements Factory<DatabaseHelper> {


    private final AppServicesModule module;
    private final Provider<Context> contextProvider;

    public AppServicesModule_ProvideDatabaseHelperFactory(AppServicesModule module, Provider<Context> contextProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public DatabaseHelper get() {
        // The Context is resolved here rather than in the constructor, so the provider is
        // consulted only when a helper is requested; a null helper becomes a NullPointerException.
        return Preconditions.checkNotNull(this.module.provideDatabaseHelper(this.contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<DatabaseHelper> create(AppServicesModule module, Provider<Context> contextProvider) {
        return new AppServicesModule_ProvideDatabaseHelperFactory(module, contextProvider);
    }
}
