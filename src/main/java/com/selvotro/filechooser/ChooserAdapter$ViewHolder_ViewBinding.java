/*
 * Copies the icon, title and menu-button views of a list row into a ChooserAdapter.ViewHolder's
 * fields when it is constructed, and clears those fields again on unbind.
 */
package com.selvotro.filechooser;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvotro.full.R;

public class ChooserAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChooserAdapter.ViewHolder target;

  /**
   * Each lookup throws an exception naming the field if the row lacks that view id or the view has
   * the wrong type.
   */
  public ChooserAdapter$ViewHolder_ViewBinding(ChooserAdapter.ViewHolder target, View source) {
    this.target = target;

    target.iconView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'iconView'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.btnMenu = Utils.findRequiredView(source, R.id.btnMenu, "field 'btnMenu'");
  }

  @Override
  public void unbind() {
    ChooserAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconView = null;
    target.title = null;
    target.btnMenu = null;
  }
}
