package com.selvotro.ui.getting;

import com.selvotro.ads.AdPresenter;
import com.selvotro.download.DownloadManager;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets a GettingFragment's DownloadManager, GettingPresenter and AdPresenter fields, matching
 * providers to fields by generic type.
 */
public final class GettingFragmentInjector implements MembersInjector<GettingFragment> {
  private final Provider<DownloadManager> settingsProvider;

  private final Provider<GettingPresenter> presenterProvider;

  private final Provider<AdPresenter> statsProvider;

  public GettingFragmentInjector(
      Provider<DownloadManager> settingsProvider,
      Provider<GettingPresenter> presenterProvider,
      Provider<AdPresenter> statsProvider) {
    // These checks run only with assertions enabled.
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert statsProvider != null;
    this.statsProvider = statsProvider;
  }

  public static MembersInjector<GettingFragment> create(
      Provider<DownloadManager> settingsProvider,
      Provider<GettingPresenter> presenterProvider,
      Provider<AdPresenter> statsProvider) {
    return new GettingFragmentInjector(settingsProvider, presenterProvider, statsProvider);
  }

  @Override
  public void injectMembers(GettingFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.downloadManager = settingsProvider.get();
    // Whether each fragment gets its own presenter depends on this provider.
    // GettingPresenterFactory builds a new one per call.
    instance.presenter = presenterProvider.get();
    instance.adPresenter = statsProvider.get();
  }
}
