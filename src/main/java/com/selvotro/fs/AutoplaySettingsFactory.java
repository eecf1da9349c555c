/*
 * Builds a new AutoplaySettings from the provided Context on each get call, so callers never share
 * an instance.
 */
package com.selvotro.fs;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AutoplaySettingsFactory implements Factory<AutoplaySettings> {
  private final Provider<Context> contextProvider;

  public AutoplaySettingsFactory(Provider<Context> contextProvider) {
    // The assert runs only when assertions are enabled; otherwise a null provider fails later, in
    // get.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public AutoplaySettings get() {
    return new AutoplaySettings(contextProvider.get());
  }

  public static Factory<AutoplaySettings> create(Provider<Context> contextProvider) {
    return new AutoplaySettingsFactory(contextProvider);
  }
}
