/*
 * Shows two TabFragments in a ViewPager, one for media and one for other files, with the tab strip
 * bound to the pager. The download button collects the ticked files from every tab the adapter
 * holds. It hands them, with the page URL from the injected ParseResults, to the DownloadManager,
 * then switches MainActivity to the getting screen. Injection in onAttach comes before
 * onViewCreated and any button press.
 */
package com.selvotro.ui.getall;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvotro.GTAApp;
import com.selvotro.common.FileInfo;
import com.selvotro.download.DownloadManager;
import com.selvotro.fs.DataStore;
import com.selvotro.parser.ParseResults;
import com.selvotro.full.R;
import com.selvotro.ui.MainActivity;
import com.selvotro.ui.base.BaseFragment;
import com.selvotro.ui.getall.tabs.TabFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The get-all screen: the media and files that the browser's page parse found. The files ticked
 * in both tabs are downloaded into the page's folder, and the getting screen opens.
 */
public class GetAllFragment extends BaseFragment {

    ParseResults parseResults;
    DataStore dataStore;
    DownloadManager downloadManager;

    /**
     * Created in onViewCreated. onDownloadClick reads the tabs from it, so it is valid only once
     * the view exists.
     */
    private TabsPagerAdapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        GTAApp.get(context).getUiComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_get_all, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new TabsPagerAdapter(getChildFragmentManager());
        adapter.addTab(TabFragment.newInstance(true), getString(R.string.tab_media));
        adapter.addTab(TabFragment.newInstance(false), getString(R.string.filter_other_files));
        ViewPager pager = view.findViewById(R.id.pager);
        pager.setAdapter(adapter);
        ((TabLayout) view.findViewById(R.id.tabs)).setupWithViewPager(pager);
        view.findViewById(R.id.download).setOnClickListener(v -> onDownloadClick());
    }

    private void onDownloadClick() {
        List<FileInfo> chosen = new ArrayList<>();
        // Loops up to getCount, so any added tab is included without changes here.
        for (int i = 0; i < adapter.getCount(); i++) {
            chosen.addAll(adapter.getTabFragment(i).getSelectedFiles());
        }
        // With nothing ticked, nothing is downloaded and the screen stays as it is.
        if (chosen.isEmpty()) {
            return;
        }
        // The download request is made before the screen switches to the getting view.
        downloadManager.download(parseResults.getPageUrl(), chosen);
        ((MainActivity) getActivity()).openGetting();
    }
}
