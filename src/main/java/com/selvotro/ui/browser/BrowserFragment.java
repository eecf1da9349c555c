package com.selvotro.ui.browser;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvotro.GTAApp;
import com.selvotro.ads.AdPresenter;
import com.selvotro.download.DownloadManager;
import com.selvotro.fs.DataStore;
import com.selvotro.full.R;
import com.selvotro.parser.ParseResults;
import com.selvotro.ui.base.BaseToolbarFragment;
import com.selvotro.ui.view.SwipeRefreshView;
import com.selvotro.ui.view.TabCountButton;

/**
 * The browser screen, the first one MainActivity shows.
 */
public class BrowserFragment extends BaseToolbarFragment {

    DataStore dataStore;
    ParseResults parseManager;
    DownloadManager downloadManager;
    AdPresenter adPresenter;

    TextView urlEditText;
    View btnStop;
    TabCountButton tabCount;
    ProgressBar progressBar;
    SwipeRefreshView swipeRefreshLayout;
    ViewGroup contentView;
    View emptyView;
    FloatingActionButton fab;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        GTAApp.get(context).getUiComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_browser, container, false);
    }

    void onClickUrlEditText() {
    }

    void onStopClick() {
    }

    void onTabsClick() {
    }

    void onFabClick() {
    }
}
