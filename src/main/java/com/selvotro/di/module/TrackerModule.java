/*
 * Supplies a new ParseResults object on every call to provideTracker.
 */
package com.selvotro.di.module;

import com.selvotro.parser.ParseResults;

public class TrackerModule {
    public ParseResults provideTracker() {
        return new ParseResults();
    }
}
