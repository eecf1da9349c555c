/*
 * Carries one selected chooser item in a final field.
 */
package com.selvotro.filechooser;

class ItemSelectedEvent<T extends ChooserItem> {
  public final T item;

  public ItemSelectedEvent(T item) {
    this.item = item;
  }
}
