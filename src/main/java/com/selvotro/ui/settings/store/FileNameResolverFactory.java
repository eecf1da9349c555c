/*
 * Supplies FileNameResolver instances for injection. get delegates to newInstance, which builds a
 * new resolver around the context the provider returns on that call.
 */
package com.selvotro.ui.settings.store;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FileNameResolverFactory implements Factory {
  private static final boolean assertionsDisabled;
  private final Provider<Context> contextProvider;

  static {
    // Fixed to true, so a null context provider passes the constructor and fails only in
    // newInstance.
    assertionsDisabled = true;
  }

  @Override
  public Object get() {
    return newInstance();
  }

  public FileNameResolverFactory(Provider<Context> contextProvider) {
    if (!assertionsDisabled && contextProvider == null) {
      throw new AssertionError();
    } else {
      this.contextProvider = contextProvider;
    }
  }

  public FileNameResolver newInstance() {
    return new FileNameResolver(this.contextProvider.get());
  }

  public static Factory<FileNameResolver> create(Provider<Context> contextProvider) {
    return new FileNameResolverFactory(contextProvider);
  }
}
