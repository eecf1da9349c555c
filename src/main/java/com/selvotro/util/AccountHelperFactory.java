/*
 * Dagger-style factory that builds a new AccountHelper from the injected Context on every get or
 * create call, with no caching.
 */
package com.selvotro.util;

import android.content.Context;

public final class AccountHelperFactory implements dagger.internal.Factory {
    private static final boolean assertionsOff;

    static {
        // The flag is set to true, so the null check in the constructor never throws.
        assertionsOff = true;
    }

    private final javax.inject.Provider<Context> contextProvider;

    public AccountHelperFactory(javax.inject.Provider<Context> contextProvider) {
        if (!assertionsOff && contextProvider == null) {
            throw new AssertionError();
        }
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        return create();
    }

    public AccountHelper create() {
        return new AccountHelper(contextProvider.get());
    }

    /**
     * Static entry point returning a factory bound to the given context provider.
     */
    public static dagger.internal.Factory<AccountHelper> createFactory(
        javax.inject.Provider<Context> contextProvider) {
        return new AccountHelperFactory(contextProvider);
    }
}
