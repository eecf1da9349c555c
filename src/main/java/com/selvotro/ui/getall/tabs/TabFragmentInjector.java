/*
 * Writes a TabFragment's ParseResults, DataStore and DownloadManager fields from three Dagger
 * providers. The providers are stored once through create or the constructor, and each
 * injectMembers call reads every provider once and assigns the results to the fragment.
 */
package com.selvotro.ui.getall.tabs;

import com.selvotro.download.DownloadManager;
import com.selvotro.fs.DataStore;
import com.selvotro.parser.ParseResults;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class TabFragmentInjector implements MembersInjector<TabFragment> {
  private final Provider<ParseResults> parseResultsProvider;

  private final Provider<DataStore> dataStoreProvider;

  private final Provider<DownloadManager> downloadManagerProvider;

  public TabFragmentInjector(
      Provider<ParseResults> parseResultsProvider,
      Provider<DataStore> dataStoreProvider,
      Provider<DownloadManager> downloadManagerProvider) {
    // These null checks rely on assertions being enabled at runtime. Without them a null provider
    // is accepted and only fails when injectMembers calls get().
    assert parseResultsProvider != null;
    this.parseResultsProvider = parseResultsProvider;
    assert dataStoreProvider != null;
    this.dataStoreProvider = dataStoreProvider;
    assert downloadManagerProvider != null;
    this.downloadManagerProvider = downloadManagerProvider;
  }

  public static MembersInjector<TabFragment> create(
      Provider<ParseResults> parseResultsProvider,
      Provider<DataStore> dataStoreProvider,
      Provider<DownloadManager> downloadManagerProvider) {
    return new TabFragmentInjector(
        parseResultsProvider, dataStoreProvider, downloadManagerProvider);
  }

  @Override
  public void injectMembers(TabFragment instance) {
    // A null fragment throws before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.parseResults = parseResultsProvider.get();
    instance.dataStore = dataStoreProvider.get();
    instance.downloadManager = downloadManagerProvider.get();
  }
}
