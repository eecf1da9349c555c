/*
 * RxJava predicate that tests each File value against one fixed file through
 * StorageRootsProvider.isParent, with the fixed file passed first.
 */
package com.selvotro.settings;

import io.reactivex.functions.Predicate;

import java.io.File;

final class ParentPathPredicate implements Predicate {
  private final File file;

  private ParentPathPredicate(File file) {
    this.file = file;
  }

  public static Predicate of(File file) {
    return new ParentPathPredicate(file);
  }

  @Override
  public boolean test(Object value) {
    return StorageRootsProvider.isParent(file, (File)value);
  }
}
