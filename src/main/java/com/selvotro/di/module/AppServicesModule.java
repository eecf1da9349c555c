/*
 * Builds the app's shared services from one another. A Context feeds PreferenceStore,
 * DatabaseHelper and DownloadManager, and DataStore takes both the Context and a DatabaseHelper.
 * UploadManager wraps a DataStore, DownloadCounter wraps a PreferenceStore, and AdPresenter
 * combines a PreferenceStore with an AppConfig. Each method constructs a new object per call and
 * caches nothing, so whether instances are shared is up to the caller.
 */
package com.selvotro.di.module;

import android.content.Context;

import com.selvotro.AppConfig;
import com.selvotro.ads.AdPresenter;
import com.selvotro.fs.DataStore;
import com.selvotro.fs.DatabaseHelper;
import com.selvotro.fs.DownloadCounter;
import com.selvotro.download.DownloadManager;
import com.selvotro.util.PreferenceStore;
import com.selvotro.cloud2.UploadManager;

public class AppServicesModule {
    
    public PreferenceStore providePreferences(Context context) {
        return new PreferenceStore(context);
    }

    public DatabaseHelper provideDatabaseHelper(Context context) {
        return new DatabaseHelper(context);
    }

    /**
     * Takes the DatabaseHelper as a parameter rather than building one, so the caller decides
     * whether the same helper is reused.
     */
    public DataStore provideDownloadDao(Context context, DatabaseHelper databaseHelper) {
        return new DataStore(context, databaseHelper);
    }

    public UploadManager provideDownloadRepository(DataStore downloadDao) {
        return new UploadManager(downloadDao);
    }

    public DownloadManager provideNotificationHelper(Context context) {
        return new DownloadManager(context);
    }

    public DownloadCounter provideSettingsRepository(PreferenceStore preferences) {
        return new DownloadCounter(preferences);
    }

    public AppConfig provideAppConfig() {
        return new AppConfig();
    }

    public AdPresenter provideDownloader(PreferenceStore preferences, AppConfig config) {
        return new AdPresenter(preferences, config);
    }
}
