package com.selvotro.ui.settings;

@SuppressWarnings("all")
public final class SettingsFragmentMembersInjector implements a.a_2<SettingsFragment> {
  private final javax.a.a_2<SettingsPresenter> presenterProvider;

  public SettingsFragmentMembersInjector(javax.a.a_2<SettingsPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static a.a_2<SettingsFragment> create(javax.a.a_2<SettingsPresenter> presenterProvider) {
    return new SettingsFragmentMembersInjector(presenterProvider);
  }


  @Override
  public void a(SettingsFragment instance) {
    // A null fragment fails fast here instead of on the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.b();
  }
}
