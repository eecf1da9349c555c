/*
 * Adds one replaceable listener slot to AdProvider. Subclasses read the slot or override
 * setListener to forward their ad view's events, and setting null clears it.
 */
package com.selvotro.ui.ads;

abstract class BaseAdProvider implements AdProvider {

    private AdListener listener;

    void setListener(AdListener listener) {
        this.listener = listener;
    }

    AdListener getListener() {
        return listener;
    }

    interface AdListener {
        void onAdLoaded(AdProvider provider);
        void onAdFailed(AdProvider provider, String message);
        void onAdClicked(AdProvider provider);
    }

}
