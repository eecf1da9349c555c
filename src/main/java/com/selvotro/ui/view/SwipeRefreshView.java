/*
 * A SwipeRefreshLayout with the two constructors needed to create it in code or inflate it from a
 * layout.
 */
package com.selvotro.ui.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * The browser's pull-to-refresh container around the page.
 */
public class SwipeRefreshView extends SwipeRefreshLayout {

    public SwipeRefreshView(Context context) {
        super(context);
    }

    public SwipeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
