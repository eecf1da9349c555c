/*
 * Collects optional install conditions and reports whether the app meets them all; a condition
 * counts only once its with-method has been called.
 */
package com.selvotro.license;

import android.content.Context;

class LicenseCheckBuilder {
    private final Context context;
    private boolean hasKey;
    private String key;
    private boolean hasStore;
    private InstallSource store;

    LicenseCheckBuilder(Context context) {
        this.context = context;
    }

    LicenseCheckBuilder withKey(String key) {
        hasKey = true;
        this.key = key;
        return this;
    }

    LicenseCheckBuilder withStore(InstallSource store) {
        hasStore = true;
        this.store = store;
        return this;
    }

    /**
     * With no conditions set this returns true; otherwise the key is checked before the store, and
     * the first mismatch returns false.
     */
    public boolean isSatisfied() {
        if (hasKey && !InstallSourceChecker.matches(context, key)) {
            return false;
        }
        if (hasStore && !InstallSourceChecker.matches(context, store)) {
            return false;
        }
        return true;
    }
}
