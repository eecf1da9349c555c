package com.selvotro.settings;

import android.content.Context;

/**
 * Every b() call builds a new VideoSettings instance; nothing is cached here.
 */
public final class VideoSettingsFactory
    implements a.a.b_2<VideoSettings> {
  private final javax.a.a_2<Context> contextProvider_;

  public VideoSettingsFactory(javax.a.a_2<Context> contextProvider_) {
    // The assert runs only when assertions are enabled, so it is not a guaranteed null check.
    assert contextProvider_ != null;
    this.contextProvider_ = contextProvider_;
  }

  @Override
  public VideoSettings b() {
    return createVideoSettings();
  }

  public VideoSettings createVideoSettings() {
    return new VideoSettings(contextProvider_.b());
  }

  public static a.a.b_2<VideoSettings> create(javax.a.a_2<Context> contextProvider) {
    return new VideoSettingsFactory(contextProvider);
  }
}
