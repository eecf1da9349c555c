// Stand-in for DBFlow 3.x's DatabaseDefinition (no registry serves DBFlow): one SQLite database
// whose tables are created from its model adapters' CREATE TABLE statements.
package com.raizlabs.android.dbflow.config;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.structure.InstanceAdapter;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public abstract class DatabaseDefinition {
    private final String name;
    private final int version;
    final List<InstanceAdapter> adapters = new ArrayList<>();
    private DatabaseWrapper wrapper;

    protected DatabaseDefinition(String name, int version) {
        this.name = name;
        this.version = version;
    }

    /**
     * Tables are created in the order their adapters are added.
     */
    protected void addAdapter(InstanceAdapter adapter) {
        adapters.add(adapter);
    }

    /**
     * Opens the database "name.db" on first use.
     */
    public synchronized DatabaseWrapper getWritableDatabase() {
        if (wrapper == null) {
            SQLiteOpenHelper helper = new SQLiteOpenHelper(FlowManager.context, name + ".db", null, version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    for (InstanceAdapter adapter : adapters) {
                        if (adapter instanceof ModelAdapter) {
                            db.execSQL(((ModelAdapter) adapter).getCreationQuery());
                        }
                    }
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            wrapper = new DatabaseWrapper(helper.getWritableDatabase());
        }
        return wrapper;
    }
}
