/*
 * Loads bundled font assets as typefaces and builds text paints that use them.
 */
package com.selvotro.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

public final class FontUtils {
    public enum FontFace {
        /**
         * Path relative to the app's assets root.
         */
        QUARMIC_SANS("fonts/Qarmic_sans_Abridged.ttf");

        private final String assetPath;

        FontFace(String path) {
            this.assetPath = path;
        }

        String getPath() {
            return assetPath;
        }
    }

    /**
     * Creates a new Typeface from the asset on every call; nothing is cached.
     */
    public static Typeface loadTypeface(Context context, FontFace fontFace) {
        return Typeface.createFromAsset(context.getAssets(), fontFace.getPath());
    }

    /**
     * The typeface is set on a plain Paint, which TextPaint then copies.
     */
    public static TextPaint createPaint(Typeface tf) {
        Paint paint = new Paint();
        paint.setTypeface(tf);
        return new TextPaint(paint);
    }

    public static TextPaint createTextPaint(Context context, FontFace fontFace) {
        return createPaint(loadTypeface(context, fontFace));
    }
}
