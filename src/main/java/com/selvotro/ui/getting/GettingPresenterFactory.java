/*
 * Builds a new GettingPresenter on every get(). It takes a GettingStatus from the model provider,
 * constructs the presenter with it, then passes the presenter through the members injector before
 * returning it.
 */
package com.selvotro.ui.getting;

import com.selvotro.ui.getting.state.GettingStatus;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class GettingPresenterFactory implements Factory<GettingPresenter> {
  private final MembersInjector<GettingPresenter> membersInjector;

  private final Provider<GettingStatus> modelProvider;

  public GettingPresenterFactory(
      MembersInjector<GettingPresenter> membersInjector, Provider<GettingStatus> modelProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert modelProvider != null;
    this.modelProvider = modelProvider;
  }

  @Override
  public GettingPresenter get() {
    // Constructor injection happens first and member injection second, so injected members are not
    // yet set while the constructor runs.
    return MembersInjectors.injectMembers(
        membersInjector, new GettingPresenter(modelProvider.get()));
  }

  public static Factory<GettingPresenter> create(
      MembersInjector<GettingPresenter> membersInjector, Provider<GettingStatus> modelProvider) {
    return new GettingPresenterFactory(membersInjector, modelProvider);
  }
}
