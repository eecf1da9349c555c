/*
 * Callback for scroll changes, receiving new and old offsets and two clamp flags.
 */
package com.selvotro.ui.browser;

public interface ScrollListener {
    void onScrollChanged(int l, int t, int oldl, int oldt, boolean clampedX, boolean clampedY);
}
