/*
 * Shows a menu resource as a bottom sheet: showMenu inflates the resource into a standalone menu
 * object, tints its items, copies them into a list and binds that list to a ListView inside a
 * custom layout that becomes the dialog's content. A row click goes to the listener registered
 * with setListener, which receives the clicked item and this dialog so it can dismiss or reuse it.
 * The listener field is read when a row is clicked, not when the menu is built, so it can be set
 * before or after showMenu.
 */
package com.selvotro.ui.filemanager;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selvotro.full.R;
import com.selvotro.util.MenuTintUtils;

import java.util.ArrayList;
import java.util.List;

public class ContextMenuDialog extends BottomSheetDialog {

    private ItemClickListener listener;

    public ContextMenuDialog(Context context) {
        super(context);
    }

    public void showMenu(String title, int menuResId, int tint) {
        // Workaround for building fake Menu object
        android.support.design.internal.NavigationMenu menu = new android.support.design.internal.NavigationMenu(getContext());
        MenuInflater inflater = new MenuInflater(getContext());
        inflater.inflate(menuResId, menu);
        MenuTintUtils.tintMenu(menu, tint);

        List<MenuItem> items = new ArrayList<>();
        // Items are copied in menu order, so row positions follow the order in the menu resource.
        for (int i = 0; i < menu.size(); i++) items.add(menu.getItem(i));

        // Construct menu
        View menuView = LayoutInflater.from(getContext()).inflate(R.layout.bs_context_menu, null);

        TextView titleView = ButterKnife.findById(menuView, R.id.title);
        // A null or empty title collapses the header with GONE, so the list starts at the top of
        // the sheet.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        titleView.setText(title);

        ListView listView = ButterKnife.findById(menuView, R.id.listView);
        MenuItemAdapter adapter = new MenuItemAdapter(getContext(), items);
        listView.setAdapter(adapter);

        setContentView(menuView);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    private class MenuItemAdapter extends ArrayAdapter<MenuItem> {
        public MenuItemAdapter(Context context, List<MenuItem> items) {
            super(context, R.layout.bs_context_menu_list_item, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final MenuItem item = getItem(position);

            // The ViewHolder kept in the view's tag spares the findById lookups when a row is
            // recycled.
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.bs_context_menu_list_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.icon.setImageDrawable(item.getIcon());
            holder.title.setText(item.getTitle());

            // A fresh listener is attached on every bind because recycled rows are reused for
            // other positions; it captures this position's item, so a reused row never reports the
            // item it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(item, ContextMenuDialog.this);
                    }
                }
            });

            return convertView;
        }

        private class ViewHolder {
            ImageView icon;
            TextView title;

            public ViewHolder(View view) {
                this.icon = ButterKnife.findById(view, R.id.bs_list_image);
                this.title = ButterKnife.findById(view, R.id.bs_list_title);
            }
        }
    }

    public interface ItemClickListener {
        void onItemClick(MenuItem item, ContextMenuDialog dialog);

    }
}
