/*
 * Presenter that decides whether to show a banner ad and a full-version promotion, then connects
 * the chosen ad provider to its AdManagerView. start runs this decision once, and only in trial
 * mode without premium. In that case it may ask the view for the promo, then picks a provider type
 * from AppConfig, either fixed or random. It then builds the AdMob or Facebook provider, forwards
 * that provider's loaded, failed and clicked events to the view, and passes the provider to
 * onAdDisplayed. stop clears the listener and then destroys the provider. A counter and a
 * timestamp kept in preferences limit how often the promo appears.
 */
package com.selvotro.ui.ads;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;

import com.selvotro.AppConfig;
import com.selvotro.GTAApp;
import com.selvotro.ui.base2.BasePresenter;
import com.selvotro.util.PreferenceStore;

public class AdManager extends BasePresenter<AdManagerView> {
    private static final org.slf4j.Logger log = org.slf4j.LoggerFactory.getLogger(AdManager.class);

    /**
     * Preference keys for how many times the promo has been shown and when its timer was last
     * reset.
     */
    private static final String COUNTER = "gta.banner.counter";
    private static final String LAUNCH_TIME = "gta.banner.launch_time";

    private final Context context;
    private final AppConfig adConfig;
    /**
     * Null until showAd creates a provider, and stays null when ads are off or no provider type
     * applies.
     */
    private BaseAdProvider adProvider;
    private PreferenceStore preferences;

    public AdManager(Context context) {
        this.adConfig = new AppConfig();
        this.context = context;
        preferences = new PreferenceStore(context);
    }

    public void start() {
        showAd();
    }

    public void stop() {
        // Does nothing when showAd never created a provider.
        if (adProvider != null) {
            adProvider.setListener(null);
            adProvider.destroy();
        }
    }

    private void showAd() {
        // Trial mode without premium gets the promo check and an ad; premium users and non-trial
        // runs return here with neither.
        if (!(GTAApp.isPremium() || !GTAApp.isTrialMode())) {
            // The installed-package check comes first, so shouldShowPromo, which writes
            // preferences, does not run when the full package is present.
            if (!isPackageInstalled("com.selvotro.full", context) && shouldShowPromo()) {
                view.showFullVersionPromo();
            }
        } else {
            return;
        }
        // Reached only in trial mode without premium, whether or not the promo was shown.
        adProvider = createAdProvider();
        if (adProvider == null) {
            return;
        }

        adProvider.setListener(new BaseAdProvider.AdListener() {

            @Override
            public void onAdFailed(AdProvider provider, String message) {
                view.onAdFailed(provider, message);
            }

            @Override
            public void onAdLoaded(AdProvider provider) {
                view.onAdLoaded(provider);
            }

            @Override
            public void onAdClicked(AdProvider provider) {
                view.onAdClicked(provider);
            }
        });
        view.onAdDisplayed(adProvider);
    }

    @Nullable
    private BaseAdProvider createAdProvider() {
        com.selvotro.ads.AdProvider providerType = pickProviderType();
        // A null type means no ad. This check must come before the switch, because switching on a
        // null enum throws NullPointerException.
        if (providerType == null) {
            return null;
        }
        log.debug("Ad provider: {}", providerType);
        switch (providerType) {
            // Facebook is used only when hasFacebookAccount returns true; otherwise control falls
            // through to the AD_MOB case.
            case FACEBOOK:
                if (hasFacebookAccount()) {
                    return new FacebookAdProvider(context);
                }
                // fallback to AdMob
            case AD_MOB:
                return new AdMobProvider(context);
            default:
                return null;
        }
    }

    @Nullable
    private com.selvotro.ads.AdProvider pickProviderType() {
        boolean isRandom = adConfig.useRandomProvider();
        log.debug("Random ad provider: {}", isRandom);
        return isRandom ? com.selvotro.ads.AdProvider.pickRandom()
                : adConfig.getAdProvider();
    }

    private boolean isPackageInstalled(String packagename, Context context) {
        // NameNotFoundException marks the package as absent. GET_ACTIVITIES only controls what
        // extra data is loaded.
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private boolean shouldShowPromo() {
        // The first call stores the current time and returns false. With counter 0, the promo
        // shows once three days (259,200,000 ms) have passed. For example, four days later diff is
        // 345,600,000 ms, so the method returns true, counter becomes 1 and the time resets. With
        // counter 1, it shows again after two more days (172,800,000 ms), counter becomes 2, and
        // from then on the method always returns false.
        int counter = preferences.getInt(COUNTER, 0);
        // number of displays exceeded
        if (counter > 1) {
            return false;
        }

        final long launchTime = preferences.getLong(LAUNCH_TIME, 0L);
        // no launch time specified yet
        if (launchTime == 0L) {
            preferences.putLong(LAUNCH_TIME, System.currentTimeMillis());
            return false;
        }

        final long diff = System.currentTimeMillis() - launchTime;
        // check 1st and 2nd launch
        if ((counter == 0 && diff >= 3 * 24 * 60 * 60 * 1000L) ||
                (counter == 1 && diff >= 2 * 24 * 60 * 60 * 1000L)) {
            preferences.putLong(LAUNCH_TIME, System.currentTimeMillis());
            preferences.putInt(COUNTER, ++counter);
            return true;
        }
        return false;
    }

    private boolean hasFacebookAccount() {
        // Without the GET_ACCOUNTS permission this returns true without checking accounts. With
        // the permission, it returns true only when at least one account of the Facebook login
        // type exists.
        int permStatus = android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.GET_ACCOUNTS);
        if (permStatus != PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        AccountManager manager = AccountManager.get(context);
        Account[] accounts = manager.getAccountsByType("com.facebook.auth.login");
        return accounts.length > 0;
    }
}
