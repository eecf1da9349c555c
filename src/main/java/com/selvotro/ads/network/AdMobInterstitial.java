/*
 * Wraps a Google Mobile Ads interstitial for one unit id. loadAndShow requests a default ad and
 * shows it as soon as the load succeeds.
 */
package com.selvotro.ads.network;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobInterstitial {
    private final InterstitialAd interstitial;

    public AdMobInterstitial(Context context, String unitId) {
        interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(unitId);
    }

    public void loadAndShow() {
        AdRequest adRequest = new AdRequest.Builder().build();

        interstitial.loadAd(adRequest);
        // Only onAdLoaded is overridden, so a failed load shows nothing and reports nothing to the
        // caller.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitial.show();
            }
        });
    }
}
