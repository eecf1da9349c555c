package com.selvotro.ui.filemanager;

import com.selvotro.ads.AdPresenter;
import com.selvotro.cloud2.UploadManager;
import com.selvotro.fs.DataStore;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class FileManagerFragmentMembersInjector implements MembersInjector<FileManagerFragment> {
	private final Provider<DataStore> dataStore;
	private final Provider<UploadManager> uploadManager;
	private final Provider<AdPresenter> adPresenter;
	
	public FileManagerFragmentMembersInjector(
			Provider<DataStore> dataStore, 
			Provider<UploadManager> uploadManager,
			Provider<AdPresenter> adPresenter) { 
		// These asserts only run with assertions enabled. Otherwise a null provider fails later,
		// in injectMembers.
		assert dataStore != null;
		this.dataStore = dataStore;
		assert uploadManager != null;
		this.uploadManager = uploadManager;
		assert adPresenter != null;
		this.adPresenter = adPresenter;
	}

	public static MembersInjector<FileManagerFragment> create(
			Provider<DataStore> dataStore, 
			Provider<UploadManager> uploadManager,
			Provider<AdPresenter> adPresenter) { 
		return new FileManagerFragmentMembersInjector(dataStore, uploadManager, adPresenter);
	}

	@Override
	public void injectMembers(FileManagerFragment instance) {
		// Fails fast with a message instead of at the first field write.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}

		// get() is called on every injection, so the providers' scoping decides whether instances
		// are shared.
		instance.dataStore = dataStore.get();
		instance.uploadManager = uploadManager.get();
		instance.adPresenter = adPresenter.get();
	}
}
