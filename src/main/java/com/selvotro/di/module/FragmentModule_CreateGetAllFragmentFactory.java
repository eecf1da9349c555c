/*
 * Provides GetAllFragment instances by delegating every get() to
 * FragmentModule.createGetAllFragment, which builds a new fragment per call.
 */
package com.selvotro.di.module;

import com.selvotro.ui.getall.GetAllFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FragmentModule_CreateGetAllFragmentFactory implements Factory<GetAllFragment> {


    private final FragmentModule fragmentModule;

    public FragmentModule_CreateGetAllFragmentFactory(FragmentModule fragmentModule) {
        assert fragmentModule != null;
        this.fragmentModule = fragmentModule;
    }

    @Override
    public GetAllFragment get() {
        // Rejects a null fragment with a NullPointerException so that callers of get() never
        // receive null.
        return Preconditions.checkNotNull(this.fragmentModule.createGetAllFragment(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<GetAllFragment> create(FragmentModule fragmentModule) {
        return new FragmentModule_CreateGetAllFragmentFactory(fragmentModule);
    }
}
