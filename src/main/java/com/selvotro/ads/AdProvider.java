/*
 * Lists the interstitial networks with their config keys. fromKey maps a key back to a constant
 * and returns null when none match or the key is null; pickRandom picks uniformly among all
 * constants.
 */
package com.selvotro.ads;

import java.util.Random;

public enum AdProvider {
    FACEBOOK("facebook"),
    AD_MOB("ad_mob");

    private final String key;

    AdProvider(String key) {
        this.key = key;
    }

    public static AdProvider fromKey(String key) {
        for (AdProvider provider : AdProvider.values()) {
            if (provider.key.equals(key)) {
                return provider;
            }
        }

        return null;
    }

    public static AdProvider pickRandom() {
        Random random = new Random();
        AdProvider[] values = AdProvider.values();
        return values[random.nextInt(values.length)];
    }
}
