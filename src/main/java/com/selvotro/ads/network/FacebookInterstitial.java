/*
 * Wraps a Facebook Audience Network interstitial for one placement id. loadAndShow starts a load
 * and shows the ad from the onAdLoaded callback; no other callback is overridden.
 */
package com.selvotro.ads.network;

import android.content.Context;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAd;

public class FacebookInterstitial {
    private final InterstitialAd interstitial;

    public FacebookInterstitial(Context context, String unitId) {
        interstitial = new InterstitialAd(context, unitId);
    }

    public void loadAndShow() {
        interstitial.loadAd();

        interstitial.setAdListener(new AbstractAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                interstitial.show();
            }
        });
    }
}
