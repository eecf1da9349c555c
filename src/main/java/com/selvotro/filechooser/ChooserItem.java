/*
 * Contract for a chooser entry: its name, directory flag and context-menu flag.
 */
package com.selvotro.filechooser;

public interface ChooserItem {
  String getName();
  boolean isDirectory();
  boolean hasContextMenu();
}
