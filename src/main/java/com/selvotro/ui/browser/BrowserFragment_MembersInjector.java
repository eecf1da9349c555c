package com.selvotro.ui.browser;

import com.selvotro.ads.AdPresenter;
import com.selvotro.fs.DataStore;
import com.selvotro.download.DownloadManager;
import com.selvotro.parser.ParseResults;

/**
 * @see BrowserFragment
 */
public final class BrowserFragment_MembersInjector implements dagger.MembersInjector<BrowserFragment> {
    /**
     * Always true, so the null checks in the constructor never run and a null provider is only
     * noticed when injection calls it.
     */
    private static final boolean assertionsOff=true;
    /**
     * Field names do not match their types: downloadProvider supplies DataStore, historyProvider
     * ParseManager, dataProvider DownloadManager and cookieProvider AdPresenter.
     */
    private final javax.inject.Provider<DataStore> downloadProvider;
    private final javax.inject.Provider<ParseResults> historyProvider;
    private final javax.inject.Provider<DownloadManager> dataProvider;
    private final javax.inject.Provider<AdPresenter> cookieProvider;

    public BrowserFragment_MembersInjector(javax.inject.Provider<DataStore> downloadProvider,
                                           javax.inject.Provider<ParseResults> historyProvider,
                                           javax.inject.Provider<DownloadManager> dataProvider,
                                           javax.inject.Provider<AdPresenter> cookieProvider) {

        if(!assertionsOff && downloadProvider==null) {
            throw new AssertionError();
        }
        this.downloadProvider=downloadProvider;

        if(!assertionsOff && historyProvider==null) {
            throw new AssertionError();
        }
        this.historyProvider=historyProvider;

        if(!assertionsOff && dataProvider==null) {
            throw new AssertionError();
        }
        this.dataProvider=dataProvider;

        if(!assertionsOff && cookieProvider==null) {
            throw new AssertionError();
        }
        this.cookieProvider=cookieProvider;
    }

    /**
     * @see BrowserFragment
     */
    public static dagger.MembersInjector<BrowserFragment> create(javax.inject.Provider<DataStore> downloadProvider,
                                                javax.inject.Provider<ParseResults> historyProvider,
                                                javax.inject.Provider<DownloadManager> dataProvider,
                                                javax.inject.Provider<AdPresenter> cookieProvider) {

        // Only wraps the constructor; nothing is fetched from the providers here.
        return new BrowserFragment_MembersInjector(downloadProvider, historyProvider, dataProvider, cookieProvider);
    }

    /**
     * Injects into {@link BrowserFragment#dataStore} and other fields
     */
    @Override
    public void injectMembers(BrowserFragment instance) {
        // Rejects a null instance before any provider is queried, so no field is half-injected.
        if(instance==null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Providers are queried only here, once per field per injection.
        instance.dataStore=downloadProvider.get();
        instance.parseManager=historyProvider.get();
        instance.downloadManager=dataProvider.get();
        instance.adPresenter=cookieProvider.get();
    }
}
