/*
 * Exposes FragmentModule.createBrowserFragment as a Factory<BrowserFragment>; each get() returns a
 * new BrowserFragment because the module method constructs one per call.
 */
package com.selvotro.di.module;

import com.selvotro.ui.browser.BrowserFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FragmentModule_CreateBrowserFragmentFactory implements Factory<BrowserFragment> {


    private final FragmentModule fragmentModule;

    public FragmentModule_CreateBrowserFragmentFactory(FragmentModule fragmentModule) {
        assert fragmentModule != null;
        this.fragmentModule = fragmentModule;
    }

    @Override
    public BrowserFragment get() {
        // checkNotNull turns a null return into a NullPointerException carrying this message
        // instead of handing null to the caller.
        return Preconditions.checkNotNull(this.fragmentModule.createBrowserFragment(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<BrowserFragment> create(FragmentModule fragmentModule) {
        return new FragmentModule_CreateBrowserFragmentFactory(fragmentModule);
    }
}
