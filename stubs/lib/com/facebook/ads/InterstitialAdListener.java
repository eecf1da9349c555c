// Stand-in for Facebook Audience Network's InterstitialAdListener (the SDK is not served). The
// SDK's own callbacks for an interstitial shown and dismissed are left out: the app uses none.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
}
