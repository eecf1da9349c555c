/*
 * Describes a parcelable tab: its title and icon resources, selection flag, file category, and
 * whether it matches a url.
 */
package com.selvotro.ui.common;

import android.os.Parcelable;

import com.selvotro.common.FileType;

public interface TabState extends Parcelable {
    int getTitleRes();
    void setSelected(boolean selected);
    boolean matches(String url);
    int getIconRes();
    boolean isSelected();
    FileType getCategory();

}
