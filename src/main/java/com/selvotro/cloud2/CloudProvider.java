/*
 * Lists the supported storage targets, each pairing an icon resource with a label resource, and
 * maps a stored constant name back to its provider.
 */
package com.selvotro.cloud2;

import com.selvotro.full.R;

public enum CloudProvider {
    GOOGLE_DRIVE(R.drawable.icon_google_drive, R.string.google_drive),
    YANDEX_DISK(R.drawable.icon_yandex_disk, R.string.yandex_disk),
    GTA_RECEIVER(R.drawable.icon_gta_receiver, R.string.gta_receiver);

    private final int iconRes;
    private final int labelRes;

    CloudProvider(int iconRes, int labelRes) {
        this.iconRes = iconRes;
        this.labelRes = labelRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getLabelRes() {
        return labelRes;
    }

    /**
     * Compares against name() exactly and case-sensitively, so "google_drive" or null yields null
     * instead of throwing as valueOf would.
     */
    public static CloudProvider fromName(String name) {
        for (CloudProvider provider : values()) {
            if (provider.name().equals(name)) {
                return provider;
            }
        }
        return null;
    }
}
