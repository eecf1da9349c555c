// Stand-in for DBFlow 3.x's DatabaseDefinition (no registry serves DBFlow): one SQLite database
// whose tables are created from its model adapters' CREATE TABLE statements.
package com.raizlabs.android.dbflow.config;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.structure.j;

import java.util.ArrayList;
import java.util.List;

public abstract class DatabaseDefinition {
    private final String name;
    private final int version;
    final List<j> adapters = new ArrayList<>();
    private com.raizlabs.android.dbflow.structure.a.g wrapper;

    protected DatabaseDefinition(String name, int version) {
        this.name = name;
        this.version = version;
    }

    /**
     * Tables are created in the order their adapters are added.
     */
    protected void addAdapter(j adapter) {
        adapters.add(adapter);
    }

    /**
     * Opens the database "name.db" on first use.
     */
    public synchronized com.raizlabs.android.dbflow.structure.a.g getWritableDatabase() {
        if (wrapper == null) {
            SQLiteOpenHelper helper = new SQLiteOpenHelper(FlowManager.context, name + ".db", null, version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    for (j adapter : adapters) {
                        if (adapter instanceof com.raizlabs.android.dbflow.structure.g) {
                            db.execSQL(((com.raizlabs.android.dbflow.structure.g) adapter).e());
                        }
                    }
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            wrapper = new com.raizlabs.android.dbflow.structure.a.g(helper.getWritableDatabase());
        }
        return wrapper;
    }
}
