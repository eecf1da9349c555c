/*
 * Loads a drawable resource and returns a tinted, compat-wrapped copy.
 */
package com.selvotro.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class DrawableUtils {

    public static Drawable tintDrawable(Context context, int res, int color) {
        Drawable d = android.support.v4.content.ContextCompat.getDrawable(context, res);
        Drawable wrapped = android.support.v4.graphics.drawable.DrawableCompat.wrap(d);
        // The tint is set on the wrapper, so callers must use the returned drawable rather than
        // the original.
        android.support.v4.graphics.drawable.DrawableCompat.setTint(wrapped, color);

        return wrapped;
    }
}
