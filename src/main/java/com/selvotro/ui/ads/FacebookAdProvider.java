package com.selvotro.ui.ads;

import android.content.Context;
import android.view.View;

import com.facebook.ads.g;
import com.selvotro.AppConfig;

final class FacebookAdProvider extends BaseAdProvider {

    private g adView;

    /**
     * The SDK view is created here, but no events are forwarded until setListener attaches a
     * callback.
     */
    FacebookAdProvider(Context context) {
        final String placementId = new AppConfig().getFacebookPlacementId();
        adView = new g(context, placementId, com.facebook.ads.f.c);
    }

    @Override
    public View getView() {
        return adView;
    }

    @Override
    public void load() {
        adView.a();
    }

    @Override
    public void destroy() {
        adView.b();
    }

    @Override
    void setListener(AdListener listener) {
        super.setListener(listener);
        // Passing null detaches the SDK callback, which AdManager.stop relies on before destroy.
        if (listener == null) {
            adView.setAdListener(null);
        } else {
            // The callback captures this listener; replacing it needs another setListener call,
            // which installs a new SDK callback.
            adView.setAdListener(new com.facebook.ads.a_2() {
                @Override
                public void a(com.facebook.ads.b_2 ad, com.facebook.ads.c_2 error) {
                    listener.onAdFailed(FacebookAdProvider.this, error.b());
                }

                @Override
                public void a(com.facebook.ads.b_2 ad) {
                    listener.onAdLoaded(FacebookAdProvider.this);
                }

                @Override
                public void b(com.facebook.ads.b_2 ad) {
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
