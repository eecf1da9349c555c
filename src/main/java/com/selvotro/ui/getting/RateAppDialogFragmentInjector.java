/*
 * Sets a RateAppDialogFragment's appConfig field from one Dagger provider, asking the provider
 * afresh on each injectMembers call.
 */
package com.selvotro.ui.getting;

import com.selvotro.AppConfig;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class RateAppDialogFragmentInjector implements MembersInjector<RateAppDialogFragment> {
  private final Provider<AppConfig> appConfigProvider;

  public RateAppDialogFragmentInjector(Provider<AppConfig> appConfigProvider) {
    // This check runs only with assertions enabled. Otherwise a null provider fails later, at
    // get().
    assert appConfigProvider != null;
    this.appConfigProvider = appConfigProvider;
  }

  public static MembersInjector<RateAppDialogFragment> create(
      Provider<AppConfig> appConfigProvider) {
    return new RateAppDialogFragmentInjector(appConfigProvider);
  }

  @Override
  public void injectMembers(RateAppDialogFragment instance) {
    // A null target throws before the provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.appConfig = appConfigProvider.get();
  }
}
