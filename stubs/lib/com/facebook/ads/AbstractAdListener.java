// Stand-in for Facebook Audience Network's AbstractAdListener (the SDK is not served): empty
// callbacks of both listeners, so a subclass overrides only those it needs.
package com.facebook.ads;

public abstract class AbstractAdListener implements AdListener, InterstitialAdListener {
    @Override
    public void onError(Ad ad, AdError error) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }
}
