/*
 * Adds an adapter observer so that after each full change, insertion or removal the choice between
 * the list and a separate empty view is made again.
 */
package com.selvotro.ui.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows emptyView in place of the list whenever the adapter reports getItemCount() of 0.
 */
public class RecyclerViewEmptySupport extends RecyclerView {

    private View emptyView;

    /**
     * Registered on the current adapter only; setAdapter moves it from the old adapter to the new
     * one.
     */
    private final AdapterDataObserver adapterObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyState();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyState();
        }
    };

    public RecyclerViewEmptySupport(Context context) {
        super(context);
    }

    public RecyclerViewEmptySupport(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewEmptySupport(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    void updateEmptyState() {
        // Does nothing until both an empty view and an adapter are set, so either setter may be
        // called first.
        if (emptyView != null && getAdapter() != null) {
            boolean emptyVisible = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(emptyVisible ? VISIBLE : GONE);
            // The two visibilities are always opposite: a count of 0 hides the list and shows the
            // empty view.
            setVisibility(emptyVisible ? GONE : VISIBLE);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            // Unregistering first keeps a replaced adapter from toggling visibility later.
            oldAdapter.unregisterAdapterDataObserver(adapterObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterObserver);
        }
        updateEmptyState();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyState();
    }
}
