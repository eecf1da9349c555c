/*
 * Counts completed downloads in a preference that starts at zero.
 */
package com.selvotro.fs;

import com.selvotro.util.PreferenceStore;

public class DownloadCounter {

    private final PreferenceStore prefs;

    public DownloadCounter(PreferenceStore store) {
        prefs = store;
    }

    /**
     * Reads the stored count and writes it back plus one, so 4 becomes 5.
     */
    public void incrementDownloadCount() {
        prefs.putInt("download_complete_counter", getDownloadCount() + 1);
    }

    public int getDownloadCount() {
        return prefs.getInt("download_complete_counter", 0);
    }

}
