/*
 * Wraps an AdMob smart-banner AdView as an AdProvider. The constructor creates the view with the
 * unit id from AppConfig. It then installs an AdMob listener that turns load failures, loads and
 * clicks into BaseAdProvider.AdListener calls. load sends a new default AdRequest, and destroy
 * releases the AdView. getView always returns the same view, for placement in a layout.
 */
package com.selvotro.ui.ads;

import android.content.Context;
import android.view.View;

import com.selvotro.AppConfig;
import com.selvotro.util.NullSafeUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

final class AdMobProvider extends BaseAdProvider {
    private AdView adView;

    AdMobProvider(Context context) {
        initAdView(context);
    }

    private void initAdView(Context context) {
        final String adUnitId = new AppConfig().getAdMobUnitId();
        adView = new AdView(context);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(adUnitId);
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int error) {
                // getListener() is read when the event fires, so a listener set or cleared through
                // setListener after construction governs later events.
                NullSafeUtils.acceptIfNotNull(getListener(), listener -> notifyFailed(error, listener));
            }

            private void notifyFailed(int error, BaseAdProvider.AdListener listener) {
                listener.onAdFailed(AdMobProvider.this, errorMessage(error));
            }

            private void notifyLoaded(BaseAdProvider.AdListener listener) {
                listener.onAdLoaded(AdMobProvider.this);
            }

            @Override
            public void onAdLoaded() {
                NullSafeUtils.acceptIfNotNull(getListener(), listener -> notifyLoaded(listener));
            }

            private void notifyClicked(BaseAdProvider.AdListener listener) {
                listener.onAdClicked(AdMobProvider.this);
            }

            @Override
            public void onAdClicked() {
                NullSafeUtils.acceptIfNotNull(getListener(), listener -> notifyClicked(listener));
            }
        });
    }

    @Override
    public View getView() {
        return adView;
    }

    @Override
    public void load() {
        // Each call builds a new request with no extra options.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public void destroy() {
        adView.destroy();
    }

    private String errorMessage(int error) {
        // Turns AdMob's integer error codes into short text for onAdFailed. Any code other than
        // the four named constants becomes "Unknown error".
        switch (error) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                return "Internal error";
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                return "Invalid request";
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                return "Network error";
            case AdRequest.ERROR_CODE_NO_FILL:
                return "No fill";
            default:
                return "Unknown error";
        }
    }

    @Override
    public String getName() {
        return "AdMob";
    }
}
