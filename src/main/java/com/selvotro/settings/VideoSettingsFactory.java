/*
 * Dagger factory that builds a new VideoSettings on every get() from the Context its provider
 * supplies, and keeps no instance between calls. The static create() wraps a provider in a new
 * factory.
 */
package com.selvotro.settings;

import android.content.Context;

public final class VideoSettingsFactory
    implements dagger.internal.Factory<VideoSettings> {
  private final javax.inject.Provider<Context> contextProvider_;

  public VideoSettingsFactory(javax.inject.Provider<Context> contextProvider_) {
    // This check runs only when assertions are enabled; otherwise a null provider fails at the
    // first get().
    assert contextProvider_ != null;
    this.contextProvider_ = contextProvider_;
  }

  @Override
  public VideoSettings get() {
    return createVideoSettings();
  }

  public VideoSettings createVideoSettings() {
    return new VideoSettings(contextProvider_.get());
  }

  public static dagger.internal.Factory<VideoSettings> create(javax.inject.Provider<Context> contextProvider) {
    return new VideoSettingsFactory(contextProvider);
  }
}
