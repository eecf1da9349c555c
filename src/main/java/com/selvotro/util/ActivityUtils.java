package com.selvotro.util;

import android.app.Activity;

public final class ActivityUtils {
    private static final org.slf4j.Logger log = org.slf4j.LoggerFactory.getLogger(ActivityUtils.class);

    /**
     * Called by BaseActivity.finish once the closing fade is set.
     */
    public static void onActivityFinished(Activity activity) {
        log.debug("Activity finished: {}", activity.getClass().getSimpleName());
    }
}
