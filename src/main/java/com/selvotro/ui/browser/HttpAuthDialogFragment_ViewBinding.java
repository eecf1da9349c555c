/*
 * ButterKnife binding that assigns the username and password EditText fields of
 * HttpAuthDialogFragment from the dialog's view, and clears them in unbind; a second unbind throws
 * IllegalStateException.
 */
package com.selvotro.ui.browser;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvotro.full.R;

public class HttpAuthDialogFragment_ViewBinding implements Unbinder {
  private HttpAuthDialogFragment target;

  public HttpAuthDialogFragment_ViewBinding(HttpAuthDialogFragment target, View source) {
    this.target = target;

    // Binding fails if either view is missing from the layout or is not an EditText.
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.username, "field 'etUsername'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'etPassword'", EditText.class);
  }

  @Override
  public void unbind() {
    HttpAuthDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUsername = null;
    target.etPassword = null;
  }
}
