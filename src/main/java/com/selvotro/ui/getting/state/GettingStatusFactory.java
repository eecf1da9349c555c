/*
 * Dagger factory that builds a GettingStatus around the DownloadCounter its provider supplies; the
 * raw get() just forwards to create().
 */
package com.selvotro.ui.getting.state;

import com.selvotro.fs.DownloadCounter;

@SuppressWarnings("all")
public final class GettingStatusFactory implements dagger.internal.Factory {
  private final javax.inject.Provider<DownloadCounter> provider;

  public GettingStatusFactory(javax.inject.Provider<DownloadCounter> provider) {
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public Object get() {
    return create();
  }

  /**
   * Calls provider.get() on every creation, so whether two GettingStatus objects share one counter
   * is up to the provider.
   */
  public GettingStatus create() {
    return new GettingStatus(provider.get());
  }

  public static dagger.internal.Factory<GettingStatus> create(javax.inject.Provider<DownloadCounter> provider) {
    return new GettingStatusFactory(provider);
  }
}
