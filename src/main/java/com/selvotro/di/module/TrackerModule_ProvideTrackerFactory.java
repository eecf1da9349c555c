/*
 * Wraps TrackerModule.provideTracker in a Factory<ParseResults> that needs no other providers;
 * every get() builds a separate ParseResults, so different callers never share one.
 */
package com.selvotro.di.module;

import com.selvotro.parser.ParseResults;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TrackerModule_ProvideTrackerFactory implements Factory<ParseResults> {


    private final TrackerModule module;

    public TrackerModule_ProvideTrackerFactory(TrackerModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public ParseResults get() {
        // A null from provideTracker is rejected here with a NullPointerException.
        return Preconditions.checkNotNull(this.module.provideTracker(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ParseResults> create(TrackerModule module) {
        return new TrackerModule_ProvideTrackerFactory(module);
    }
}
