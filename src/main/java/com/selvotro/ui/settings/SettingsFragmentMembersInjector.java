/*
 * Sets SettingsFragment's presenter field from a SettingsPresenter provider; create is the static
 * way to build one.
 */
package com.selvotro.ui.settings;

@SuppressWarnings("all")
public final class SettingsFragmentMembersInjector implements dagger.MembersInjector<SettingsFragment> {
  private final javax.inject.Provider<SettingsPresenter> presenterProvider;

  public SettingsFragmentMembersInjector(javax.inject.Provider<SettingsPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static dagger.MembersInjector<SettingsFragment> create(javax.inject.Provider<SettingsPresenter> presenterProvider) {
    return new SettingsFragmentMembersInjector(presenterProvider);
  }


  @Override
  public void injectMembers(SettingsFragment instance) {
    // Null is rejected with a clear message before any provider call.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A new provider.get() runs on every injection; the direct field write needs presenter to be
    // visible from this package.
    instance.presenter = presenterProvider.get();
  }
}
