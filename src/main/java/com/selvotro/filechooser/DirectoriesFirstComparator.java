/*
 * Orders chooser items so directories come before files, through one shared stateless instance
 * returned by instance(). Two directories, or two files, compare as equal.
 */
package com.selvotro.filechooser;

import java.util.Comparator;

final class DirectoriesFirstComparator implements Comparator {
  private static final DirectoriesFirstComparator INSTANCE = new DirectoriesFirstComparator();

  private DirectoriesFirstComparator() {
  }

  public static Comparator instance() {
    return INSTANCE;
  }

  @Override
  public int compare(Object lhs, Object rhs) {
    ChooserItem rhsItem = (ChooserItem)rhs;
    ChooserItem lhsItem = (ChooserItem)lhs;
    // Comparing rhs to lhs reverses Boolean order, where false is less than true, so a directory
    // lhs against a file rhs gives -1.
    return Boolean.valueOf(rhsItem.isDirectory()).compareTo(lhsItem.isDirectory());
  }
}
