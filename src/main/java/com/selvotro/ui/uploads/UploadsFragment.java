package com.selvotro.ui.uploads;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvotro.GTAApp;
import com.selvotro.cloud2.UploadManager;
import com.selvotro.fs.DataStore;
import com.selvotro.full.R;
import com.selvotro.ui.base.BaseFragment;

/**
 * The uploads screen: the files on their way to the cloud storage.
 */
public class UploadsFragment extends BaseFragment {

    UploadManager uploadManager;
    DataStore downloadFolderSettings;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        GTAApp.get(context).getUiComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_uploads, container, false);
    }
}
