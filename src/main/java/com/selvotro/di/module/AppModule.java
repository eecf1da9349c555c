/*
 * Holds the application object and hands it out as the Android Context that other providers depend
 * on.
 */
package com.selvotro.di.module;

import android.content.Context;

import com.selvotro.GTAApp;

public class AppModule {
    private final GTAApp app;

    public AppModule(GTAApp app) {
        this.app = app;
    }

    public Context getContext() {
        return app;
    }
}
