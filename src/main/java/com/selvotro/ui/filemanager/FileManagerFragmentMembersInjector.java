package com.selvotro.ui.filemanager;

import com.selvotro.ads.AdPresenter;
import com.selvotro.cloud2.UploadManager;
import com.selvotro.fs.DataStore;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class FileManagerFragmentMembersInjector implements MembersInjector<FileManagerFragment> {
	private final Provider<DataStore> database;
	private final Provider<UploadManager> sharedPrefs;
	private final Provider<AdPresenter> mediaStore;
	
	public FileManagerFragmentMembersInjector(
			Provider<DataStore> database, 
			Provider<UploadManager> sharedPrefs,
			Provider<AdPresenter> mediaStore) { 
		// These asserts only run with assertions enabled. Otherwise a null provider fails later,
		// in injectMembers.
		assert database != null;
		this.database = database;
		assert sharedPrefs != null;
		this.sharedPrefs = sharedPrefs;
		assert mediaStore != null;
		this.mediaStore = mediaStore;
	}

	public static MembersInjector<FileManagerFragment> create(
			Provider<DataStore> database, 
			Provider<UploadManager> sharedPrefs,
			Provider<AdPresenter> mediaStore) { 
		return new FileManagerFragmentMembersInjector(database, sharedPrefs, mediaStore);
	}

	@Override
	public void injectMembers(FileManagerFragment instance) {
		// Fails fast with a message instead of at the first field write.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}

		// get() is called on every injection, so the providers' scoping decides whether instances
		// are shared.
		instance.database = database.get();
		instance.sharedPrefs = sharedPrefs.get();
		instance.mediaStore = mediaStore.get();
	}
}
