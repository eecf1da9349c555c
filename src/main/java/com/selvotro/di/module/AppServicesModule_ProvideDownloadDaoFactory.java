/*
 * Supplies DataStore instances through AppServicesModule.provideDownloadDao, giving it a Context
 * and a DatabaseHelper drawn from two providers. Each get() draws from both providers again, so
 * whether stores share one helper depends on the DatabaseHelper provider passed in. For instance,
 * AppServicesModule_ProvideDatabaseHelperFactory used directly yields a fresh helper on every
 * call.
 */
package com.selvotro.di.module;

import android.content.Context;

import com.selvotro.fs.DataStore;
import com.selvotro.fs.DatabaseHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppServicesModule_ProvideDownloadDaoFactory implements Factory<DataStore> {


    private final AppServicesModule module;
    private final Provider<Context> contextProvider;
    private final Provider<DatabaseHelper> databaseHelperProvider;

    public AppServicesModule_ProvideDownloadDaoFactory(AppServicesModule module, Provider<Context> contextProvider, Provider<DatabaseHelper> databaseHelperProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert databaseHelperProvider != null;
        this.databaseHelperProvider = databaseHelperProvider;
    }

    @Override
    public DataStore get() {
        // Java evaluates arguments left to right, so the Context provider runs before the
        // DatabaseHelper provider; a null DataStore is turned into a NullPointerException.
        return Preconditions.checkNotNull(this.module.provideDownloadDao(this.contextProvider.get(), this.databaseHelperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<DataStore> create(AppServicesModule module, Provider<Context> contextProvider, Provider<DatabaseHelper> databaseHelperProvider) {
        return new AppServicesModule_ProvideDownloadDaoFactory(module, contextProvider, databaseHelperProvider);
    }
}
