package com.selvotro.ads.network;

import android.content.Context;

import com.facebook.ads.h;

/**
 * One instance per display attempt, built with the unit id AdPresenter resolves for FACEBOOK.
 */
public class FacebookInterstitial {
    private final h interstitial;

    public FacebookInterstitial(Context context, String unitId) {
        interstitial = new h(context, unitId);
    }

    public void loadAndShow() {
        interstitial.a();

        interstitial.a(new com.facebook.ads.a_2() {
            @Override
            public void a(com.facebook.ads.b_2 ad) {
                interstitial.b();
            }
        });
    }
}
