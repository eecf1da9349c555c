/*
 * Receives the outcome of an Android runtime permission request.
 */
package com.selvotro.cloud;

public interface PermissionResultListener {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
