/*
 * Decides when to show a full-screen interstitial ad, then shows it. maybeShowAd first checks the
 * app-wide ad-free and forced flags, then advances a view counter for each trigger, kept in the
 * preference store. Only when both allow it does it pick a provider, at random or from config. It
 * then looks up that provider's unit id and hands off to the matching network wrapper, which loads
 * and shows the ad on its own.
 */
package com.selvotro.ads;

import android.content.Context;

import com.selvotro.AppConfig;
import com.selvotro.GTAApp;
import com.selvotro.ads.network.AdMobInterstitial;
import com.selvotro.ads.network.FacebookInterstitial;
import com.selvotro.util.PreferenceStore;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.LoggerFactory;

public class AdPresenter {
    private static final org.slf4j.Logger log = LoggerFactory.getLogger(AdPresenter.class);
    private final PreferenceStore prefs;
    private final AppConfig config;

    public AdPresenter(PreferenceStore prefs, AppConfig config) {
        this.prefs = prefs;
        this.config = config;
    }

    public enum AdTrigger {
        BROWSER,
        GETTING,
        FILE_MANAGER
    }

    public void maybeShowAd(Context context, AdTrigger adPageView) {
        // && binds tighter than ||. Short-circuiting means shouldShowAd, and so the counter, is
        // not touched while the app is ad-free and ads are not forced.
        if (!GTAApp.isAdsForced() && GTAApp.isAdFree() || !shouldShowAd(adPageView)) {
            return;
        }
        showProvider(pickProvider(), context);
    }

    private AdProvider pickProvider() {
        boolean random = config.isRandomInterstitialProvider();
        log.debug("Random interstitial ad provider: {}", random);
        return random ? AdProvider.pickRandom() : config.getInterstitialProvider();
    }

    private void showProvider(AdProvider provider, Context context) {
        String unitId = getUnitId(provider);

        // A null provider from config gives a null id here, so this return also keeps the switch
        // below from running on null.
        if (StringUtils.isEmpty(unitId)) {
            return;
        }

        switch (provider) {
            case AD_MOB:
                AdMobInterstitial adMobInterstitial = new AdMobInterstitial(context, unitId);
                adMobInterstitial.loadAndShow();
                break;
            case FACEBOOK:
                FacebookInterstitial facebookInterstitial = new FacebookInterstitial(context, unitId);
                facebookInterstitial.loadAndShow();
                break;
        }
    }

    private String getUnitId(AdProvider provider) {
        if (provider == null) {
            return null;
        }

        switch (provider) {
            case AD_MOB:
                return config.getAdMobInterstitialId();
            case FACEBOOK:
                return config.getFacebookInterstitialId();
            default:
                return null;
        }
    }

    // Counts page views per trigger; the counter resets once the configured interval is reached.
    private boolean shouldShowAd(AdTrigger trigger) {
        long interval;

        switch (trigger) {
            case BROWSER:
                interval = config.getBrowserAdInterval();
                break;
            case GETTING:
                interval = config.getGettingAdInterval();
                break;
            case FILE_MANAGER:
                interval = config.getFileManagerAdInterval();
                break;
            default:
                return false;
        }

        if (interval == 0) {
            return false;
        }

        // The key uses the enum constant name, e.g. page_views_BROWSER, so renaming a constant
        // starts its count again from zero.
        String key = "page_views_" + trigger;
        int views = prefs.getInt(key, 0);
        int newViews = views + 1;
        // With interval 3 the stored value goes 0, 1, 2, 3. The fourth call sees 3 <= 3, returns
        // true and stores 0, so an ad comes every interval + 1 calls.
        boolean showAd = interval <= views;

        if (showAd) {
            newViews = 0;
        }

        prefs.putInt(key, newViews);

        return showAd;
    }
}
