package com.selvotro.b.b.gta;

import android.content.Context;

import com.selvotro.util.PreferenceStore;

/**
 * The GTA Receiver's address and pass code, kept in the default preferences.
 */
public class ReceiverApi {
    private static final String HOST = "gta_receiver.host";
    private static final String PASS_CODE = "gta_receiver.pass_code";

    private final PreferenceStore prefs;

    public ReceiverApi(Context context) {
        prefs = new PreferenceStore(context);
    }

    public String getHost() {
        return prefs.getString(HOST, null);
    }

    public String getPassCode() {
        return prefs.getString(PASS_CODE, null);
    }

    // Settings-facing names: the "filter path" is the host, the "filter name" the pass code.
    public boolean isValid(String path) {
        return path != null && !path.trim().isEmpty();
    }

    public void setPath(String path) {
        prefs.putString(HOST, path.trim());
    }

    public String getFilterPath() {
        return getHost();
    }

    public String getFilterName() {
        return getPassCode();
    }
}
