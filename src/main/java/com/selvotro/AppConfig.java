package com.selvotro;

import com.selvotro.ads.AdProvider;

/**
 * Fixed settings of the app: ad providers, unit ids and intervals, and the links its screens open.
 */
public class AppConfig {
    public boolean isRandomInterstitialProvider() {
        return false;
    }

    public AdProvider getInterstitialProvider() {
        return AdProvider.fromKey("ad_mob");
    }

    public String getAdMobInterstitialId() {
        return "admob-interstitial";
    }

    public String getFacebookInterstitialId() {
        return "facebook-interstitial";
    }

    /**
     * Page views between two interstitials; 0 turns them off for that screen.
     */
    public int getBrowserAdInterval() {
        return 3;
    }

    public int getGettingAdInterval() {
        return 2;
    }

    public int getFileManagerAdInterval() {
        return 3;
    }

    public boolean useRandomProvider() {
        return false;
    }

    public AdProvider getAdProvider() {
        return AdProvider.fromKey("ad_mob");
    }

    public String getAdMobUnitId() {
        return "admob-banner";
    }

    public String getFacebookPlacementId() {
        return "facebook-banner";
    }

    public String getStorePackage() {
        return "com.selvotro.full";
    }

    public String getPrivacyPolicyUrl() {
        return "https://www.example.com/privacy-policy";
    }

    public String getFeedbackUrl() {
        return "https://www.example.com/feedback";
    }
}
