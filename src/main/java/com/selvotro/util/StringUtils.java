/*
 * String helpers for unquoting, size formatting, clipboard copying and null-tolerant regex
 * replacement.
 */
package com.selvotro.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.text.DecimalFormat;

public final class StringUtils {
    /**
     * Strips one matching pair of outer double or single quotes: "\"a\"" gives a, and "\"\"" gives
     * an empty string. Mixed quotes, a lone quote and null come back unchanged.
     */
    public static String unquote(String text) {
        if (text != null && text.length() > 1
            && ((text.startsWith("\"") && text.endsWith("\""))
            || (text.startsWith("'") && text.endsWith("'")))) {
            return text.substring(1, text.length() - 1);
        } else {
            return text;
        }
    }

    /**
     * Finds the unit index as the floor of log base 1024. For 1536, log10(1536)/log10(1024) is
     * about 1.06, giving 1 and "1.5 Kb". Values of zero or less give "0 Bytes".
     */
    public static String formatSize(long v) {
        String[] units = {"Bytes", "Kb", "Mb", "Gb", "Tb"};
        if (v <= 0) {
            return "0 " + units[0];
        }
        final int digitGroups = (int) (Math.log10(v) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(v / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * The title becomes the clip label, and the url becomes the copied text.
     */
    public static void copyToClipboard(Context context, String url, String title) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(title, url));
    }

    /**
     * If any argument is null, str is returned unchanged instead of throwing.
     */
    public static String replaceFirstSafe(String str, String regex, String replacement) {
        if (str == null || regex == null || replacement == null) {
            return str;
        } else {
            return str.replaceFirst(regex, replacement);
        }
    }

    /**
     * Removes the first regex match, with the same null handling as replaceFirstSafe.
     */
    public static String removeFirst(String str, String regex) {
        return replaceFirstSafe(str, regex, "");
    }
}
