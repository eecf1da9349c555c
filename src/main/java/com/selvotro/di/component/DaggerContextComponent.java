/*
 * Supplies a Context through a provider built from the AppModule given to its builder. Callers
 * obtain it with builder().setAppModule(...).build() and then call context().
 */
package com.selvotro.di.component;

import android.content.Context;

import com.selvotro.di.module.AppModule;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class DaggerContextComponent implements ContextComponent {
	/**
	 * Set to true in the static block, so the constructor's null check on the builder never runs.
	 */
	private static final boolean assertionsDisabled;
	private Provider<Context> contextProvider;

	static {
		assertionsDisabled = true;
	}

	private DaggerContextComponent(ContextComponentBuilder builder) {
		if (!assertionsDisabled && builder == null) {
			throw new AssertionError();
		} else {
			initialize(builder);
		}
	}

	public static com.selvotro.di.component.DaggerContextComponent.ContextComponentBuilder builder() {
		return new ContextComponentBuilder();
	}

	@SuppressWarnings("unchecked")
	private void initialize(final com.selvotro.di.component.DaggerContextComponent.ContextComponentBuilder builder) {
		// The provider is created once here, and context() calls its get() on every request.
		this.contextProvider = com.selvotro.di.module.AppModule_ProvideContextFactory.create(builder.appModule);
	}

	public Context context() {
		return contextProvider.get();
	}

	public static final class ContextComponentBuilder {
		private AppModule appModule;

		private ContextComponentBuilder() {
		}

		public ContextComponent build() {
			// There is no default AppModule, so build() throws unless setAppModule was called.
			if (appModule == null) {
				throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
			} else {
				return new com.selvotro.di.component.DaggerContextComponent(this);
			}
		}

		public com.selvotro.di.component.DaggerContextComponent.ContextComponentBuilder setAppModule(AppModule appModule) {
			// Null is rejected at once with checkNotNull's exception, so build() sees either no
			// module or a non-null one.
			this.appModule = Preconditions.checkNotNull(appModule);
			return this;
		}
	}
}
