package com.selvotro.ui.browser.events;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.webkit.WebView;

import com.selvotro.ui.browser.ScrollListener;

/**
 * The tab's WebView: it reports its scrolling to one ScrollListener and takes the screenshots the
 * tab carousel shows as thumbnails.
 */
public class ImageScaler extends WebView {

    private ScrollListener scrollListener;
    private boolean clampedX;
    private boolean clampedY;

    public ImageScaler(Context context) {
        super(context);
    }

    /**
     * The height of a thumbnail card for a width: cards are 3:4 portraits, so 300 gives 400.
     */
    public static int getScaledHeight(int width) {
        return width * 4 / 3;
    }

    /**
     * The visible part of the page at half size, or null while the view has no size.
     */
    public Bitmap getScreenshot() {
        if (getWidth() < 2 || getHeight() < 2) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth() / 2, getHeight() / 2, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(0.5f, 0.5f);
        canvas.translate(-getScrollX(), -getScrollY());
        draw(canvas);
        return bitmap;
    }

    /**
     * True while a page loads.
     */
    public boolean isLoading() {
        return getUrl() != null && getProgress() < 100;
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // Kept for the scroll change that follows.
        this.clampedX = clampedX;
        this.clampedY = clampedY;
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t, oldl, oldt, clampedX, clampedY);
        }
    }
}
