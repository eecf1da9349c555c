/*
 * Receives the verdict of a license check and a separate notice that checking has finished.
 */
package com.selvotro.license;

public interface LicenseCallback {
    void onCheckFinished();
    void onLicenseResult(boolean licenced);
}
