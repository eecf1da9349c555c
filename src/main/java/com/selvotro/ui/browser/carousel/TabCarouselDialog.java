package com.selvotro.ui.browser.carousel;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.view.ViewGroup;

import com.selvotro.ui.browser.TabManager;

/**
 * The tab carousel: one card per tab in a pager, starting at the selected tab. A click on a card
 * selects its tab and closes the carousel; a card's delete control closes its tab.
 */
public class TabCarouselDialog extends AppCompatDialog implements CarouselAdapter.TabActionListener {

    private final Listener listener;
    private final CarouselAdapter adapter;

    public TabCarouselDialog(Context context, TabManager tabManager, Listener listener) {
        super(context);
        this.listener = listener;
        adapter = new CarouselAdapter(context, tabManager);
        adapter.setListener(this);
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(adapter);
        pager.setCurrentItem(tabManager.getSelectedIndex());
        setContentView(pager);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onTabClick(View clickedView, int position) {
        listener.onTabSelected(position);
        dismiss();
    }

    @Override
    public void onTabDelete(View targetView, int position) {
        listener.onTabClosed(position);
        adapter.notifyDataSetChanged();
    }

    public interface Listener {
        void onTabSelected(int position);

        void onTabClosed(int position);
    }
}
