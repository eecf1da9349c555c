/*
 * ButterKnife binding for BrowserFragment. After the superclass binds the toolbar, it looks up the
 * fragment's required views and assigns them to its fields. It also attaches debounced click
 * listeners to the URL field, stop button, tab counter and FAB, and each listener forwards to a
 * method on the fragment. The raw View for each clickable view is kept so that unbind can remove
 * its listener. unbind then clears the fields, detaches the listeners and ends with the toolbar's
 * unbind.
 */
package com.selvotro.ui.browser;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvotro.full.R;
import com.selvotro.ui.base.BaseToolbarFragment_ViewBinding;
import com.selvotro.ui.view.SwipeRefreshView;
import com.selvotro.ui.view.TabCountButton;

public class BrowserFragment_ViewBinding extends BaseToolbarFragment_ViewBinding {
  private BrowserFragment target;

  private View urlView;
  private View stopView;
  private View tabCountView;
  private View fabView;

  public BrowserFragment_ViewBinding(final BrowserFragment target, View source) {
    // The superclass binds the toolbar and stores its own target, so both bindings hold the
    // fragment.
    super(target, source);
    this.target = target;

    View view;
    // The raw view is kept in view for the listener, while castView gives the field its TextView
    // type and fails if the layout holds another type.
    target.urlEditText = Utils.castView(view = Utils.findRequiredView(source, R.id.url, "field 'urlEditText' and method 'onClickUrlEditText'"), R.id.url, "field 'urlEditText'", TextView.class);
    urlView = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks, so a double tap calls
    // onClickUrlEditText once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickUrlEditText();
      }
    });
    // btnStop is assigned without a cast, so it stays typed as a plain View.
    target.btnStop = view = Utils.findRequiredView(source, R.id.stop, "field 'btnStop' and method 'onStopClick'");
    stopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onStopClick();
      }
    });
    // The tab counter must be a TabCountButton in the layout, or castView fails.
    target.tabCount = Utils.castView(view = Utils.findRequiredView(source, R.id.tabCount, "field 'tabCount' and method 'onTabsClick'"), R.id.tabCount, "field 'tabCount'", TabCountButton.class);
    tabCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onTabsClick();
      }
    });
    // These four views have no click handlers, so no raw View is kept for them.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshView.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentView'", ViewGroup.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.fab = Utils.castView(view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onFabClick'"), R.id.fab, "field 'fab'", FloatingActionButton.class);
    fabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onFabClick();
      }
    });
  }

  @Override
  public void unbind() {
    BrowserFragment target = this.target;
    // This class's own check runs first, so a second unbind throws before super.unbind is reached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.urlEditText = null;
    target.btnStop = null;
    target.tabCount = null;
    target.progressBar = null;
    target.swipeRefreshLayout = null;
    target.contentView = null;
    target.emptyView = null;
    target.fab = null;

    // Listeners are removed before the view references are dropped, so the views no longer call
    // back into the fragment.
    urlView.setOnClickListener(null);
    urlView = null;
    stopView.setOnClickListener(null);
    stopView = null;
    tabCountView.setOnClickListener(null);
    tabCountView = null;
    fabView.setOnClickListener(null);
    fabView = null;

    // Runs last, clearing the toolbar field set by the superclass.
    super.unbind();
  }
}
