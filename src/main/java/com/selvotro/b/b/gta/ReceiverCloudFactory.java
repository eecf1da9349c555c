/*
 * Dagger factory that builds a new ReceiverApi from the provided Context on each get(); create
 * wraps a Context provider in one.
 */
package com.selvotro.b.b.gta;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReceiverCloudFactory implements Factory {
    private final Provider<Context> provider;

    public ReceiverCloudFactory(Provider<Context> provider) {
        assert provider != null;
        this.provider = provider;
    }

    @Override
    public ReceiverApi get() {
        return createApi();
    }

    /**
     * A fresh ReceiverApi per call; nothing is cached.
     */
    public ReceiverApi createApi() {
        return new ReceiverApi(provider.get());
    }

    public static Factory<ReceiverApi> create(Provider<Context> provider) {
        return new ReceiverCloudFactory(provider);
    }
}
