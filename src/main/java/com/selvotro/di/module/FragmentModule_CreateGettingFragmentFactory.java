/*
 * Turns FragmentModule.createGettingFragment into a Factory<GettingFragment>; no instance is kept,
 * so two get() calls give two different fragments.
 */
package com.selvotro.di.module;

import com.selvotro.ui.getting.GettingFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FragmentModule_CreateGettingFragmentFactory implements Factory<GettingFragment> {


    private final FragmentModule fragmentModule;

    public FragmentModule_CreateGettingFragmentFactory(FragmentModule fragmentModule) {
        assert fragmentModule != null;
        this.fragmentModule = fragmentModule;
    }

    @Override
    public GettingFragment get() {
        // Delegates to the module on every call, then checkNotNull throws with this message if the
        // result is null.
        return Preconditions.checkNotNull(this.fragmentModule.createGettingFragment(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<GettingFragment> create(FragmentModule fragmentModule) {
        return new FragmentModule_CreateGettingFragmentFactory(fragmentModule);
    }
}
