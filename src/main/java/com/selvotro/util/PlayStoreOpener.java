/*
 * Opens an app's store page, trying the market app first and falling back to the web page.
 */
package com.selvotro.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class PlayStoreOpener {
    private static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(PlayStoreOpener.class);

    /**
     * If no activity handles the market scheme, the error is logged and a web intent is started
     * instead.
     */
    public static void openStore(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl(packageName))));
        } catch (ActivityNotFoundException e) {
            LOG.error("Play Market application not found", e);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl(packageName)));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

    private static String marketUrl(String packageName) {
        return "market://details?id=" + packageName;
    }

    private static String webUrl(String packageName) {
        return "http://play.google.com/store/apps/details?id=" + packageName;
    }
}
