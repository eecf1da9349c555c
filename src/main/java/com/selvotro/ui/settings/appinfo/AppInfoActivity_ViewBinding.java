/*
 * Wires an app info screen's layout to its activity. The constructor looks up three display views
 * by id and stores them in the activity's fields. It then attaches click listeners to two buttons,
 * which call the activity's privacy policy and feedback handlers. The two button views are kept
 * here only so unbind can detach their listeners. After unbind the activity holds no view
 * references.
 */
package com.selvotro.ui.settings.appinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvotro.full.R;

public class AppInfoActivity_ViewBinding implements Unbinder {
  private AppInfoActivity target;

  private View viewPrivacyPolicy;

  private View viewFeedback;

  public AppInfoActivity_ViewBinding(final AppInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at once if the layout lacks the id or the view has another type.
    target.iconView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'iconView'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.versionView = Utils.findRequiredViewAsType(source, R.id.version, "field 'versionView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnPrivacyPolicy, "method 'openPrivacyPolicy'");
    viewPrivacyPolicy = view;
    // Repeat taps in quick succession are ignored, so the handler runs once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openPrivacyPolicy();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnFeedback, "method 'openFeedbackForm'");
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openFeedbackForm();
      }
    });
  }

  @Override
  public void unbind() {
    AppInfoActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconView = null;
    target.titleView = null;
    target.versionView = null;

    viewPrivacyPolicy.setOnClickListener(null);
    viewPrivacyPolicy = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
  }
}
