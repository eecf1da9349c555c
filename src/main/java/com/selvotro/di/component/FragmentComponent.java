/*
 * Hands out six fragment types. In FragmentComponentImpl, repeated calls for the same type return
 * the same instance for the life of that component.
 */
package com.selvotro.di.component;

import com.selvotro.ui.browser.BrowserFragment;
import com.selvotro.ui.filemanager.FileManagerFragment;
import com.selvotro.ui.getall.GetAllFragment;
import com.selvotro.ui.getting.GettingFragment;
import com.selvotro.ui.settings.SettingsFragment;
import com.selvotro.ui.uploads.UploadsFragment;

public interface FragmentComponent {
    BrowserFragment browserFragment();
    GetAllFragment getAllFragment();
    GettingFragment gettingFragment();
    FileManagerFragment fileManagerFragment();
    SettingsFragment settingsFragment();
    UploadsFragment uploadsFragment();
}
