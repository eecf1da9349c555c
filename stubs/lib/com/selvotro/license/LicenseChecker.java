// Stand-in for the Google Play licence check (the LVL client and Google's licence server, which
// can't be had): it always answers "not licensed".
package com.selvotro.license;

import android.content.Context;

class LicenseChecker {
    interface ResultListener {
        void onResult(boolean licenseValid, boolean error);
    }

    LicenseChecker(Context context) {
    }

    void check(ResultListener listener) {
        listener.onResult(false, false);
    }
}
