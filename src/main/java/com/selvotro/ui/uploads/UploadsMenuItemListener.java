/*
 * Forwards each menu item click to the uploads fragment's onMenuItemClick, letting the fragment
 * serve as a Consumer callback. It keeps a strong reference to the fragment for its own lifetime.
 */
package com.selvotro.ui.uploads;

import android.view.MenuItem;

import com.selvotro.common.function.Consumer;

final class UploadsMenuItemListener implements Consumer<MenuItem> {

    private final UploadsFragment fragment;

    private UploadsMenuItemListener(UploadsFragment fragment) {
        this.fragment = fragment;
    }

    public static Consumer<MenuItem> create(UploadsFragment fragment) {
        return new UploadsMenuItemListener(fragment);
    }

    @Override
    public void accept(MenuItem o) {
        this.fragment.onMenuItemClick(o);
    }
}
