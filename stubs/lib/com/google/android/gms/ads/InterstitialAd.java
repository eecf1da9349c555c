// Stand-in for Google Mobile Ads' InterstitialAd (play-services-ads is not served): loadAd reports
// onAdLoaded on the main thread, as the SDK would, and show opens a plain placeholder dialog.
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    private final Context context;
    private String unitId;
    private AdListener listener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdLoaded();
            }
        });
    }

    public void show() {
        new AlertDialog.Builder(context).setMessage("Ad placeholder: " + unitId)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
