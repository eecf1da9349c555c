/*
 * Builds folder chooser presenters for injection. newInstance gets a repository from its provider
 * and constructs the presenter with it. It then runs the members injector on the result before
 * returning it. get simply delegates, so each call yields a new presenter.
 */
package com.selvotro.ui.settings.folderchooser;

import com.selvotro.ui.settings.folderchooser.source.FolderRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class FolderChooserPresenterFactory implements Factory {
  private static final boolean assertionsDisabled;
  private final MembersInjector<FolderChooserPresenter> membersInjector;
  private final Provider<FolderRepository> repositoryProvider;

  static {
    // Fixed to true, so neither of the constructor's null checks runs.
    assertionsDisabled = true;
  }

  @Override
  public Object get() {
    return newInstance();
  }

  public FolderChooserPresenterFactory(MembersInjector<FolderChooserPresenter> membersInjector, Provider<FolderRepository> repositoryProvider) {
    if (!assertionsDisabled && membersInjector == null) {
      throw new AssertionError();
    } else {
      this.membersInjector = membersInjector;
      if (!assertionsDisabled && repositoryProvider == null) {
        throw new AssertionError();
      } else {
        this.repositoryProvider = repositoryProvider;
      }
    }
  }

  public FolderChooserPresenter newInstance() {
    // MembersInjectors.injectMembers returns the same instance it was given, after the injector
    // has run on it.
    return MembersInjectors.injectMembers(this.membersInjector, new FolderChooserPresenter(this.repositoryProvider.get()));
  }

  public static Factory<FolderChooserPresenter> create(MembersInjector<FolderChooserPresenter> membersInjector, Provider<FolderRepository> repositoryProvider) {
    return new FolderChooserPresenterFactory(membersInjector, repositoryProvider);
  }
}
