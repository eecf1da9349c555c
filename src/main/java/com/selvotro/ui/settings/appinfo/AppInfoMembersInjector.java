/*
 * Fills the app info activity's config field from a provider once the activity exists. create
 * builds one injector, and each injectMembers call asks the provider again for the value.
 */
package com.selvotro.ui.settings.appinfo;

import com.selvotro.AppConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppInfoMembersInjector implements MembersInjector<AppInfoActivity> {
  private static final boolean assertionsDisabled;
  private final Provider<AppConfig> appConfigProvider;

  static {
    // Fixed to true, so the constructor's null check on the provider never runs.
    assertionsDisabled = true;
  }

  public AppInfoMembersInjector(Provider<AppConfig> appConfigProvider) {
    if (!assertionsDisabled && appConfigProvider == null) {
      throw new AssertionError();
    } else {
      this.appConfigProvider = appConfigProvider;
    }
  }

  public static MembersInjector<AppInfoActivity> create(Provider<AppConfig> appConfigProvider) {
    return new AppInfoMembersInjector(appConfigProvider);
  }

  @Override
  public void injectMembers(AppInfoActivity instance) {
    // A null activity throws rather than being skipped.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    } else {
      instance.appConfig = this.appConfigProvider.get();
    }
  }
}
