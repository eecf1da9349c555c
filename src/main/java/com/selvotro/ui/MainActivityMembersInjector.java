/*
 * Dagger members injector that fills MainActivity's uploadManager and appConfig fields from two
 * providers. injectMembers must get a non-null activity. It calls get() on each provider every
 * time it runs, so the providers' own scopes decide whether instances are shared.
 */
package com.selvotro.ui;

import com.selvotro.AppConfig;
import com.selvotro.cloud2.UploadManager;

public final class MainActivityMembersInjector implements dagger.MembersInjector<MainActivity> {
  private final javax.inject.Provider<UploadManager> uploadManagerProvider;
  private final javax.inject.Provider<AppConfig> appConfigProvider;

  public MainActivityMembersInjector(
      javax.inject.Provider<UploadManager> uploadManagerProvider,
      javax.inject.Provider<AppConfig> appConfigProvider) {
    // These checks run only when assertions are enabled. Without them, a null provider is stored
    // and fails later at get().
    assert uploadManagerProvider != null;
    this.uploadManagerProvider = uploadManagerProvider;
    assert appConfigProvider != null;
    this.appConfigProvider = appConfigProvider;
  }

  public static dagger.MembersInjector<MainActivity> create(
      javax.inject.Provider<UploadManager> uploadManagerProvider,
      javax.inject.Provider<AppConfig> appConfigProvider) {
    return new MainActivityMembersInjector(uploadManagerProvider, appConfigProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.uploadManager = uploadManagerProvider.get();
    instance.appConfig = appConfigProvider.get();
  }

}
