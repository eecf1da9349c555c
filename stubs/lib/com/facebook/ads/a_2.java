// Stand-in for Facebook Audience Network's AbstractAdListener (the SDK is not served), under the
// shrunk names the code calls: a(ad, error) is onError, a(ad) onAdLoaded, b(ad) onAdClicked.
package com.facebook.ads;

public abstract class a_2 {
    public void a(b_2 ad, c_2 error) {
    }

    public void a(b_2 ad) {
    }

    public void b(b_2 ad) {
    }
}
