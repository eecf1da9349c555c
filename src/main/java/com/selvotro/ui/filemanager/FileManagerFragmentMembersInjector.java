/*
 * Fills the three injected fields of a FileManagerFragment from Dagger providers: the static
 * create method builds the injector, and injectMembers assigns each field from a fresh get() call
 * on its provider.
 */
package com.selvotro.ui.filemanager;

import com.selvotro.ads.AdPresenter;
import com.selvotro.cloud2.UploadManager;
import com.selvotro.fs.DataStore;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class FileManagerFragmentMembersInjector implements MembersInjector<FileManagerFragment> {
	private final Provider<DataStore> dataStoreProvider;
	private final Provider<UploadManager> uploadManagerProvider;
	private final Provider<AdPresenter> adPresenterProvider;
	
	public FileManagerFragmentMembersInjector(
			Provider<DataStore> dataStoreProvider, 
			Provider<UploadManager> uploadManagerProvider,
			Provider<AdPresenter> adPresenterProvider) { 
		// These null checks run only when the JVM has assertions enabled; otherwise a null
		// provider is stored and fails later inside injectMembers.
		assert dataStoreProvider != null;
		this.dataStoreProvider = dataStoreProvider;
		assert uploadManagerProvider != null;
		this.uploadManagerProvider = uploadManagerProvider;
		assert adPresenterProvider != null;
		this.adPresenterProvider = adPresenterProvider;
	}

	public static MembersInjector<FileManagerFragment> create(
			Provider<DataStore> dataStoreProvider, 
			Provider<UploadManager> uploadManagerProvider,
			Provider<AdPresenter> adPresenterProvider) { 
		return new FileManagerFragmentMembersInjector(dataStoreProvider, uploadManagerProvider, adPresenterProvider);
	}

	@Override
	public void injectMembers(FileManagerFragment instance) {
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}

		// Fields are written directly, so they must stay visible to this package rather than
		// private.
		instance.dataStore = dataStoreProvider.get();
		instance.uploadManager = uploadManagerProvider.get();
		instance.adPresenter = adPresenterProvider.get();
	}
}
