// Stand-in for Facebook Audience Network's InterstitialAd (the SDK is not served), under the shrunk
// names the code calls: a() is loadAd, a(listener) setAdListener, b() show. Loading reports
// onAdLoaded on the main thread, as the SDK would; showing opens a plain placeholder dialog.
package com.facebook.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class h implements b_2 {
    private final Context context;
    private final String placementId;
    private a_2 listener;

    public h(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void a() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.a(this);
            }
        });
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    public void b() {
        new AlertDialog.Builder(context).setMessage("Ad placeholder: " + placementId)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
