// Stand-in for Facebook Audience Network's AdSize (the SDK is not served), with the one size the
// app uses: the banner 50 dp high.
package com.facebook.ads;

public final class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
