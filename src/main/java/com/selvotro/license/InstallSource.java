package com.selvotro.license;

/**
 * A store an install may come from, named by its installer package.
 */
enum InstallSource {
    GOOGLE_PLAY("com.android.vending");

    private final String installer;

    InstallSource(String installer) {
        this.installer = installer;
    }

    String getInstaller() {
        return installer;
    }
}
