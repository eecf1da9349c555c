/*
 * Binds FileChooserActivity's coordinator layout, toolbar, path text, recycler view and floating
 * action button from a view tree, and sends button clicks to onFabClick. Unbinding nulls those
 * fields and detaches the click listener; it can run only once.
 */
package com.selvotro.filechooser;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvotro.full.R;

public class FileChooserActivity_ViewBinding implements Unbinder {
  private FileChooserActivity target;

  /**
   * Kept so that unbind can detach the click listener, because target.fab is nulled first.
   */
  private View fabView;

  public FileChooserActivity_ViewBinding(final FileChooserActivity target, View source) {
    this.target = target;

    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.pathTextView = Utils.findRequiredViewAsType(source, R.id.path, "field 'pathTextView'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view;
    // The message names both the field and the handler because this one view serves both.
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onFabClick'");
      target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
      fabView = view;
      // The debouncing listener filters rapid repeat clicks, so a quick double tap calls
      // onFabClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View source) {
          target.onFabClick();
        }
      });
  }

  @Override
  public void unbind() {
    FileChooserActivity target = this.target;
    // A second unbind throws here, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coordinatorLayout = null;
    target.toolbar = null;
    target.pathTextView = null;
    target.recyclerView = null;
    target.fab = null;

      fabView.setOnClickListener(null);
      fabView = null;
  }
}
