/*
 * Declares an empty public class with no fields or methods.
 */
package com.selvotro.history2;

public class HistoryModule {
}
