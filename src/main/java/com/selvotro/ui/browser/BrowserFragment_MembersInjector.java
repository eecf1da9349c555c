/*
 * Dagger members injector for BrowserFragment that holds one Provider per injected field. create
 * is the factory entry point and simply calls the constructor. injectMembers pulls a value from
 * each provider and writes it into the fragment's package-visible fields. Whether each call
 * returns a shared or a new instance depends on how the provider is scoped.
 */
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
     * Always true, so every null check in the constructor short-circuits and null providers are
     * accepted; a null provider only surfaces as a NullPointerException when injectMembers calls
     * get on it.
     */
    private static final boolean assertionsOff=true;
    private final javax.inject.Provider<DataStore> dataStoreProvider;
    private final javax.inject.Provider<ParseResults> parseResultsProvider;
    private final javax.inject.Provider<DownloadManager> downloadManagerProvider;
    private final javax.inject.Provider<AdPresenter> adPresenterProvider;

    public BrowserFragment_MembersInjector(javax.inject.Provider<DataStore> dataStoreProvider,
                                           javax.inject.Provider<ParseResults> parseResultsProvider,
                                           javax.inject.Provider<DownloadManager> downloadManagerProvider,
                                           javax.inject.Provider<AdPresenter> adPresenterProvider) {

        if(!assertionsOff && dataStoreProvider==null) {
            throw new AssertionError();
        }
        this.dataStoreProvider=dataStoreProvider;

        if(!assertionsOff && parseResultsProvider==null) {
            throw new AssertionError();
        }
        this.parseResultsProvider=parseResultsProvider;

        if(!assertionsOff && downloadManagerProvider==null) {
            throw new AssertionError();
        }
        this.downloadManagerProvider=downloadManagerProvider;

        if(!assertionsOff && adPresenterProvider==null) {
            throw new AssertionError();
        }
        this.adPresenterProvider=adPresenterProvider;
    }

    /**
     * @see BrowserFragment
     */
    public static dagger.MembersInjector<BrowserFragment> create(javax.inject.Provider<DataStore> dataStoreProvider,
                                                javax.inject.Provider<ParseResults> parseResultsProvider,
                                                javax.inject.Provider<DownloadManager> downloadManagerProvider,
                                                javax.inject.Provider<AdPresenter> adPresenterProvider) {

        // Returns a new injector on every call; nothing is cached.
        return new BrowserFragment_MembersInjector(dataStoreProvider, parseResultsProvider, downloadManagerProvider, adPresenterProvider);
    }

    /**
     * Injects into {@link BrowserFragment#dataStore} and other fields
     */
    @Override
    public void injectMembers(BrowserFragment instance) {
        // A null fragment is rejected before any provider is asked for a value.
        if(instance==null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Fields are filled in this order: dataStore, parseResults, downloadManager, adPresenter.
        // If a provider throws, the fields after it keep their previous values.
        instance.dataStore=dataStoreProvider.get();
        instance.parseResults=parseResultsProvider.get();
        instance.downloadManager=downloadManagerProvider.get();
        instance.adPresenter=adPresenterProvider.get();
    }
}
