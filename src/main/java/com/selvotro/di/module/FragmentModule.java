/*
 * Creates the six screen fragments, browser, get-all, getting, file manager, settings and uploads,
 * each through its own method. Every method calls the fragment's no-argument constructor. As a
 * result, each call returns a new instance, and a caller that needs one shared fragment must keep
 * its own reference.
 */
package com.selvotro.di.module;

import com.selvotro.ui.browser.BrowserFragment;
import com.selvotro.ui.filemanager.FileManagerFragment;
import com.selvotro.ui.getall.GetAllFragment;
import com.selvotro.ui.getting.GettingFragment;
import com.selvotro.ui.settings.SettingsFragment;
import com.selvotro.ui.uploads.UploadsFragment;

public class FragmentModule {

    public BrowserFragment createBrowserFragment() {
        return new BrowserFragment();
    }

    public GetAllFragment createGetAllFragment() {
        return new GetAllFragment();
    }

    public GettingFragment createGettingFragment() {
        return new GettingFragment();
    }

    public FileManagerFragment createFileManagerFragment() {
        return new FileManagerFragment();
    }

    public SettingsFragment createSettingsFragment() {
        return new SettingsFragment();
    }

    public UploadsFragment createUploadsFragment() {
        return new UploadsFragment();
    }

}
