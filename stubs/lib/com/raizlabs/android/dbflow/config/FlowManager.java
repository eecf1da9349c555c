// Stand-in for DBFlow 3.x's FlowManager (no registry serves DBFlow): holds the app's database
// holder and finds the adapter of each model class.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.InstanceAdapter;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class FlowManager {
    static Context context;
    private static DatabaseHolder holder;

    /**
     * Must run before any model is read or saved; a later call replaces the holder.
     */
    public static synchronized void init(Context context, DatabaseHolder holder) {
        FlowManager.context = context.getApplicationContext();
        FlowManager.holder = holder;
    }

    /**
     * The quoted table name, e.g. "`Record`".
     */
    public static String getTableName(Class<?> table) {
        return ((ModelAdapter) getInstanceAdapter(table)).getTableName();
    }

    public static synchronized InstanceAdapter getInstanceAdapter(Class<?> model) {
        InstanceAdapter adapter = holder == null ? null : holder.adapters.get(model);
        if (adapter == null) {
            throw new IllegalStateException(model + " is not registered: call FlowManager.init first");
        }
        return adapter;
    }
}
