/*
 * Lists the objects that get their dependencies filled in after they already exist: the
 * application, activities and fragments. Each inject call sets the fields of the object passed in
 * rather than creating it, so it must be made before that object uses its injected members.
 * UiComponentImpl backs every method with one members injector.
 */
package com.selvotro.di.component;

import com.selvotro.GTAApp;
import com.selvotro.ui.MainActivity;
import com.selvotro.ui.browser.BrowserFragment;
import com.selvotro.ui.filemanager.FileManagerFragment;
import com.selvotro.ui.getall.GetAllFragment;
import com.selvotro.ui.getall.tabs.TabFragment;
import com.selvotro.ui.getting.GettingFragment;
import com.selvotro.ui.getting.RateAppDialogFragment;
import com.selvotro.ui.settings.SettingsFragment;
import com.selvotro.ui.settings.appinfo.AppInfoActivity;
import com.selvotro.ui.settings.folderchooser.FolderChooserActivity;
import com.selvotro.ui.uploads.UploadsFragment;

public interface UiComponent {
    void inject(GTAApp application);
    void inject(MainActivity mainActivity);
    void inject(SettingsFragment settingsFragment);
    void inject(FolderChooserActivity folderChooserActivity);
    void inject(BrowserFragment browserFragment);
    void inject(FileManagerFragment fileManagerFragment);
    void inject(UploadsFragment uploadsFragment);
    void inject(TabFragment tabFragment);
    void inject(GetAllFragment getAllFragment);
    void inject(GettingFragment gettingFragment);
    void inject(AppInfoActivity appInfoActivity);
    void inject(RateAppDialogFragment rateAppDialogFragment);
}
