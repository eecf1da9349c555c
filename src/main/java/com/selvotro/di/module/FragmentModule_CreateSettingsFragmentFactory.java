/*
 * Supplies SettingsFragment objects through Factory.get(), calling
 * FragmentModule.createSettingsFragment each time and therefore returning a new fragment on every
 * call.
 */
package com.selvotro.di.module;

import com.selvotro.ui.settings.SettingsFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FragmentModule_CreateSettingsFragmentFactory implements Factory<SettingsFragment> {


    private final FragmentModule fragmentModule;

    public FragmentModule_CreateSettingsFragmentFactory(FragmentModule fragmentModule) {
        assert fragmentModule != null;
        // The module is stored as given; the only null check is the assert above, which runs only
        // with assertions enabled.
        this.fragmentModule = fragmentModule;
    }

    @Override
    public SettingsFragment get() {
        return Preconditions.checkNotNull(this.fragmentModule.createSettingsFragment(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<SettingsFragment> create(FragmentModule fragmentModule) {
        return new FragmentModule_CreateSettingsFragmentFactory(fragmentModule);
    }
}
