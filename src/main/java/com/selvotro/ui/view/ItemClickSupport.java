/*
 * Adds item click and long-click callbacks to a RecyclerView by setting per-view handlers on each
 * child as it attaches. One instance is kept per RecyclerView in a view tag, so of() hands back
 * the same object, with its listeners, on later calls. The handlers read the listener fields at
 * click time and report the child's adapter position.
 */
package com.selvotro.ui.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selvotro.full.R;

public class ItemClickSupport {

    private final RecyclerView recyclerView;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    private final View.OnClickListener viewClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                itemClickListener.onItemClick(recyclerView, holder.getAdapterPosition(), v);
            }
        }
    };

    private final View.OnLongClickListener viewLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            if (itemLongClickListener != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                return itemLongClickListener.onItemLongClick(recyclerView, holder.getAdapterPosition(), v);
            }

            // Returning false leaves the long press unconsumed, so normal handling goes on.
            return false;
        }
    };

    private final RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener() {

        @Override
        public void onChildViewAttachedToWindow(View view) {
            // Handlers are installed only if a listener is set at the moment the child attaches.
            if (itemClickListener != null) {
                view.setOnClickListener(viewClickListener);
            }
            if (itemLongClickListener != null) {
                view.setOnLongClickListener(viewLongClickListener);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            // ignore
        }
    };

    private ItemClickSupport(RecyclerView rView) {
        recyclerView = rView;
        // Storing itself under this tag id is what lets of() find the instance again.
        recyclerView.setTag(R.id.item_click_support, this);
        recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    public static ItemClickSupport of(RecyclerView recyclerView) {
        ItemClickSupport support = (ItemClickSupport) recyclerView.getTag(R.id.item_click_support);
        // Reusing the tagged instance keeps a second call from adding another attach listener.
        return (support == null) ? new ItemClickSupport(recyclerView) : support;
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
        return this;
    }

    public ItemClickSupport setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, int position, View v);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerView parent, int position, View v);
    }
}
