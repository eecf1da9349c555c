package com.selvotro.ui.filemanager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvotro.GTAApp;
import com.selvotro.ads.AdPresenter;
import com.selvotro.cloud2.UploadManager;
import com.selvotro.fs.DataStore;
import com.selvotro.full.R;
import com.selvotro.ui.base.BaseToolbarFragment;

/**
 * The file manager screen: the downloaded files.
 */
public class FileManagerFragment extends BaseToolbarFragment {

    DataStore database;
    UploadManager sharedPrefs;
    AdPresenter mediaStore;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        GTAApp.get(context).getUiComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_file_manager, container, false);
    }
}
