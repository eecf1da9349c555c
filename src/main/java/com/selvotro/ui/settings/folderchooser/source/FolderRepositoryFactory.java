package com.selvotro.ui.settings.folderchooser.source;

import com.selvotro.fs.DataStore;
import com.selvotro.fs.DatabaseHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FolderRepositoryFactory implements Factory {
  private static final boolean assertionsDisabled;
  private final Provider<DataStore> storageProvider;
  private final Provider<DatabaseHelper> storageRootsProvider;

  static {
    // This flag is fixed to true, so a null storage or storage roots provider is accepted and only
    // fails later in newInstance.
    assertionsDisabled = true;
  }

  @Override
  public Object get() {
    return newInstance();
  }

  public FolderRepositoryFactory(Provider<DataStore> storageProvider, Provider<DatabaseHelper> storageRootsProvider) {
    if (!assertionsDisabled && storageProvider == null) {
      throw new AssertionError();
    } else {
      this.storageProvider = storageProvider;
      if (!assertionsDisabled && storageRootsProvider == null) {
        throw new AssertionError();
      } else {
        this.storageRootsProvider = storageRootsProvider;
      }
    }
  }

  /**
   * Every call creates a new repository, which reads the root map from the storage roots again
   * in its constructor.
   */
  public FolderRepository newInstance() {
    return new FolderRepository(this.storageProvider.get(), this.storageRootsProvider.get());
  }

  public static Factory<FolderRepository> create(Provider<DataStore> storageProvider, Provider<DatabaseHelper> storageRootsProvider) {
    return new FolderRepositoryFactory(storageProvider, storageRootsProvider);
  }
}
