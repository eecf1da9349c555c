/*
 * Each GTAApp start builds the dependency components, injects the app's own fields, opens the
 * DBFlow history database and hands a database-backed store to HistoryManager, then starts the
 * licence check. The check reports back to this same object through onLicenseResult and
 * onCheckFinished. The four static licence flags are shared by all code in the process and keep
 * their start values until a verdict comes.
 */
package com.selvotro;

import android.app.Application;
import android.content.Context;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.selvotro.cloud2.UploadManager;
import com.selvotro.di.ComponentFactory;
import com.selvotro.di.component.FragmentComponent;
import com.selvotro.di.component.UiComponent;
import com.selvotro.download.DownloadManager;
import com.selvotro.history.HistoryManager;
import com.selvotro.history.db.DbHistoryStore;
import com.selvotro.history.db2.HistoryDatabase;
import com.selvotro.license.LicenseCallback;
import com.selvotro.license.LicenseCheck;

/**
 * Holds the licence state that the ad code reads. Until a verdict arrives, and whenever the check
 * ends without one, the app runs as unlicensed: ads forced, not ad-free, not premium, trial mode.
 */
public class GTAApp extends Application implements LicenseCallback {
    private static final org.slf4j.Logger log = org.slf4j.LoggerFactory.getLogger(GTAApp.class);

    private static boolean adsForced = true;
    private static boolean adFree;
    private static boolean premium;
    private static boolean trialMode = true;

    /**
     * These fields are package-private so that GTAAppMembersInjector, in the same package, can
     * assign them.
     */
    UploadManager uploadManager;
    DownloadManager downloadManager;

    private UiComponent uiComponent;
    private FragmentComponent fragmentComponent;

    /**
     * The app object behind any of its contexts; activities and fragments reach the components
     * through it.
     */
    public static GTAApp get(Context context) {
        // The cast only succeeds when the manifest names GTAApp as the application class; with any
        // other class it throws ClassCastException.
        return (GTAApp) context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The UI component is built around a context component that wraps this app. It has to
        // exist before inject(this) runs.
        uiComponent = ComponentFactory.uiComponent(ComponentFactory.contextComponent(this));
        fragmentComponent = ComponentFactory.fragmentComponent();
        uiComponent.inject(this);

        // FlowManager is set up with the database holder before the history store is created.
        FlowManager.init(this, new HistoryDatabase.Holder());
        new HistoryManager.Initializer().init(new DbHistoryStore(this));

        // This runs last, after the components and history are ready. The flags keep their
        // unlicensed defaults until the callback arrives.
        new LicenseCheck(this).start(this);
    }

    public UiComponent getUiComponent() {
        return uiComponent;
    }

    public FragmentComponent getFragmentComponent() {
        return fragmentComponent;
    }

    public static boolean isAdsForced() {
        return adsForced;
    }

    public static boolean isAdFree() {
        return adFree;
    }

    public static boolean isPremium() {
        return premium;
    }

    public static boolean isTrialMode() {
        return trialMode;
    }

    @Override
    public void onLicenseResult(boolean licenced) {
        // All four flags follow from the one verdict. true gives adsForced false, adFree true,
        // premium true and trialMode false; false gives the reverse.
        adsForced = !licenced;
        adFree = licenced;
        premium = licenced;
        trialMode = !licenced;
    }

    @Override
    public void onCheckFinished() {
        // This only logs. A check that ends without a verdict leaves the flags as they were.
        log.debug("License check finished, premium: {}", premium);
    }
}
