/*
 * Shows the upload queue and keeps it live: onAttach injects the UploadManager and DataStore,
 * onCreate builds the adapter from the store, and onViewCreated wires the toolbar menu and the
 * list. Between onStart and onStop the fragment listens to the manager's per-task callbacks, its
 * state changes and the EventBus row clicks. Each task callback hands the task to the adapter, and
 * each state change redraws the whole list. Row buttons post cancel and retry events, and the
 * toolbar items act on every task, all routed back to the manager.
 */
package com.selvotro.ui.uploads;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.selvotro.GTAApp;
import com.selvotro.cloud.CloudError;
import com.selvotro.cloud2.UploadManager;
import com.selvotro.cloud2.UploadTask;
import com.selvotro.cloud2.UploadTaskListener;
import com.selvotro.common.function.Consumer;
import com.selvotro.fs.DataStore;
import com.selvotro.full.R;
import com.selvotro.ui.base.BaseFragment;
import com.selvotro.ui.uploads.events.UploadItemCancelClickEvent;
import com.selvotro.ui.uploads.events.UploadItemRetryClickEvent;

import java.util.concurrent.ExecutionException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The uploads screen: the files on their way to the cloud storage.
 */
public class UploadsFragment extends BaseFragment implements UploadTaskListener, UploadManager.StateListener {

    /**
     * Set by the injector in onAttach, so it is null before attach and must not be used earlier.
     */
    UploadManager uploadManager;
    DataStore dataStore;

    private UploadsAdapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        GTAApp.get(context).getUiComponent().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter outlives the view: it is created once per fragment and reattached to each
        // new RecyclerView in onViewCreated.
        adapter = new UploadsAdapter(dataStore);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_uploads, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.nav_uploads);
        toolbar.inflateMenu(R.menu.uploads);
        // Clicks go through the consumer built from this fragment, which ends in onMenuItemClick;
        // returning true marks every item as handled.
        Consumer<MenuItem> listener = UploadsMenuItemListener.create(this);
        toolbar.setOnMenuItemClickListener(item -> {
            listener.accept(item);
            return true;
        });

        RecyclerView list = view.findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Tasks queued while the screen was away
        for (UploadTask task : uploadManager.getItems()) {
            // The adapter is refreshed before the listeners are added, so it holds the current
            // items before the first callback arrives.
            adapter.update(task);
        }
        uploadManager.addListener(this);
        uploadManager.addStateListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Listeners are removed in the reverse order of onStart, so no manager callback or bus
        // event reaches the fragment after it stops.
        EventBus.getDefault().unregister(this);
        uploadManager.removeStateListener(this);
        uploadManager.removeListener(this);
        super.onStop();
    }

    void onMenuItemClick(MenuItem item) {
        // Ids other than the two toolbar items are ignored.
        switch (item.getItemId()) {
            case R.id.cancel_all:
                uploadManager.cancelAll();
                break;
            case R.id.retry_all:
                uploadManager.retryAll();
                break;
        }
    }

    /**
     * Posted on the default EventBus by the list rows; delivered only while registered between
     * onStart and onStop.
     */
    @Subscribe
    public void onCancelClick(UploadItemCancelClickEvent event) {
        uploadManager.cancel(event.getUploadItem());
    }

    @Subscribe
    public void onRetryClick(UploadItemRetryClickEvent event) {
        uploadManager.retry(event.getUploadItem());
    }

    @Override
    public void onUploadStarted(UploadTask task) {
        adapter.update(task);
    }

    @Override
    public void onProgress(UploadTask task, long uploadedBytes, long totalBytes) {
        adapter.update(task);
    }

    @Override
    public void onUploadFailed(UploadTask task, ExecutionException err) {
        adapter.update(task);
    }

    @Override
    public void onUploadCompleted(UploadTask task) {
        adapter.update(task);
    }

    @Override
    public void onUploadCanceled(UploadTask task) {
        adapter.update(task);
    }

    @Override
    public void onUploadPaused(UploadTask task) {
        adapter.update(task);
    }

    @Override
    public void onStateChanged(UploadManager.State s) {
        // A task that begins uploading changes only the manager's state
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStateError(UploadManager.State s, CloudError e) {
        // A null error still redraws the list but shows no toast.
        if (e != null) {
            Toast.makeText(getContext(), getString(R.string.upload_init_failed, e), Toast.LENGTH_LONG).show();
        }
        onStateChanged(s);
    }
}
