/*
 * Dagger members injector that fills the uploads fragment's upload manager and data store fields
 * from their providers; the fragment is created elsewhere and passed in. Each injectMembers call
 * asks both providers again, so whether instances are shared depends on how they are scoped.
 */
package com.selvotro.ui.uploads;

import com.selvotro.cloud2.UploadManager;
import com.selvotro.fs.DataStore;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class UploadsFragmentMembersInjector implements MembersInjector<UploadsFragment> {
  private final Provider<UploadManager> uploadManagerProvider;

  private final Provider<DataStore> dataStoreProvider;

  public UploadsFragmentMembersInjector(Provider<UploadManager> uploadManagerProvider, Provider<DataStore> dataStoreProvider) {
    assert uploadManagerProvider != null;
    this.uploadManagerProvider = uploadManagerProvider;
    assert dataStoreProvider != null;
    this.dataStoreProvider = dataStoreProvider;
  }

  public static MembersInjector<UploadsFragment> create(Provider<UploadManager> uploadManagerProvider, Provider<DataStore> dataStoreProvider) {
    return new UploadsFragmentMembersInjector(uploadManagerProvider, dataStoreProvider);
  }

  @Override
  public void injectMembers(UploadsFragment instance) {
    // Rejects a null fragment up front, so the failure names its cause instead of surfacing at the
    // first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.uploadManager = uploadManagerProvider.get();
    instance.dataStore = dataStoreProvider.get();
  }
}
