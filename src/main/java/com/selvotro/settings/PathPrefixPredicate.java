package com.selvotro.settings;

import io.reactivex.functions.Predicate;

import java.io.File;

/**
 * Tests whether the stored path is the root or lies under it. For example, /sdcard/Movies matches
 * the root /sdcard, and /sdcard2/Movies does not.
 */
public final class PathPrefixPredicate implements Predicate {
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
    return this.path.equals(valueFile.getPath()) || this.path.startsWith(valueFile.getPath() + File.separator);
  }
}
