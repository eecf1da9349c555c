/*
 * Drives a GettingView from a GettingStatus counter. attach runs refresh through execute, which
 * shows either the completed or the pending state.
 */
package com.selvotro.ui.getting;

import com.selvotro.ui.base2.BasePresenter;
import com.selvotro.ui.getting.state.GettingStatus;

public class GettingPresenter extends BasePresenter<GettingView> {

  private final GettingStatus model;

  public GettingPresenter(GettingStatus model) {
    this.model = model;
  }

  void attach() {
    execute(() -> refresh());
  }

  /**
   * Adds one to the model's count before reading it.
   */
  private void refresh() {
    model.incrementCount();

    // Only a count of exactly three completes: a count of 2 becomes 3 and shows completed, while 3
    // becomes 4 and shows pending.
    if (model.getCount() == 3) {
      view.showCompleted();
    } else {
      view.showPending();
    }
  }
}
