/*
 * Binds FileManagerFragment's view fields from the layout and routes fab clicks to onFabClick, on
 * top of the base class's toolbar bindings. The constructor looks up each required view and fails
 * if an id is missing. unbind releases the views and the listener. unbind works once per binding:
 * a second call finds target already cleared and throws.
 */
package com.selvotro.ui.filemanager;

import android.support.design.widget.FloatingActionButton;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvotro.full.R;
import com.selvotro.ui.base.BaseToolbarFragment_ViewBinding;
import com.selvotro.ui.view.RecyclerViewEmptySupport;

public class FileManagerFragment_ViewBinding extends BaseToolbarFragment_ViewBinding {
  private FileManagerFragment target;

  private View fabView;

  public FileManagerFragment_ViewBinding(final FileManagerFragment target, View source) {
    super(target, source);
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerViewEmptySupport.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.fab = Utils.castView(view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onFabClick'"), R.id.fab, "field 'fab'", FloatingActionButton.class);
    // Kept so that unbind can detach the click listener after target.fab has been nulled.
    fabView = view;
    // The debouncing listener drops rapid repeat taps, so a quick double tap calls onFabClick only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onFabClick();
      }
    });
  }

  @Override
  public void unbind() {
    FileManagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyView = null;
    target.fab = null;

    fabView.setOnClickListener(null);
    fabView = null;

    super.unbind();
  }
}
