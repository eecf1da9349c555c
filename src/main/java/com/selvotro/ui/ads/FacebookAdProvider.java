/*
 * Wraps a Facebook Audience Network banner AdView, 50 dp high, as an AdProvider, using the
 * placement id from AppConfig. It subscribes to SDK events only inside setListener. Events
 * therefore reach whichever listener was set last, and nothing is subscribed before the first
 * call.
 */
package com.selvotro.ui.ads;

import android.content.Context;
import android.view.View;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.selvotro.AppConfig;

final class FacebookAdProvider extends BaseAdProvider {

    private AdView adView;

    FacebookAdProvider(Context context) {
        final String placementId = new AppConfig().getFacebookPlacementId();
        adView = new AdView(context, placementId, AdSize.BANNER_HEIGHT_50);
    }

    @Override
    public View getView() {
        return adView;
    }

    @Override
    public void load() {
        adView.loadAd();
    }

    @Override
    public void destroy() {
        adView.destroy();
    }

    @Override
    void setListener(AdListener listener) {
        // The base slot is updated as well, so getListener stays in step. A null listener removes
        // the SDK callback, which is what AdManager.stop passes before destroy.
        super.setListener(listener);
        if (listener == null) {
            adView.setAdListener(null);
        } else {
            adView.setAdListener(new AbstractAdListener() {
                @Override
                public void onError(Ad ad, AdError error) {
                    // This uses the listener captured from this setListener call, not one read
                    // later. A later setListener replaces the whole SDK listener.
                    listener.onAdFailed(FacebookAdProvider.this, error.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    listener.onAdLoaded(FacebookAdProvider.this);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    listener.onAdClicked(FacebookAdProvider.this);
                }
            });
        }
    }

    @Override
    public String getName() {
        return "Facebook";
    }

}
