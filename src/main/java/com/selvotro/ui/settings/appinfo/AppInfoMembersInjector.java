package com.selvotro.ui.settings.appinfo;

import com.selvotro.AppConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppInfoMembersInjector implements MembersInjector<AppInfoActivity> {
  private static final boolean assertionsDisabled;
  private final Provider<AppConfig> appSettingsProvider;

  static {
    // This flag is fixed to true, so a null provider is stored without error.
    assertionsDisabled = true;
  }

  public AppInfoMembersInjector(Provider<AppConfig> appSettingsProvider) {
    if (!assertionsDisabled && appSettingsProvider == null) {
      throw new AssertionError();
    } else {
      this.appSettingsProvider = appSettingsProvider;
    }
  }

  public static MembersInjector<AppInfoActivity> create(Provider<AppConfig> appSettingsProvider) {
    return new AppInfoMembersInjector(appSettingsProvider);
  }

  @Override
  public void injectMembers(AppInfoActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    } else {
      instance.appSettings = this.appSettingsProvider.get();
    }
  }
}
