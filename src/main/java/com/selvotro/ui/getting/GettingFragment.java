/*
 * Shows the download queue as a list, rebuilt from DownloadManager on each of its change
 * callbacks. Both the download listener and the presenter are attached in onResume and detached in
 * onPause, so neither drives the view while the screen is paused. Each resume also asks the ad
 * presenter whether to show an interstitial, and the presenter's showCompleted opens the rating
 * dialog.
 */
package com.selvotro.ui.getting;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvotro.GTAApp;
import com.selvotro.ads.AdPresenter;
import com.selvotro.download.DownloadManager;
import com.selvotro.download.DownloadManager.DownloadItem;
import com.selvotro.full.R;
import com.selvotro.ui.base.BaseFragment;
import com.selvotro.ui.getting.tutorial.TutorialHelper;
import com.selvotro.ui.view.RecyclerViewEmptySupport;

import java.util.ArrayList;
import java.util.List;

/**
 * The getting screen: the downloads, with their progress and end. Each visit counts for the
 * rating prompt and for the interstitial ad.
 */
public class GettingFragment extends BaseFragment implements GettingView, DownloadManager.Listener {

    DownloadManager downloadManager;
    GettingPresenter presenter;
    AdPresenter adPresenter;

    /**
     * Snapshot of the manager's items, copied on each change; adapter positions index this list.
     */
    private final List<DownloadItem> items = new ArrayList<>();
    private final ItemAdapter adapter = new ItemAdapter();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        GTAApp.get(context).getUiComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_getting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerViewEmptySupport list = view.findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        list.setEmptyView(view.findViewById(R.id.emptyView));
        new TutorialHelper(this).showTutorial();
    }

    @Override
    public void onResume() {
        super.onResume();
        downloadManager.addListener(this);
        // Fills the list with the current downloads at once; the argument is not read, so null is
        // enough.
        onDownloadChanged(null);
        presenter.attachView(this);
        // attachView comes first, so the view is set when attach runs.
        presenter.attach();
        adPresenter.maybeShowAd(getContext(), AdPresenter.AdTrigger.GETTING);
    }

    @Override
    public void onPause() {
        presenter.detachView();
        downloadManager.removeListener(this);
        super.onPause();
    }

    @Override
    public void onDownloadChanged(DownloadItem item) {
        // Any change replaces the whole list and redraws every row, whichever item changed.
        items.clear();
        items.addAll(downloadManager.getItems());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showCompleted() {
        new RateAppDialogFragment().show(getFragmentManager(), "rate_app");
    }

    @Override
    public void showPending() {
    }

    private class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.getting_list_item, parent, false);
            return new RecyclerView.ViewHolder(row) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            DownloadItem item = items.get(position);
            ((TextView) holder.itemView.findViewById(R.id.title)).setText(item.getFile().getName());
            ProgressBar progress = holder.itemView.findViewById(R.id.progress);
            boolean running = item.getState() == DownloadItem.State.DOWNLOADING;
            // The bar shows only while the item is downloading.
            progress.setVisibility(running ? View.VISIBLE : View.GONE);
            // With no known total the bar spins instead of filling.
            progress.setIndeterminate(item.getTotal() <= 0);
            // Percent done: progress 250 of total 1000 gives 25; with no total it stays at 0.
            progress.setProgress(item.getTotal() > 0 ? (int) (item.getProgress() * 100 / item.getTotal()) : 0);
            // Indexed by the state's ordinal, so this order must follow the declaration order of
            // DownloadItem.State: queued, running, completed, failed.
            int[] stateTexts = {R.string.download_queued, R.string.download_running,
                    R.string.download_completed, R.string.download_failed};
            ((TextView) holder.itemView.findViewById(R.id.state)).setText(stateTexts[item.getState().ordinal()]);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
