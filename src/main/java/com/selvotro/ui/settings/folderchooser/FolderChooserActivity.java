package com.selvotro.ui.settings.folderchooser;

import android.os.Bundle;

import com.selvotro.GTAApp;
import com.selvotro.filechooser.FileChooserActivity;

/**
 * The download-folder chooser, opened from the settings screen.
 */
public class FolderChooserActivity extends FileChooserActivity {

    FolderChooserPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        GTAApp.get(this).getUiComponent().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onFabClick() {
    }
}
