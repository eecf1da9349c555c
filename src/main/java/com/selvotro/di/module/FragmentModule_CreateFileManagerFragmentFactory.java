/*
 * Wraps FragmentModule.createFileManagerFragment so that callers can obtain a FileManagerFragment
 * through Factory.get(), receiving a new fragment each time.
 */
package com.selvotro.di.module;

import com.selvotro.ui.filemanager.FileManagerFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FragmentModule_CreateFileManagerFragmentFactory implements Factory<FileManagerFragment> {


    private final FragmentModule fragmentModule;

    public FragmentModule_CreateFileManagerFragmentFactory(FragmentModule fragmentModule) {
        assert fragmentModule != null;
        // The assert is skipped when assertions are disabled, so a null module would surface only
        // as a NullPointerException on the first get().
        this.fragmentModule = fragmentModule;
    }

    @Override
    public FileManagerFragment get() {
        return Preconditions.checkNotNull(this.fragmentModule.createFileManagerFragment(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<FileManagerFragment> create(FragmentModule fragmentModule) {
        return new FragmentModule_CreateFileManagerFragmentFactory(fragmentModule);
    }
}
