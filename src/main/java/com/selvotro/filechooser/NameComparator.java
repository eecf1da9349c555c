/*
 * Orders chooser items by name with case ignored, so "apple" sorts before "Banana". One shared
 * instance is returned by instance(), and a null name throws NullPointerException.
 */
package com.selvotro.filechooser;

import java.util.Comparator;

final class NameComparator implements Comparator {
  private static final NameComparator INSTANCE = new NameComparator();

  private NameComparator() {
  }

  public static Comparator instance() {
    return INSTANCE;
  }

  @Override
  public int compare(Object lhs, Object rhs) {
    ChooserItem lhsItem = (ChooserItem)lhs;
    ChooserItem rhsItem = (ChooserItem)rhs;
    return lhsItem.getName().compareToIgnoreCase(rhsItem.getName());
  }
}
