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
}
