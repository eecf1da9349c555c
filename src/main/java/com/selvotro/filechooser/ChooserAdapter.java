/*
 * Holds a list of file items for a RecyclerView and displays it, optionally headed by an "up" row
 * that is stored as a null entry. Each change either re-sorts the list or re-adds that null, so
 * the up row stays at index 0. add, addAll, remove and clear do not notify the view, so callers
 * must call notifyDataSetChanged themselves; setShowUpItem does notify. Binding a row sets its
 * icon, its name and bold text for the selected item. The row's menu button opens a popup whose
 * delete entry posts a DeleteEvent on the default EventBus.
 */
package com.selvotro.filechooser;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvotro.common.FileType;
import com.selvotro.full.R;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.io.FilenameUtils;
import org.greenrobot.eventbus.EventBus;

public final class ChooserAdapter<T extends FileItem> extends RecyclerView.Adapter<ChooserAdapter.ViewHolder> {

    // A null entry stands for the "up" item
    private final List<T> items = new ArrayList<>();
    /**
     * ensureUpItem reads this flag, so turning it off also stops clear and remove from putting the
     * null back.
     */
    private boolean showUpItem = true;
    private T selectedItem;

    /**
     * The list starts as a single up row.
     */
    public ChooserAdapter() {
        ensureUpItem();
    }

    /**
     * Only refills an empty list, so the up row comes back after clear, or after removing the last
     * entry.
     */
    private void ensureUpItem() {
        if (items.isEmpty() && showUpItem) {
            items.add(null);
        }
    }

    /**
     * The null is added at the end, and sorting then moves it to index 0. Calling this with the
     * current state changes nothing and sends no notification.
     */
    public void setShowUpItem(boolean shouldShow) {
        showUpItem = shouldShow;
        if (!shouldShow && items.contains(null)) {
            items.remove(null);
            sortItems();
            notifyDataSetChanged();
        } else if (shouldShow && !items.contains(null)) {
            items.add(null);
            sortItems();
            notifyDataSetChanged();
        }
    }

    public void clear() {
        items.clear();
        ensureUpItem();
    }

    public void add(T item) {
        items.add(item);
        sortItems();
    }

    public void addAll(Collection<? extends T> collection) {
        items.addAll(collection);
        sortItems();
    }

    /**
     * Removal matches by equals, and ensureUpItem adds the up row back only when nothing is left.
     */
    public void remove(T item) {
        items.remove(item);
        ensureUpItem();
    }

    /**
     * The value is only stored: the bold title appears once the affected rows are bound again.
     */
    void setSelected(T item) {
        selectedItem = item;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public int indexOf(T item) {
        return items.indexOf(item);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.filechooser_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final T item = getItem(position);
        if (position == 0 && item == null) {
            holder.iconView.setImageResource(R.drawable.icon_folder_up);
            holder.title.setText(R.string.up);
            holder.title.setTypeface(Typeface.DEFAULT);
            holder.btnMenu.setVisibility(View.GONE);
        } else {
            final int fileIconRes = FileType.fromExtension(FilenameUtils.getExtension(item.getName())).getIconRes();
            holder.iconView.setImageResource(item.isDirectory() ? R.drawable.icon_folder : fileIconRes);
            holder.title.setText(item.getName());

            if (item.equals(selectedItem)) {
                holder.title.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                holder.title.setTypeface(Typeface.DEFAULT);
            }

            // hasMenu is checked again on every bind. A recycled holder can keep an earlier click
            // listener, but its button is hidden in that case.
            holder.btnMenu.setVisibility(item.hasMenu() ? View.VISIBLE : View.GONE);

            if (item.hasMenu()) {
                holder.btnMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PopupMenu popup = new PopupMenu(view.getContext(), view);
                        popup.getMenuInflater().inflate(R.menu.filechooser_item_context, popup.getMenu());
                        // DeleteMenuHandler receives the clicks through the onMenuItemClick it
                        // inherits from ItemMenuHandler.
                        popup.setOnMenuItemClickListener(new DeleteMenuHandler(item));
                        popup.show();
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // Keeps the up item first; directories come before files, each group sorted by name
    private void sortItems() {
        // The null is taken out first so the comparators, which call getName and isDirectory,
        // never see it; remove reports whether it was there.
        boolean hasUp = items.remove(null);
        List<T> fileItems = Observable.fromIterable(items)
                .sorted(ChooserAdapter::compareByName)
                .sorted(ChooserAdapter::compareDirectoriesFirst)
                .toList()
                .blockingGet();
        items.clear();
        if (hasUp) {
            items.add(null);
        }
        items.addAll(fileItems);
    }

    private static int compareByName(FileItem a, FileItem b) {
        return a.getName().compareToIgnoreCase(b.getName());
    }

    private static int compareDirectoriesFirst(FileItem a, FileItem b) {
        // Puts true before false. For a directory a and a file b this is
        // Boolean.FALSE.compareTo(true), which is negative, so a comes first.
        return Boolean.valueOf(b.isDirectory()).compareTo(a.isDirectory());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.icon)
        ImageView iconView;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.btnMenu)
        View btnMenu;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private abstract static class ItemMenuHandler<T extends FileItem> {

        private final T item;

        ItemMenuHandler(T item) {
            this.item = item;
        }

        public boolean onMenuItemClick(MenuItem menuItem) {
            if (menuItem.getItemId() == R.id.delete) {
                EventBus.getDefault().post(new DeleteEvent<>(item));
            }
            return false;
        }
    }

    private class DeleteMenuHandler extends ItemMenuHandler<T> implements PopupMenu.OnMenuItemClickListener {
        private DeleteMenuHandler(T item) {
            super(item);
        }
    }
}
