/*
 * Remembers, in default shared preferences, the chosen account name and an enabled flag for each
 * supported account type. It checks the stored name against the accounts actually present on the
 * device.
 */
package com.selvotro.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public class AccountHelper {
    private final Context context;
    private final PreferenceStore prefs;

    public AccountHelper(Context context) {
        this.context = context;
        this.prefs = new PreferenceStore(this.context);
    }

    /**
     * Returns the stored name only if the device still has an account of this type with exactly
     * that name. Otherwise the stale preference is cleared and null is returned. An empty or
     * missing name returns null without querying accounts.
     */
    public String getAccountName(AccountType type) {
        String accountName = prefs.getString(type.getAccountKey(), null);

        if (org.apache.commons.lang3.StringUtils.isNotEmpty(accountName)) {
            Account[] accounts = AccountManager.get(context).getAccountsByType(type.getAccountType());
            for (Account account : accounts) {
                if (accountName.equals(account.name)) {
                    return accountName;
                }
            }

            setAccountName(type, null);
        }

        return null;
    }

    public void setAccountName(AccountType type, String accountName) {
        prefs.putString(type.getAccountKey(), accountName);
    }

    public boolean isEnabled(AccountType type) {
        // Defaults to true when the flag was never set.
        return prefs.getBoolean(type.getEnabledKey(), true);
    }

    public void setEnabled(AccountType type, boolean isEnabled) {
        prefs.putBoolean(type.getEnabledKey(), isEnabled);
    }

    /**
     * Each constant pairs two preference keys with an Android account type string.
     */
    public enum AccountType {
        GOOGLE("google_account", "google_account_enabled", "com.google"),
        YANDEX("yandex_account", "yandex_account_enabled", "com.yandex.passport");

        private final String accountKey;
        private final String enabledKey;
        private final String accountType;

        AccountType(String accountKey, String enabledKey, String accountType) {
            this.accountKey = accountKey;
            this.enabledKey = enabledKey;
            this.accountType = accountType;
        }

        String getAccountKey() {
            return accountKey;
        }

        String getEnabledKey() {
            return enabledKey;
        }

        public String getAccountType() {
            return accountType;
        }
    }
}
