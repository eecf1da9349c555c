/*
 * Adapts AppModule.getContext to the Dagger Factory interface, so each get() call asks the module
 * again and rejects a null result.
 */
package com.selvotro.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideContextFactory implements Factory<Context> {
    private final AppModule module;

    public AppModule_ProvideContextFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Context get() {
        // checkNotNull throws a NullPointerException with this message if getContext returns null,
        // for example when AppModule was built with a null app.
        return Preconditions.checkNotNull(this.module.getContext(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Context> create(AppModule module) {
        return new AppModule_ProvideContextFactory(module);
    }
}
