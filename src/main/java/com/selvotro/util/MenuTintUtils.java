package com.selvotro.util;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.selvotro.full.R;

@SuppressWarnings("deprecation")
public final class MenuTintUtils {

    /**
     * Changes menu items and ActionBar actions tint color.
     *
     * @param menu menu to be changed
     */
    public static void tintMenu(Menu menu, int color) {
        // Only top-level items are tinted; submenus are not visited.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            tintMenuItem(color, item);
            tintActionView(color, item);
        }
    }

    /**
     * Change {@link MenuItem} icon tint color.
     *
     * @param color color resource id
     * @param item {@link MenuItem}
     */
    public static void tintMenuItem(int color, MenuItem item) {
        Drawable icon = item.getIcon();
        if (icon != null) {
            Drawable wrapped = android.support.v4.graphics.drawable.DrawableCompat.wrap(icon);
            icon.mutate();
            android.support.v4.graphics.drawable.DrawableCompat.setTint(wrapped, color);
            item.setIcon(icon);
        }
    }

    /**
     * Change {@link MenuItem} icon tint color if {@link MenuItem#getActionView()} is a valid
     * ActionBar action
     *
     * @param actionItemTextColor color resource id
     * @param item {@link MenuItem}
     */
    @SuppressLint("NewApi")
    private static void tintActionView(int actionItemTextColor, MenuItem item) {
        // Only action views holding expand_activities_button with an R.id.image child are tinted;
        // anything else is left unchanged.
        if (item.getActionView() != null) {
            View activitiesButton = item.getActionView().findViewById(R.id.expand_activities_button);
            if (activitiesButton != null) {
                ImageView image = (ImageView) activitiesButton.findViewById(R.id.image);
                if (image != null) {
                    Drawable icon = image.getDrawable();
                    Drawable wrapped = android.support.v4.graphics.drawable.DrawableCompat.wrap(icon);
                    icon.mutate();
                    android.support.v4.graphics.drawable.DrawableCompat.setTint(wrapped, actionItemTextColor);
                    image.setImageDrawable(icon);
                }
            }
        }
    }
}
