/*
 * Stores whether HTML5 video autoplay is on as a boolean preference, which reads as false until it
 * has been set.
 */
package com.selvotro.fs;

import android.content.Context;

import com.selvotro.util.PreferenceStore;

public class AutoplaySettings {

    private final PreferenceStore prefs;

    public AutoplaySettings(Context context) {
        prefs = new PreferenceStore(context);
    }

    public void setHtml5VideoAutoplay(boolean flag) {
        prefs.putBoolean("html5_video_autoplay", flag);
    }

    public boolean isHtml5VideoAutoplay() {
        return prefs.getBoolean("html5_video_autoplay", false);
    }
}
