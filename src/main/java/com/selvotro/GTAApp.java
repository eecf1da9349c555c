package com.selvotro;

import android.app.Application;

import com.selvotro.license.LicenseCallback;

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
        adsForced = !licenced;
        adFree = licenced;
        premium = licenced;
        trialMode = !licenced;
    }

    @Override
    public void onCheckFinished() {
        log.debug("License check finished, premium: {}", premium);
    }
}
