/*
 * Stores whether HTML5 video autoplays, under the preference key html5_video_autoplay, and this is
 * off until set. Each instance builds its own PreferenceHelper from the given Context.
 */
package com.selvotro.settings;

import android.content.Context;

import com.selvotro.util.PreferenceHelper;

public class VideoSettings {
  private final PreferenceHelper preferences;

  public VideoSettings(Context context) {
    preferences = new PreferenceHelper(context);
  }

  public void setHtml5VideoAutoplay(boolean html5VideoAutoplay) {
    preferences.putBoolean("html5_video_autoplay", html5VideoAutoplay);
  }

  public boolean isHtml5VideoAutoplay() {
    return preferences.getBoolean("html5_video_autoplay", false);
  }
}
