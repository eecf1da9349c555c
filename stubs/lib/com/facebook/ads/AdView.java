// Stand-in for Facebook Audience Network's banner AdView (the SDK is not served): a labelled
// placeholder view that reports onAdLoaded on the main thread after loadAd, as the SDK would.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class AdView extends TextView implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AbstractAdListener listener;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        setText("Ad placeholder: " + placementId);
    }

    public void setAdListener(AbstractAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            if (listener != null) {
                listener.onAdLoaded(this);
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
