/*
 * Shared stateless RxJava predicate that passes a File only when it can be written. A value that
 * is not a File throws ClassCastException.
 */
package com.selvotro.settings;

import io.reactivex.functions.Predicate;

import java.io.File;

public final class CanWritePredicate implements Predicate {
  private static final CanWritePredicate INSTANCE = new CanWritePredicate();

  private CanWritePredicate() {
  }

  public static Predicate instance() {
    return INSTANCE;
  }

  @Override
  public boolean test(Object value) {
    File valueFile = (File)value;
    return valueFile.canWrite();
  }
}
