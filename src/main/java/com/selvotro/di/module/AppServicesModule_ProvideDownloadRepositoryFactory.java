/*
 * Produces an UploadManager by taking a DataStore from its provider and handing it to
 * AppServicesModule.provideDownloadRepository. It sits at the end of the chain running from
 * Context and DatabaseHelper to DataStore to UploadManager. Depending on the providers wired in,
 * every get() may rebuild the whole chain below it.
 */
package com.selvotro.di.module;

import com.selvotro.fs.DataStore;
import com.selvotro.cloud2.UploadManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppServicesModule_ProvideDownloadRepositoryFactory implements Factory<UploadManager> {


    private final AppServicesModule module;
    private final Provider<DataStore> downloadDaoProvider;

    public AppServicesModule_ProvideDownloadRepositoryFactory(AppServicesModule module, Provider<DataStore> downloadDaoProvider) {
        assert module != null;
        this.module = module;
        assert downloadDaoProvider != null;
        this.downloadDaoProvider = downloadDaoProvider;
    }

    @Override
    public UploadManager get() {
        // Each call constructs a new UploadManager; a null return would throw a
        // NullPointerException with the message shown.
        return Preconditions.checkNotNull(this.module.provideDownloadRepository(this.downloadDaoProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<UploadManager> create(AppServicesModule module, Provider<DataStore> downloadDaoProvider) {
        return new AppServicesModule_ProvideDownloadRepositoryFactory(module, downloadDaoProvider);
    }
}
