/*
 * Wraps AppServicesModule.provideAppConfig as a Factory; every get() calls the module again, and
 * because that method uses new, each call yields a distinct AppConfig.
 */
package com.selvotro.di.module;

import com.selvotro.AppConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppServicesModule_ProvideAppConfigFactory implements Factory<AppConfig> {


    private final AppServicesModule module;

    public AppServicesModule_ProvideAppConfigFactory(AppServicesModule module) {
        // Java asserts run only when enabled, so without them a null module is stored and fails
        // later in get().
        assert module != null;
        this.module = module;
    }

    @Override
    public AppConfig get() {
        return Preconditions.checkNotNull(this.module.provideAppConfig(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AppConfig> create(AppServicesModule module) {
        return new AppServicesModule_ProvideAppConfigFactory(module);
    }
}
