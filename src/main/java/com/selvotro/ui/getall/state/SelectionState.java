package com.selvotro.ui.getall.state;

/**
 * Holds whether an item is selected.
 */
public class SelectionState {

  /**
   * Stores the selection state.
   */
  public final boolean selected;

  /**
   * Base constructor.
   *
   * @param selected selection state
   */
  public SelectionState(boolean selected) {
    // Fixed at construction, so a changed selection needs a new instance.
    this.selected = selected;
  }
}
