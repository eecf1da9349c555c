package com.selvotro.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class DrawableUtils {

    /**
     * Loads the drawable resource and tints it with the given color.
     */
    public static Drawable tintDrawable(Context context, int res, int color) {
        Drawable d = android.support.v4.a.b_2.a(context, res);
        Drawable wrapped = android.support.v4.b.a.a_2.f(d);
        android.support.v4.b.a.a_2.a(wrapped, color);

        return d;
    }
}
