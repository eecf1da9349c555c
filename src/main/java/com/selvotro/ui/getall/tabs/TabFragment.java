package com.selvotro.ui.getall.tabs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvotro.GTAApp;
import com.selvotro.download.DownloadManager;
import com.selvotro.fs.DataStore;
import com.selvotro.parser.ParseResults;
import com.selvotro.full.R;
import com.selvotro.ui.base.BaseFragment;

/**
 * One tab of the get-all screen.
 */
public class TabFragment extends BaseFragment {

    ParseResults parseResults;
    DataStore dataStore;
    DownloadManager downloadManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        GTAApp.get(context).getUiComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_get_all_tab, container, false);
    }
}
