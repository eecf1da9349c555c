/*
 * Checks this install against expected values from the package manager: one overload hashes each
 * signing certificate with SHA-1 and compares its Base64 text with a key, the other compares the
 * installer package name with an InstallSource's installer. A missing package or missing SHA-1
 * support is logged and gives false.
 */
package com.selvotro.license;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Reads this install's signing certificates and installer from the package manager.
 */
final class InstallSourceChecker {
    private static final org.slf4j.Logger log = org.slf4j.LoggerFactory.getLogger(InstallSourceChecker.class);

    /**
     * True when the Base64 SHA-1 of one of the signing certificates equals the key.
     */
    static boolean matches(Context context, String key) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null) {
                return false;
            }
            for (Signature signature : info.signatures) {
                // A fresh digest per certificate, so no state carries from one hash to the next.
                byte[] digest = MessageDigest.getInstance("SHA-1").digest(signature.toByteArray());
                // NO_WRAP keeps the encoded text on one line, so it can equal a single-line key.
                if (Base64.encodeToString(digest, Base64.NO_WRAP).equals(key)) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            log.warn("Cannot read the signing certificate", e);
        }
        return false;
    }

    static boolean matches(Context context, InstallSource source) {
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        // Calling equals on the expected name means a null installer name gives false instead of
        // throwing.
        return source.getInstaller().equals(installer);
    }
}
