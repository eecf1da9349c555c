package com.selvotro.ui.getting;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvotro.GTAApp;
import com.selvotro.ads.AdPresenter;
import com.selvotro.download.DownloadManager;
import com.selvotro.full.R;
import com.selvotro.ui.base.BaseFragment;

/**
 * The getting screen: the downloads.
 */
public class GettingFragment extends BaseFragment {

    DownloadManager downloadManager;
    GettingPresenter presenter;
    AdPresenter adPresenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        GTAApp.get(context).getUiComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_getting, container, false);
    }
}
