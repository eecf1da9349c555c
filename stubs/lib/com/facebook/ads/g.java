// Stand-in for Facebook Audience Network's banner AdView (the SDK is not served), under the shrunk
// names the code calls: a() is loadAd, b() destroy. A labelled placeholder view that reports
// onAdLoaded on the main thread after a(), as the SDK would.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class g extends TextView implements b_2 {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private a_2 listener;

    public g(Context context, String placementId, f size) {
        super(context);
        setText("Ad placeholder: " + placementId);
    }

    public void setAdListener(a_2 listener) {
        this.listener = listener;
    }

    public void a() {
        handler.post(() -> {
            if (listener != null) {
                listener.a(this);
            }
        });
    }

    public void b() {
        handler.removeCallbacksAndMessages(null);
    }
}
