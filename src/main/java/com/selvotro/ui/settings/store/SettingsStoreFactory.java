/*
 * Supplies SettingsStore instances for injection. Each get or newInstance call builds a new store
 * around the context provider's current value.
 */
package com.selvotro.ui.settings.store;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsStoreFactory implements Factory {
  private static final boolean assertionsDisabled;
  private final Provider<Context> contextProvider;

  static {
    // Fixed to true, so the constructor's null check on the provider never fires.
    assertionsDisabled = true;
  }

  @Override
  public Object get() {
    return newInstance();
  }

  public SettingsStoreFactory(Provider<Context> contextProvider) {
    if (!assertionsDisabled && contextProvider == null) {
      throw new AssertionError();
    } else {
      this.contextProvider = contextProvider;
    }
  }

  public SettingsStore newInstance() {
    return new SettingsStore(this.contextProvider.get());
  }

  public static Factory<SettingsStore> create(Provider<Context> contextProvider) {
    return new SettingsStoreFactory(contextProvider);
  }
}
