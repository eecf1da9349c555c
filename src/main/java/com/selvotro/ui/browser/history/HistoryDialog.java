/*
 * Lists every history record between the oldest and the latest recorded dates. Each row's delete
 * button posts a ClickDeleteRecordEvent on the default EventBus. The dialog is subscribed only
 * between onStart and onStop; it then removes that URL's visits and reloads the list. Tapping a
 * row dismisses the dialog and passes the record's URL to the handler.
 */
package com.selvotro.ui.browser.history;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selvotro.common.function.Consumer;
import com.selvotro.full.R;
import com.selvotro.history.HistoryManager;
import com.selvotro.history.model.HistoryDateBounds;
import com.selvotro.history3.HistoryRecord;
import com.selvotro.ui.browser.history.events.ClickDeleteRecordEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The visited pages of the whole recorded period, latest first. A click opens the page through
 * the handler; a row's delete control removes the page's visits from the history.
 */
public class HistoryDialog extends AppCompatDialog {

    private final ArrayAdapter<HistoryRecord> adapter;

    public HistoryDialog(Context context, Consumer<String> handler) {
        super(context);
        setTitle(R.string.history);
        adapter = new ArrayAdapter<HistoryRecord>(context, R.layout.history_list_item, R.id.title) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                HistoryRecord record = getItem(position);
                ((TextView) view.findViewById(R.id.title)).setText(record.getTitle() != null ? record.getTitle() : record.getUrl());
                ((TextView) view.findViewById(R.id.url)).setText(record.getUrl());
                // The listener is set again on every bind, so a recycled row always deletes the
                // record it currently shows.
                view.findViewById(R.id.delete).setOnClickListener(v ->
                        EventBus.getDefault().post(new ClickDeleteRecordEvent(record)));
                return view;
            }
        };
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            // The record is looked up at click time, so it matches the list as it stands after any
            // reload.
            handler.accept(adapter.getItem(position).getUrl());
        });
        setContentView(list);
        load();
    }

    /**
     * Rebuilds the whole list from HistoryManager. It runs once at construction and again after
     * each delete.
     */
    private void load() {
        adapter.clear();
        HistoryDateBounds bounds = HistoryManager.getDateRange();
        // Both ends are null while the history is empty.
        if (bounds.getOldestRecordDate() != null) {
            adapter.addAll(HistoryManager.getRecordsBetween(bounds.getOldestRecordDate().getTime(),
                    bounds.getLatestRecordDate().getTime()));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only while started, so delete events posted while the dialog is stopped are
        // not handled here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void onDeleteRecord(ClickDeleteRecordEvent event) {
        // All of the record's visit dates are removed, so the page no longer falls within the
        // range that load queries next.
        HistoryManager.removeDates(event.getRecord().getUrl(), event.getRecord().getVisits());
        load();
    }
}
