package com.selvotro.ui.uploads;

import android.view.MenuItem;

import com.selvotro.common.callback.Callback;

/**
 * Forwards each menu item callback to the fragment. The argument must be a MenuItem.
 */
final class UploadsMenuItemListener implements Callback {

    private final UploadsFragment fragment;

    private UploadsMenuItemListener(UploadsFragment fragment) {
        this.fragment = fragment;
    }

    public static Callback create(UploadsFragment fragment) {
        return new UploadsMenuItemListener(fragment);
    }

    @Override
    public void call(Object o) {
        // Keeps a strong reference to the fragment for as long as this callback lives.
        UploadsFragment.access$2200(this.fragment, (MenuItem)o);
    }
}
