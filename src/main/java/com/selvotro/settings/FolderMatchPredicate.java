/*
 * RxJava predicate that tests each File value against one fixed folder through
 * StorageRootsProvider.isFolderMatch, with the fixed folder passed first.
 */
package com.selvotro.settings;

import io.reactivex.functions.Predicate;

import java.io.File;

final class FolderMatchPredicate implements Predicate {
  private final File f;

  private FolderMatchPredicate(File f) {
    this.f = f;
  }

  public static Predicate of(File f) {
    return new FolderMatchPredicate(f);
  }

  @Override
  public boolean test(Object value) {
    return StorageRootsProvider.isFolderMatch(f, (File)value);
  }
}
