/*
 * Keeps a completed-download count in preferences, which is 0 when unset. increment reads the
 * current value and stores that value plus one.
 */
package com.selvotro.settings;

import com.selvotro.util.PreferenceHelper;

public class DownloadCounter {
  private final PreferenceHelper preferences;

  public DownloadCounter(PreferenceHelper preferences) {
    this.preferences = preferences;
  }

  public void increment() {
    int counter = getCount();
    preferences.putInt("download_complete_counter", counter + 1);
  }

  public int getCount() {
    return preferences.getInt("download_complete_counter", 0);
  }
}
