/*
 * Implements FragmentComponent by building one memoizing provider per fragment type from a single
 * FragmentModule. The builder supplies a default module when none is set, and the constructor
 * fills the providers in initialize. Each accessor just calls get() on its provider, so the first
 * call creates the fragment and later calls return it. The cache lives in this object, so a second
 * component built elsewhere produces separate fragments.
 */
package com.selvotro.di.component;

import com.selvotro.di.module.FragmentModule;
import com.selvotro.di.module.FragmentModule_CreateBrowserFragmentFactory;
import com.selvotro.di.module.FragmentModule_CreateFileManagerFragmentFactory;
import com.selvotro.di.module.FragmentModule_CreateGetAllFragmentFactory;
import com.selvotro.di.module.FragmentModule_CreateGettingFragmentFactory;
import com.selvotro.di.module.FragmentModule_CreateSettingsFragmentFactory;
import com.selvotro.di.module.FragmentModule_CreateUploadsFragmentFactory;
import com.selvotro.ui.browser.BrowserFragment;
import com.selvotro.ui.filemanager.FileManagerFragment;
import com.selvotro.ui.getall.GetAllFragment;
import com.selvotro.ui.getting.GettingFragment;
import com.selvotro.ui.settings.SettingsFragment;
import com.selvotro.ui.uploads.UploadsFragment;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class FragmentComponentImpl implements FragmentComponent {
	/**
	 * Always true after the static block, which turns off the builder null check in the
	 * constructor.
	 */
	private static final boolean assertionsDisabled;
	/**
	 * One provider per fragment type, assigned only in initialize. Each stays null until the
	 * constructor has run it.
	 */
	private Provider<BrowserFragment> browserFragmentProvider;
	private Provider<GetAllFragment> getAllFragmentProvider;
	private Provider<GettingFragment> gettingFragmentProvider;
	private Provider<FileManagerFragment> fileManagerFragmentProvider;
	private Provider<SettingsFragment> settingsFragmentProvider;
	private Provider<UploadsFragment> uploadsFragmentProvider;

	static {
		assertionsDisabled = true;
	}

	private FragmentComponentImpl(FragmentComponentBuilder builder) {
		if (!assertionsDisabled && builder == null) {
			throw new AssertionError();
		} else {
			initialize(builder);
		}
	}

	public static FragmentComponentBuilder builder() {
		return new FragmentComponentBuilder();
	}

	// Each fragment provider is wrapped so that a single instance is kept
	private void initialize(final FragmentComponentBuilder builder) {
		// All six factories share builder.fragmentModule, so a module set through
		// setFragmentModule controls every fragment type. DoubleCheck.provider guards the first
		// creation with a lock, so two threads asking at once still get one fragment.
		this.browserFragmentProvider = dagger.internal.DoubleCheck.provider(FragmentModule_CreateBrowserFragmentFactory.create(builder.fragmentModule));
		this.getAllFragmentProvider = dagger.internal.DoubleCheck.provider(FragmentModule_CreateGetAllFragmentFactory.create(builder.fragmentModule));
		this.gettingFragmentProvider = dagger.internal.DoubleCheck.provider(FragmentModule_CreateGettingFragmentFactory.create(builder.fragmentModule));
		this.fileManagerFragmentProvider = dagger.internal.DoubleCheck.provider(FragmentModule_CreateFileManagerFragmentFactory.create(builder.fragmentModule));
		this.settingsFragmentProvider = dagger.internal.DoubleCheck.provider(FragmentModule_CreateSettingsFragmentFactory.create(builder.fragmentModule));
		this.uploadsFragmentProvider = dagger.internal.DoubleCheck.provider(FragmentModule_CreateUploadsFragmentFactory.create(builder.fragmentModule));
	}

	public BrowserFragment browserFragment() {
		// Example: calling browserFragment() twice on the same component returns the same
		// BrowserFragment object.
		return browserFragmentProvider.get();
	}

	public GetAllFragment getAllFragment() {
		return getAllFragmentProvider.get();
	}

	public GettingFragment gettingFragment() {
		return gettingFragmentProvider.get();
	}

	public FileManagerFragment fileManagerFragment() {
		return fileManagerFragmentProvider.get();
	}

	public SettingsFragment settingsFragment() {
		return settingsFragmentProvider.get();
	}

	public UploadsFragment uploadsFragment() {
		return uploadsFragmentProvider.get();
	}

	public static final class FragmentComponentBuilder {
		private FragmentModule fragmentModule;

		private FragmentComponentBuilder() {
		}

		/**
		 * Unlike DaggerContextComponent's builder, a missing module is not an error here; a new
		 * FragmentModule is used instead.
		 */
		public FragmentComponent build() {
			if (fragmentModule == null) {
				this.fragmentModule = new FragmentModule();
			}

			return new FragmentComponentImpl(this);
		}

		public FragmentComponentBuilder setFragmentModule(FragmentModule fragmentModule) {
			// A null module throws at once; to get the default, skip this call.
			this.fragmentModule = Preconditions.checkNotNull(fragmentModule);
			return this;
		}
	}
}
