/*
 * Dagger factory that builds a new FolderBrowser on every get(), taking the settings and roots
 * provider from their providers at that moment, so each browser takes its own snapshot of the
 * roots. The null checks in the constructor run only when Java assertions are enabled.
 */
package com.selvotro.ui.settings.folderchooser.loader;

import com.selvotro.settings.DownloadFolderSettings;
import com.selvotro.settings.StorageRootsProvider;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class FolderBrowserFactory implements Factory<FolderBrowser> {
  private final Provider<DownloadFolderSettings> fileStoreProvider;

  private final Provider<StorageRootsProvider> rootsProvider;

  public FolderBrowserFactory(Provider<DownloadFolderSettings> fileStoreProvider, Provider<StorageRootsProvider> rootsProvider) {
    assert fileStoreProvider != null;
    this.fileStoreProvider = fileStoreProvider;
    assert rootsProvider != null;
    this.rootsProvider = rootsProvider;
  }

  @Override
  public FolderBrowser get() {
    return new FolderBrowser(fileStoreProvider.get(), rootsProvider.get());
  }

  public static Factory<FolderBrowser> create(Provider<DownloadFolderSettings> fileStoreProvider, Provider<StorageRootsProvider> rootsProvider) {
    return new FolderBrowserFactory(fileStoreProvider, rootsProvider);
  }
}
