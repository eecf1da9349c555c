package com.selvotro.ui;

import com.selvotro.AppConfig;
import com.selvotro.cloud2.UploadManager;

public final class MainActivityMembersInjector implements a.a_2<MainActivity> {
  private final javax.a.a_2<UploadManager> uploadManagerProvider;
  private final javax.a.a_2<AppConfig> appConfigProvider;

  public MainActivityMembersInjector(
      javax.a.a_2<UploadManager> uploadManagerProvider,
      javax.a.a_2<AppConfig> appConfigProvider) {
    // Java assertions run only when enabled, so null providers are normally accepted here and fail
    // with a NullPointerException at injection.
    assert uploadManagerProvider != null;
    this.uploadManagerProvider = uploadManagerProvider;
    assert appConfigProvider != null;
    this.appConfigProvider = appConfigProvider;
  }

  public static a.a_2<MainActivity> create(
      javax.a.a_2<UploadManager> uploadManagerProvider,
      javax.a.a_2<AppConfig> appConfigProvider) {
    return new MainActivityMembersInjector(uploadManagerProvider, appConfigProvider);
  }

  @Override
  public void a(MainActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Every injection calls each provider once and overwrites both fields, even if already set.
    instance.uploadManager = uploadManagerProvider.b();
    instance.appConfig = appConfigProvider.b();
  }

}
