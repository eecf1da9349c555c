/*
 * Finds the icon, title and menu-button views in a list row by resource id and stores them in the
 * matching ViewHolder fields. unbind sets those fields to null again so the holder stops referring
 * to the row's views.
 */
package com.selvotro.filechooser;

import android.view.View;

import butterknife.ButterKnife;

import com.selvotro.full.R;

public class ChooserAdapter$ViewHolder$$ViewBinder<T extends ChooserAdapter.ViewHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife's findRequiredView fails when source has no view with this id, and the quoted
    // field name is used in its error message.
    view = finder.findRequiredView(source, R.id.icon, "field 'iconView'");
    target.iconView = finder.castView(view, R.id.icon, "field 'iconView'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.btnMenu, "field 'btnMenu'");
    // btnMenu is stored as a plain View, so unlike the two fields above it needs no cast.
    target.btnMenu = view;
  }

  @Override
  public void unbind(T target) {
    target.iconView = null;
    target.title = null;
    target.btnMenu = null;
  }
}
