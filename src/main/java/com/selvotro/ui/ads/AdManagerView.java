/*
 * View contract for AdManager: the ad events it forwards from a provider, the full-version promo
 * request, and the handover of a provider to display.
 */
package com.selvotro.ui.ads;

import com.selvotro.ui.base2.MvpView;

public interface AdManagerView extends MvpView {
    void onAdLoaded(AdProvider provider);

    void onAdFailed(AdProvider provider, String message);

    void onAdClicked(AdProvider provider);

    void showFullVersionPromo();

    void onAdDisplayed(AdProvider provider);
}
