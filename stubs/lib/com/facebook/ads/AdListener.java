// Stand-in for Facebook Audience Network's AdListener (the SDK is not served), with the callbacks
// the app uses.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);
}
