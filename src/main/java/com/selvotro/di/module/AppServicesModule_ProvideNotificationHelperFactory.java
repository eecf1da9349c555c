/*
 * Hands out DownloadManager objects by passing a Context from its provider to
 * AppServicesModule.provideNotificationHelper. Since that method always calls new, each get()
 * returns a separate DownloadManager.
 */
package com.selvotro.di.module;

import android.content.Context;

import com.selvotro.download.DownloadManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppServicesModule_ProvideNotificationHelperFactory implements Factory<DownloadManager> {


    private final AppServicesModule module;
    private final Provider<Context> contextProvider;

    public AppServicesModule_ProvideNotificationHelperFactory(AppServicesModule module, Provider<Context> contextProvider) {
        assert module != null;
        this.module = module;
        // Like the module check, this is only an assert; with assertions off, a null provider is
        // stored and fails in get() as a NullPointerException.
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public DownloadManager get() {
        return Preconditions.checkNotNull(this.module.provideNotificationHelper(this.contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<DownloadManager> create(AppServicesModule module, Provider<Context> contextProvider) {
        return new AppServicesModule_ProvideNotificationHelperFactory(module, contextProvider);
    }
}
