/*
 * Sets the folder chooser activity's presenter field from a provider. The static create method and
 * the constructor build the same injector. Every injectMembers call takes a value from the
 * provider again, so whether two activities share one presenter depends on that provider.
 */
package com.selvotro.ui.settings.folderchooser;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FolderChooserMembersInjector implements MembersInjector<FolderChooserActivity> {
  private static final boolean assertionsDisabled;
  private final Provider<FolderChooserPresenter> presenterProvider;

  static {
    // Always true, so a null provider is accepted here and fails only when injectMembers calls
    // get.
    assertionsDisabled = true;
  }

  public FolderChooserMembersInjector(Provider<FolderChooserPresenter> presenterProvider) {
    if (!assertionsDisabled && presenterProvider == null) {
      throw new AssertionError();
    } else {
      this.presenterProvider = presenterProvider;
    }
  }

  public static MembersInjector<FolderChooserActivity> create(Provider<FolderChooserPresenter> presenterProvider) {
    return new FolderChooserMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(FolderChooserActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    } else {
      instance.presenter = this.presenterProvider.get();
    }
  }
}
