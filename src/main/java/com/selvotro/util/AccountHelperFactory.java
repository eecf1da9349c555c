package com.selvotro.util;

import android.content.Context;

public final class AccountHelperFactory implements a.a.b_2 {
    private static final boolean assertionsOff;

    static {
        // Always true, so the constructor's null check never runs.
        assertionsOff = true;
    }

    private final javax.a.a_2<Context> contextProvider;

    public AccountHelperFactory(javax.a.a_2<Context> contextProvider) {
        if (!assertionsOff && contextProvider == null) {
            throw new AssertionError();
        }
        this.contextProvider = contextProvider;
    }

    @Override
    public Object b() {
        return create();
    }

    public AccountHelper create() {
        // Each call builds a new AccountHelper, and nothing is cached.
        return new AccountHelper(contextProvider.b());
    }

    public static a.a.b_2<AccountHelper> createFactory(
        javax.a.a_2<Context> contextProvider) {
        return new AccountHelperFactory(contextProvider);
    }
}
