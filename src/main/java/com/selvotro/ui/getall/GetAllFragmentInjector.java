/*
 * Fills a GetAllFragment's dependencies from three Dagger providers that are stored once, through
 * create or the constructor. Each injectMembers call then asks every provider for a value and
 * writes it straight into the fragment's fields.
 */
package com.selvotro.ui.getall;

import com.selvotro.download.DownloadManager;
import com.selvotro.fs.DataStore;
import com.selvotro.parser.ParseResults;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets the three injected fields of a GetAllFragment: ParseResults, DataStore and DownloadManager.
 */
public final class GetAllFragmentInjector implements MembersInjector<GetAllFragment> {
  private final Provider<ParseResults> parseResultsProvider;

  private final Provider<DataStore> dataStoreProvider;

  private final Provider<DownloadManager> downloadManagerProvider;

  public GetAllFragmentInjector(
      Provider<ParseResults> parseResultsProvider,
      Provider<DataStore> dataStoreProvider,
      Provider<DownloadManager> downloadManagerProvider) {
    // These asserts only run when the JVM has assertions enabled. Otherwise a null provider is
    // stored and fails later, when injectMembers calls get() on it.
    assert parseResultsProvider != null;
    this.parseResultsProvider = parseResultsProvider;
    assert dataStoreProvider != null;
    this.dataStoreProvider = dataStoreProvider;
    assert downloadManagerProvider != null;
    this.downloadManagerProvider = downloadManagerProvider;
  }

  public static MembersInjector<GetAllFragment> create(
      Provider<ParseResults> parseResultsProvider,
      Provider<DataStore> dataStoreProvider,
      Provider<DownloadManager> downloadManagerProvider) {
    return new GetAllFragmentInjector(parseResultsProvider, dataStoreProvider, downloadManagerProvider);
  }

  @Override
  public void injectMembers(GetAllFragment instance) {
    // A null target is rejected before any provider's get() is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in declaration order. Each call asks the providers again, so whether the
    // fragment gets a shared instance or a new one depends on the provider.
    instance.parseResults = parseResultsProvider.get();
    instance.dataStore = dataStoreProvider.get();
    instance.downloadManager = downloadManagerProvider.get();
  }
}
