// Stand-in for Facebook Audience Network's AbstractAdListener (the SDK is not served): empty
// callbacks for banners and interstitials, so a subclass overrides only those it needs.
package com.facebook.ads;

public abstract class AbstractAdListener {
    public void onError(Ad ad, AdError error) {
    }

    public void onAdLoaded(Ad ad) {
    }

    public void onAdClicked(Ad ad) {
    }
}
