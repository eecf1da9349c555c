/*
 * Supplies a ViewPager with one CarouselTabView per tab held by the TabManager, building each page
 * on demand from the tab's thumbnail, favicon and title. Clicks and delete requests on a page are
 * passed, with the page's position, to the TabActionListener given to setListener; with no
 * listener set they are ignored. getItemPosition always returns POSITION_NONE, so every page is
 * rebuilt after notifyDataSetChanged and the positions and selected highlight it captured stay
 * current.
 */
package com.selvotro.ui.browser.carousel;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.selvotro.full.R;
import com.selvotro.ui.browser.BrowserTab;
import com.selvotro.ui.browser.TabManager;
import com.selvotro.ui.browser.events.ImageScaler;
import com.selvotro.ui.view.CarouselTabView;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
class CarouselAdapter extends PagerAdapter {

    private final Context context;
    private final TabManager tabManager;

    private TabActionListener listener;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createTabView(container, position);
    }

    @Override
    public int getCount() {
        return tabManager.getCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are the views themselves, so the pager matches a page to its object by comparing
        // the view with itself.
        return view.equals(object);
    }

    /**
     * In portrait, a thumbnail wider than it is tall is drawn into a new white bitmap that is as
     * wide as the original is tall, with a height from ImageScaler.getScaledHeight. Because the
     * original is drawn at the top-left without scaling, an 800x480 original keeps only its left
     * 480 columns. Other thumbnails are used unchanged.
     */
    public View createTabView(ViewGroup container, final int position) {
        final BrowserTab tab = tabManager.getTabs().get(position);
        final CarouselTabView view = new CarouselTabView(context);
        if (isSelectedTab(position)) {
            view.getCardBackgroundView().setBackgroundResource(R.color.tabSelected);
        }
        final Bitmap thumbnail;
        Bitmap original = tab.getThumbnail();
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                && original.getWidth() > original.getHeight()) {
            thumbnail = Bitmap.createBitmap(original.getHeight(),
                    ImageScaler.getScaledHeight(original.getHeight()), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(thumbnail);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(original, new Matrix(), null);
        } else {
            thumbnail = original;
        }
        view.getImageView().setImageBitmap(thumbnail);
        view.getFaviconView().setImageBitmap(tab.getFavicon());
        view.getTitleView().setText(tab.getTitle());
        view.setOnDeleteListener(new CarouselTabView.OnDeleteListener() {
            @Override
            public void onDelete(CarouselTabView object) {
                if (listener != null) {
                    // The position is fixed when the page is built; it stays right only because
                    // pages are rebuilt after the tab list changes.
                    listener.onTabDelete(object, position);
                }
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTabClick(view, position);
                }
            }
        });
        // The view is added here and removed again in destroyItem, so the container holds only the
        // pages the pager currently keeps.
        container.addView(view, 0);
        return view;
    }

    private boolean isSelectedTab(int position) {
        return tabManager.getSelectedIndex() == position;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setListener(TabActionListener listener) {
        this.listener = listener;
    }

    public interface TabActionListener {
        void onTabClick(View clickedView, int position);
        void onTabDelete(View targetView, int position);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
