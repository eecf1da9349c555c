package com.selvotro.b.b.gta;

import android.content.Context;

import com.selvotro.util.PreferenceStore;

import okhttp3.HttpUrl;

/**
 * The GTA Receiver's address and pass code, kept in the default preferences. The user enters both
 * at once as "host/pass code".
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

    /**
     * True for "host/pass code" with a host GtaReceiverCloud can address and a non-empty pass code.
     */
    public boolean isValidEntry(String entry) {
        int slash = entry == null ? -1 : entry.indexOf('/');
        if (slash <= 0 || slash == entry.length() - 1) {
            return false;
        }
        try {
            new HttpUrl.Builder().host(entry.substring(0, slash));
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * Stores an entry isValidEntry accepts: the host before the first slash, the pass code after it.
     */
    public void setEntry(String entry) {
        int slash = entry.indexOf('/');
        prefs.putString(HOST, entry.substring(0, slash));
        prefs.putString(PASS_CODE, entry.substring(slash + 1));
    }
}
