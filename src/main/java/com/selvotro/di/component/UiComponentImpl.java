package com.selvotro.di.component;

import android.content.Context;

import com.selvotro.AppConfig;
import com.selvotro.GTAApp;
import com.selvotro.GTAAppMembersInjector;
import com.selvotro.ads.AdPresenter;
import com.selvotro.b.b.gta.ReceiverApi;
import com.selvotro.b.b.gta.ReceiverCloudFactory;
import com.selvotro.cloud2.UploadManager;
import com.selvotro.di.module.AppServicesModule;
import com.selvotro.di.module.AppServicesModule_ProvideAppConfigFactory;
import com.selvotro.di.module.AppServicesModule_ProvideDatabaseHelperFactory;
import com.selvotro.di.module.AppServicesModule_ProvideDownloadDaoFactory;
import com.selvotro.di.module.AppServicesModule_ProvideDownloadRepositoryFactory;
import com.selvotro.di.module.AppServicesModule_ProvideDownloaderFactory;
import com.selvotro.di.module.AppServicesModule_ProvideNotificationHelperFactory;
import com.selvotro.di.module.AppServicesModule_ProvidePreferencesFactory;
import com.selvotro.di.module.AppServicesModule_ProvideSettingsRepositoryFactory;
import com.selvotro.di.module.TrackerModule;
import com.selvotro.di.module.TrackerModule_ProvideTrackerFactory;
import com.selvotro.download.DownloadManager;
import com.selvotro.fs.AutoplaySettings;
import com.selvotro.fs.AutoplaySettingsFactory;
import com.selvotro.fs.DataStore;
import com.selvotro.fs.DatabaseHelper;
import com.selvotro.fs.DownloadCounter;
import com.selvotro.parser.ParseResults;
import com.selvotro.ui.MainActivity;
import com.selvotro.ui.MainActivityMembersInjector;
import com.selvotro.ui.browser.BrowserFragment;
import com.selvotro.ui.browser.BrowserFragment_MembersInjector;
import com.selvotro.ui.filemanager.FileManagerFragment;
import com.selvotro.ui.filemanager.FileManagerFragmentMembersInjector;
import com.selvotro.ui.getall.GetAllFragment;
import com.selvotro.ui.getall.GetAllFragmentInjector;
import com.selvotro.ui.getall.tabs.TabFragment;
import com.selvotro.ui.getall.tabs.TabFragmentInjector;
import com.selvotro.ui.getting.GettingFragment;
import com.selvotro.ui.getting.GettingFragmentInjector;
import com.selvotro.ui.getting.GettingPresenter;
import com.selvotro.ui.getting.GettingPresenterFactory;
import com.selvotro.ui.getting.RateAppDialogFragment;
import com.selvotro.ui.getting.RateAppDialogFragmentInjector;
import com.selvotro.ui.getting.state.GettingStatus;
import com.selvotro.ui.getting.state.GettingStatusFactory;
import com.selvotro.ui.settings.SettingsFragment;
import com.selvotro.ui.settings.SettingsFragmentMembersInjector;
import com.selvotro.ui.settings.SettingsPresenter;
import com.selvotro.ui.settings.SettingsPresenterFactory;
import com.selvotro.ui.settings.appinfo.AppInfoActivity;
import com.selvotro.ui.settings.appinfo.AppInfoMembersInjector;
import com.selvotro.ui.settings.folderchooser.FolderChooserActivity;
import com.selvotro.ui.settings.folderchooser.FolderChooserMembersInjector;
import com.selvotro.ui.settings.folderchooser.FolderChooserPresenter;
import com.selvotro.ui.settings.folderchooser.FolderChooserPresenterFactory;
import com.selvotro.ui.settings.folderchooser.source.FolderRepository;
import com.selvotro.ui.settings.folderchooser.source.FolderRepositoryFactory;
import com.selvotro.ui.settings.store.FileNameResolver;
import com.selvotro.ui.settings.store.FileNameResolverFactory;
import com.selvotro.ui.settings.store.SettingsStore;
import com.selvotro.ui.settings.store.SettingsStoreFactory;
import com.selvotro.ui.uploads.UploadsFragment;
import com.selvotro.ui.uploads.UploadsFragmentMembersInjector;
import com.selvotro.util.AccountHelper;
import com.selvotro.util.AccountHelperFactory;
import com.selvotro.util.PreferenceStore;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds the UI dependency graph and fills the injected fields of the app, its activities and its
 * fragments. initialize wires providers from three sources: the parent ContextComponent for
 * Context, AppServicesModule for shared services, and TrackerModule for ParseResults. Each inject
 * method then hands its target to the matching members injector. Providers wrapped with
 * DoubleCheck.provider hold one instance per UiComponentImpl, so objects injected through one
 * component share them. The order of assignments in initialize matters, because each create call
 * reads provider fields already set.
 */
@SuppressWarnings("unchecked")
public final class UiComponentImpl implements UiComponent {
    /**
     * Set to true in the static block, so the constructor never checks the builder for null. The
     * builder only ever passes itself in any case.
     */
    private static final boolean assertionsDisabled;
    /**
     * Field order does not follow build order: initialize assigns getAllFragmentInjector near its
     * end, after the providers it reads.
     */
    private MembersInjector<GetAllFragment> getAllFragmentInjector;
    private Provider<DownloadCounter> downloadCounterProvider;
    private Provider<GettingStatus> gettingStatusProvider;
    private Provider<GettingPresenter> gettingPresenterProvider;
    private MembersInjector<GettingFragment> gettingFragmentInjector;
    private MembersInjector<AppInfoActivity> appInfoInjector;
    private MembersInjector<RateAppDialogFragment> rateAppDialogInjector;
    private Provider<Context> contextProvider;
    private Provider<DatabaseHelper> databaseHelperProvider;
    private Provider<DataStore> dataStoreProvider;
    private Provider<UploadManager> uploadManagerProvider;
    private Provider<DownloadManager> downloadManagerProvider;
    private MembersInjector<GTAApp> gtaAppInjector;
    private Provider<AppConfig> appConfigProvider;
    private MembersInjector<MainActivity> mainActivityInjector;
    private Provider<SettingsStore> settingsStoreProvider;
    private Provider<AutoplaySettings> autoplaySettingsProvider;
    private Provider<FileNameResolver> fileNameResolverProvider;
    private Provider<AccountHelper> accountHelperProvider;
    private Provider<ReceiverApi> receiverApiProvider;
    private Provider<SettingsPresenter> settingsPresenterProvider;
    private MembersInjector<SettingsFragment> settingsFragmentInjector;
    private Provider<FolderRepository> folderRepositoryProvider;
    private Provider<FolderChooserPresenter> folderChooserPresenterProvider;
    private MembersInjector<FolderChooserActivity> folderChooserInjector;
    private Provider<ParseResults> parseResultsProvider;
    private Provider<PreferenceStore> preferenceStoreProvider;
    private Provider<AdPresenter> adPresenterProvider;
    private MembersInjector<BrowserFragment> browserFragmentInjector;
    private MembersInjector<FileManagerFragment> fileManagerFragmentInjector;
    private MembersInjector<UploadsFragment> uploadsFragmentInjector;
    private MembersInjector<TabFragment> tabFragmentInjector;

    static {
        assertionsDisabled = true;
    }

    private UiComponentImpl(UiComponentBuilder builder) {
        if (!assertionsDisabled && builder == null) {
            throw new AssertionError();
        } else {
            initialize(builder);
        }
    }

    public static UiComponentBuilder builder() {
        return new UiComponentBuilder();
    }

    private void initialize(final UiComponentBuilder builder) {
        // Context comes from the parent component
        this.contextProvider = new Factory() {
            // Captured once from the builder. The anonymous factory keeps no Context of its own
            // and asks the parent each time get() runs.
            private final ContextComponent contextComponent = builder.contextComponent;

            public Object get() {
                return context();
            }

            public Context context() {
                // If the parent returns null, this throws a NullPointerException with the given
                // message, so null is never passed on to the providers built on it.
                return Preconditions.checkNotNull(contextComponent.context(), "Cannot return null from a non-@Nullable component method");
            }
        };
        // Start of a chain: DataStore takes Context and DatabaseHelper, and UploadManager takes
        // DataStore, so these lines must stay in this order; a create call placed above its inputs
        // would receive null fields. Each provider is wrapped, so the first value it yields is
        // kept and returned on later calls for this component.
        this.databaseHelperProvider = dagger.internal.DoubleCheck.provider(AppServicesModule_ProvideDatabaseHelperFactory.create(builder.appServicesModule, contextProvider));
        this.dataStoreProvider = dagger.internal.DoubleCheck.provider(AppServicesModule_ProvideDownloadDaoFactory.create(builder.appServicesModule, contextProvider, databaseHelperProvider));
        this.uploadManagerProvider = dagger.internal.DoubleCheck.provider(AppServicesModule_ProvideDownloadRepositoryFactory.create(builder.appServicesModule, dataStoreProvider));
        // DownloadManager takes only the module and Context, but it must stay above the injectors
        // that read downloadManagerProvider.
        this.downloadManagerProvider = dagger.internal.DoubleCheck.provider(AppServicesModule_ProvideNotificationHelperFactory.create(builder.appServicesModule, contextProvider));
        // GTAApp receives the cached UploadManager and DownloadManager; only inject(GTAApp) uses
        // this injector.
        this.gtaAppInjector = GTAAppMembersInjector.create(uploadManagerProvider, downloadManagerProvider);
        // AppConfig takes only the module and is cached like the services above. MainActivity,
        // AppInfoActivity, RateAppDialogFragment and AdPresenter all read it through this one
        // provider.
        this.appConfigProvider = dagger.internal.DoubleCheck.provider(AppServicesModule_ProvideAppConfigFactory.create(builder.appServicesModule));
        this.mainActivityInjector = MainActivityMembersInjector.create(uploadManagerProvider, appConfigProvider);
        // These factories are used as create() returns them, without the DoubleCheck.provider call the
        // providers above go through.
        this.settingsStoreProvider = SettingsStoreFactory.create(contextProvider);
        this.autoplaySettingsProvider = AutoplaySettingsFactory.create(contextProvider);
        this.fileNameResolverProvider = FileNameResolverFactory.create(contextProvider);
        this.accountHelperProvider = AccountHelperFactory.createFactory(contextProvider);
        this.receiverApiProvider = ReceiverCloudFactory.create(contextProvider);
        // noOp() means no field injection runs on the presenter after construction; all six
        // dependencies arrive through the factory. Five of them are unwrapped, while
        // dataStoreProvider hands over the cached DataStore. settingsPresenterProvider is not
        // wrapped either, so no SettingsPresenter is kept at this level.
        this.settingsPresenterProvider = SettingsPresenterFactory.create(MembersInjectors.noOp(), settingsStoreProvider, autoplaySettingsProvider, fileNameResolverProvider, dataStoreProvider, accountHelperProvider, receiverApiProvider);
        this.settingsFragmentInjector = SettingsFragmentMembersInjector.create(settingsPresenterProvider);
        // The folder repository receives the cached DataStore and DatabaseHelper providers that
        // the rest of this component uses.
        this.folderRepositoryProvider = FolderRepositoryFactory.create(dataStoreProvider, databaseHelperProvider);
        this.folderChooserPresenterProvider = FolderChooserPresenterFactory.create(MembersInjectors.noOp(), folderRepositoryProvider);
        this.folderChooserInjector = FolderChooserMembersInjector.create(folderChooserPresenterProvider);
        // Yields ParseResults from the TrackerModule.
        this.parseResultsProvider = dagger.internal.DoubleCheck.provider(TrackerModule_ProvideTrackerFactory.create(builder.trackerModule));
        // Not wrapped, so nothing here keeps a PreferenceStore. The AdPresenter and
        // DownloadCounter built from it are cached instead.
        this.preferenceStoreProvider = AppServicesModule_ProvidePreferencesFactory.create(builder.appServicesModule, contextProvider);
        // AdPresenter needs both PreferenceStore and AppConfig, so this line must stay below both
        // assignments; three injectors below take it.
        this.adPresenterProvider = dagger.internal.DoubleCheck.provider(AppServicesModule_ProvideDownloaderFactory.create(builder.appServicesModule, preferenceStoreProvider, appConfigProvider));
        // These four injectors read only providers assigned above. TabFragment and GetAllFragment
        // take the same three providers in the same order.
        this.browserFragmentInjector = BrowserFragment_MembersInjector.create(dataStoreProvider, parseResultsProvider, downloadManagerProvider, adPresenterProvider);
        this.fileManagerFragmentInjector = FileManagerFragmentMembersInjector.create(dataStoreProvider, uploadManagerProvider, adPresenterProvider);
        this.uploadsFragmentInjector = UploadsFragmentMembersInjector.create(uploadManagerProvider, dataStoreProvider);
        this.tabFragmentInjector = TabFragmentInjector.create(parseResultsProvider, dataStoreProvider, downloadManagerProvider);
        this.getAllFragmentInjector = GetAllFragmentInjector.create(parseResultsProvider, dataStoreProvider, downloadManagerProvider);
        // DownloadCounter is cached per component, so every GettingStatus made by the unwrapped
        // factory below draws on the same counter.
        this.downloadCounterProvider = dagger.internal.DoubleCheck.provider(AppServicesModule_ProvideSettingsRepositoryFactory.create(builder.appServicesModule, preferenceStoreProvider));
        this.gettingStatusProvider = GettingStatusFactory.create(downloadCounterProvider);
        // Neither GettingStatus nor GettingPresenter is cached here, and noOp() skips field
        // injection on the presenter.
        this.gettingPresenterProvider = GettingPresenterFactory.create(MembersInjectors.noOp(), gettingStatusProvider);
        // GettingFragment also takes the cached DownloadManager and AdPresenter.
        this.gettingFragmentInjector = GettingFragmentInjector.create(downloadManagerProvider, gettingPresenterProvider, adPresenterProvider);
        this.appInfoInjector = AppInfoMembersInjector.create(appConfigProvider);
        this.rateAppDialogInjector = RateAppDialogFragmentInjector.create(appConfigProvider);
    }

    /**
     * Fills GTAApp's injected members with this component's UploadManager and DownloadManager.
     * Every inject method below works the same way with its own injector.
     */
    public void inject(GTAApp application) {
        gtaAppInjector.injectMembers(application);
    }

    public void inject(MainActivity mainActivity) {
        mainActivityInjector.injectMembers(mainActivity);
    }

    public void inject(SettingsFragment settingsFragment) {
        settingsFragmentInjector.injectMembers(settingsFragment);
    }

    public void inject(FolderChooserActivity folderChooserActivity) {
        folderChooserInjector.injectMembers(folderChooserActivity);
    }

    /**
     * A BrowserFragment and a FileManagerFragment injected through the same component receive the
     * same DataStore and AdPresenter, because both injectors read the same cached providers.
     */
    public void inject(BrowserFragment browserFragment) {
        browserFragmentInjector.injectMembers(browserFragment);
    }

    public void inject(FileManagerFragment fileManagerFragment) {
        fileManagerFragmentInjector.injectMembers(fileManagerFragment);
    }

    public void inject(UploadsFragment uploadsFragment) {
        uploadsFragmentInjector.injectMembers(uploadsFragment);
    }

    public void inject(TabFragment tabFragment) {
        tabFragmentInjector.injectMembers(tabFragment);
    }

    public void inject(GetAllFragment getAllFragment) {
        getAllFragmentInjector.injectMembers(getAllFragment);
    }

    public void inject(GettingFragment gettingFragment) {
        gettingFragmentInjector.injectMembers(gettingFragment);
    }

    public void inject(AppInfoActivity appInfoActivity) {
        appInfoInjector.injectMembers(appInfoActivity);
    }

    public void inject(RateAppDialogFragment rateAppDialogFragment) {
        rateAppDialogInjector.injectMembers(rateAppDialogFragment);
    }

    public static final class UiComponentBuilder {
        private AppServicesModule appServicesModule;
        private TrackerModule trackerModule;
        private ContextComponent contextComponent;

        private UiComponentBuilder() {
        }

        /**
         * AppServicesModule has no setter, so a new default is always used. TrackerModule is
         * defaulted only when setTrackerModule was not called.
         */
        public UiComponent build() {
            if (appServicesModule == null) {
                this.appServicesModule = new AppServicesModule();
            }

            if (trackerModule == null) {
                this.trackerModule = new TrackerModule();
            }

            // The parent is the one required input: without it, the Context provider would have
            // nothing to ask, so build() throws IllegalStateException. By that point the defaults
            // above are already stored on the builder.
            if (contextComponent == null) {
                throw new IllegalStateException(ContextComponent.class.getCanonicalName() + " must be set");
            } else {
                return new UiComponentImpl(this);
            }
        }

        public UiComponentBuilder setTrackerModule(TrackerModule trackerModule) {
            // Null is rejected here at once; ComponentFactory passes a new TrackerModule, the same
            // as the default.
            this.trackerModule = Preconditions.checkNotNull(trackerModule);
            return this;
        }

        public UiComponentBuilder setContextComponent(ContextComponent contextComponent) {
            // The only way to set the parent; ComponentFactory.uiComponent passes its argument
            // through here.
            this.contextComponent = Preconditions.checkNotNull(contextComponent);
            return this;
        }
    }
}
