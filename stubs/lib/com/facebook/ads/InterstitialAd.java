// Stand-in for Facebook Audience Network's InterstitialAd (the SDK is not served). loadAd reports
// onAdLoaded on the main thread, as the SDK would; show opens a plain placeholder dialog.
package com.facebook.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final Context context;
    private final String placementId;
    private AbstractAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdLoaded(this);
            }
        });
    }

    public void setAdListener(AbstractAdListener listener) {
        this.listener = listener;
    }

    public boolean show() {
        new AlertDialog.Builder(context).setMessage("Ad placeholder: " + placementId)
                .setPositiveButton(android.R.string.ok, null).show();
        return true;
    }
}
