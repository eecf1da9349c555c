package com.selvotro.ui.browser;

import com.selvotro.ads.AdPresenter;
import com.selvotro.fs.DataStore;
import com.selvotro.download.DownloadManager;
import com.selvotro.parser.ParseManager;

/**
 * @see BrowserFragment
 */
public final class BrowserFragment_MembersInjector implements a.a_2<BrowserFragment> {
    /**
     * Always true, so the null checks in the constructor never run and a null provider is only
     * noticed when injection calls it.
     */
    private static final boolean assertionsOff=true;
    /**
     * Field names do not match their types: downloadProvider supplies DataStore, historyProvider
     * ParseManager, dataProvider DownloadManager and cookieProvider AdPresenter.
     */
    private final javax.a.a_2<DataStore> downloadProvider;
    private final javax.a.a_2<ParseManager> historyProvider;
    private final javax.a.a_2<DownloadManager> dataProvider;
    private final javax.a.a_2<AdPresenter> cookieProvider;

    public BrowserFragment_MembersInjector(javax.a.a_2<DataStore> downloadProvider,
                                           javax.a.a_2<ParseManager> historyProvider,
                                           javax.a.a_2<DownloadManager> dataProvider,
                                           javax.a.a_2<AdPresenter> cookieProvider) {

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
    public static a.a_2<BrowserFragment> create(javax.a.a_2<DataStore> downloadProvider,
                                                javax.a.a_2<ParseManager> historyProvider,
                                                javax.a.a_2<DownloadManager> dataProvider,
                                                javax.a.a_2<AdPresenter> cookieProvider) {

        // Only wraps the constructor; nothing is fetched from the providers here.
        return new BrowserFragment_MembersInjector(downloadProvider, historyProvider, dataProvider, cookieProvider);
    }

    /**
     * Injects into {@link BrowserFragment#dataStore} and other fields
     */
    @Override
    public void a(BrowserFragment instance) {
        // Rejects a null instance before any provider is queried, so no field is half-injected.
        if(instance==null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Providers are queried only here, once per field per injection.
        instance.dataStore=downloadProvider.b();
        instance.parseManager=historyProvider.b();
        instance.downloadManager=dataProvider.b();
        instance.adPresenter=cookieProvider.b();
    }
}
