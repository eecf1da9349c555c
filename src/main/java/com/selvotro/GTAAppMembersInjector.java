/*
 * A members injector for GTAApp. It holds one provider each for UploadManager and DownloadManager.
 * On each injectMembers call it takes a value from both and stores it in the app's package-private
 * fields. create is a static factory that does the same as the constructor.
 */
package com.selvotro;

import com.selvotro.cloud2.UploadManager;
import com.selvotro.download.DownloadManager;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets GTAApp's UploadManager and DownloadManager fields.
 */
public final class GTAAppMembersInjector implements MembersInjector<GTAApp> {
  private final Provider<UploadManager> uploadManagerProvider;

  private final Provider<DownloadManager> downloadManagerProvider;

  public GTAAppMembersInjector(
      Provider<UploadManager> uploadManagerProvider,
      Provider<DownloadManager> downloadManagerProvider) {
    this.uploadManagerProvider = uploadManagerProvider;
    this.downloadManagerProvider = downloadManagerProvider;
  }

  public static MembersInjector<GTAApp> create(
      Provider<UploadManager> uploadManagerProvider,
      Provider<DownloadManager> downloadManagerProvider) {
    return new GTAAppMembersInjector(uploadManagerProvider, downloadManagerProvider);
  }

  @Override
  public void injectMembers(GTAApp instance) {
    // A null target fails at once, before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The providers are asked again on every call. Whether the same instance comes back depends on
    // how they are bound.
    instance.uploadManager = uploadManagerProvider.get();
    instance.downloadManager = downloadManagerProvider.get();
  }
}
