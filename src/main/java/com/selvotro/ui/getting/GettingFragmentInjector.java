/*
 * Supplies a GettingFragment with its dependencies by holding one Dagger provider per field. On
 * each injectMembers call it asks every provider for a value and assigns it directly to the
 * fragment's non-private fields.
 */
package com.selvotro.ui.getting;

import com.selvotro.ads.AdPresenter;
import com.selvotro.download.DownloadManager;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets a GettingFragment's DownloadManager, GettingPresenter and AdPresenter fields.
 */
public final class GettingFragmentInjector implements MembersInjector<GettingFragment> {
  private final Provider<DownloadManager> downloadManagerProvider;

  private final Provider<GettingPresenter> presenterProvider;

  private final Provider<AdPresenter> adPresenterProvider;

  public GettingFragmentInjector(
      Provider<DownloadManager> downloadManagerProvider,
      Provider<GettingPresenter> presenterProvider,
      Provider<AdPresenter> adPresenterProvider) {
    // These asserts are skipped unless assertions are enabled, so a null provider can be stored
    // here and fail later with a NullPointerException at get().
    assert downloadManagerProvider != null;
    this.downloadManagerProvider = downloadManagerProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert adPresenterProvider != null;
    this.adPresenterProvider = adPresenterProvider;
  }

  public static MembersInjector<GettingFragment> create(
      Provider<DownloadManager> downloadManagerProvider,
      Provider<GettingPresenter> presenterProvider,
      Provider<AdPresenter> adPresenterProvider) {
    return new GettingFragmentInjector(downloadManagerProvider, presenterProvider, adPresenterProvider);
  }

  @Override
  public void injectMembers(GettingFragment instance) {
    // Fails fast on a null target so no provider is invoked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.downloadManager = downloadManagerProvider.get();
    // The presenter comes from its own provider, so whether fragments share one presenter is
    // decided there.
    instance.presenter = presenterProvider.get();
    instance.adPresenter = adPresenterProvider.get();
  }
}
