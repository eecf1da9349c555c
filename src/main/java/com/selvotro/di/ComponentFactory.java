/*
 * Builds the app's three dependency graphs: a context graph from the application, a fragment
 * graph, and a UI graph that draws its Context from a given context graph. Every call returns a
 * new component, so objects cached inside one component are not shared with a component built by a
 * later call.
 */
package com.selvotro.di;

import com.selvotro.GTAApp;
import com.selvotro.di.component.ContextComponent;
import com.selvotro.di.component.DaggerContextComponent;
import com.selvotro.di.component.FragmentComponent;
import com.selvotro.di.component.FragmentComponentImpl;
import com.selvotro.di.component.UiComponent;
import com.selvotro.di.component.UiComponentImpl;
import com.selvotro.di.module.AppModule;
import com.selvotro.di.module.FragmentModule;
import com.selvotro.di.module.TrackerModule;

public final class ComponentFactory {
    public static ContextComponent contextComponent(GTAApp application) {
        return DaggerContextComponent.builder()
                .setAppModule(new AppModule(application))
                .build();
    }

    public static FragmentComponent fragmentComponent() {
        return FragmentComponentImpl.builder()
                .setFragmentModule(new FragmentModule())
                .build();
    }

    public static UiComponent uiComponent(ContextComponent contextComponent) {
        return UiComponentImpl.builder()
                .setContextComponent(contextComponent)
                .setTrackerModule(new TrackerModule())
                .build();
    }
}
