package com.selvotro.filechooser;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selvotro.full.R;
import com.selvotro.ui.base.BaseActivity;
import com.selvotro.ui.view.ItemClickSupport;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A screen that lists a folder (its path above the list) with a button for the folder; the folder
 * chooser builds on it. It owns the list's adapter and passes on row clicks and the rows' delete
 * events.
 */
public abstract class FileChooserActivity<T extends FileItem> extends BaseActivity {

    protected CoordinatorLayout coordinatorLayout;
    protected Toolbar toolbar;
    protected TextView pathTextView;
    protected RecyclerView recyclerView;
    protected FloatingActionButton fab;

    protected final ChooserAdapter<T> adapter = new ChooserAdapter<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_chooser);
        ButterKnife.bind(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        ItemClickSupport.of(recyclerView).setOnItemClickListener(
                (parent, position, v) -> onItemClick(adapter.getItem(position)));
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void onDeleteEvent(DeleteEvent<T> event) {
        onDeleteClick(event.item);
    }

    /**
     * Shows the item's title in bold.
     */
    protected void setSelected(T item) {
        adapter.setSelected(item);
        adapter.notifyDataSetChanged();
    }

    protected abstract void onFabClick();

    /**
     * A null item is the "up" row.
     */
    protected abstract void onItemClick(T item);

    protected abstract void onDeleteClick(T item);
}
