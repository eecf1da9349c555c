/*
 * Delegates Factory<UploadsFragment>.get() to FragmentModule.createUploadsFragment, producing a
 * new UploadsFragment per call and holding no state besides the module.
 */
package com.selvotro.di.module;

import com.selvotro.ui.uploads.UploadsFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FragmentModule_CreateUploadsFragmentFactory implements Factory<UploadsFragment> {


    private final FragmentModule fragmentModule;

    public FragmentModule_CreateUploadsFragmentFactory(FragmentModule fragmentModule) {
        assert fragmentModule != null;
        this.fragmentModule = fragmentModule;
    }

    @Override
    public UploadsFragment get() {
        // A null from the module method is rejected here with a NullPointerException carrying this
        // message.
        return Preconditions.checkNotNull(this.fragmentModule.createUploadsFragment(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<UploadsFragment> create(FragmentModule fragmentModule) {
        return new FragmentModule_CreateUploadsFragmentFactory(fragmentModule);
    }
}
