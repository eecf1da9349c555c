package com.selvotro.settings;

import io.reactivex.functions.Predicate;

import java.io.File;

/**
 * This is a plain string prefix test on the stored path. For example, /sdcard/Movies matches the
 * root /sdcard.
 */
final class PathPrefixPredicate implements Predicate {
  private final String path;

  private PathPrefixPredicate(String path) {
    this.path = path;
  }

  public static Predicate of(String path) {
    return new PathPrefixPredicate(path);
  }

  @Override
  public boolean test(Object value) {
    // Values must be File objects, or a ClassCastException is thrown.
    File valueFile = (File)value;
    return this.path.startsWith(valueFile.getPath());
  }
}
