package com.selvotro.ui.getall;

import com.selvotro.download.DownloadManager;
import com.selvotro.fs.DataStore;
import com.selvotro.parser.ParseResults;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets the three injected fields of a GetAllFragment. Match each provider to its field by its
 * generic type: ParseResults, DataStore and DownloadManager.
 */
public final class GetAllFragmentInjector implements MembersInjector<GetAllFragment> {
  private final Provider<ParseResults> managerProvider;

  private final Provider<DataStore> downloaderProvider;

  private final Provider<DownloadManager> settingsProvider;

  public GetAllFragmentInjector(
      Provider<ParseResults> managerProvider,
      Provider<DataStore> downloaderProvider,
      Provider<DownloadManager> settingsProvider) {
    // These null checks run only when assertions are enabled. Otherwise a null provider fails
    // later, inside injectMembers.
    assert managerProvider != null;
    this.managerProvider = managerProvider;
    assert downloaderProvider != null;
    this.downloaderProvider = downloaderProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<GetAllFragment> create(
      Provider<ParseResults> managerProvider,
      Provider<DataStore> downloaderProvider,
      Provider<DownloadManager> settingsProvider) {
    return new GetAllFragmentInjector(managerProvider, downloaderProvider, settingsProvider);
  }

  @Override
  public void injectMembers(GetAllFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks every provider for a value again, so whether fragments share an instance
    // depends on how each provider is scoped.
    instance.parseResults = managerProvider.get();
    instance.dataStore = downloaderProvider.get();
    instance.downloadManager = settingsProvider.get();
  }
}
