/*
 * Lets a presenter switch the screen between its completed and pending display states.
 */
package com.selvotro.ui.getting;

import com.selvotro.ui.base2.MvpView;

public interface GettingView extends MvpView {

  void showCompleted();

  void showPending();
}
