/*
 * Carries the item chosen for deletion from an item's popup menu.
 */
package com.selvotro.filechooser;

class DeleteEvent<T extends FileItem> {

    public final T item;

    public DeleteEvent(T item) {
        this.item = item;
    }
}
