// Stand-in for DBFlow 3.x's QueryModelAdapter (no registry serves DBFlow): makes and fills models
// from query rows.
package com.raizlabs.android.dbflow.structure;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

public abstract class j {
    private final DatabaseDefinition database;

    protected j(DatabaseDefinition database) {
        this.database = database;
    }

    public DatabaseDefinition getDatabase() {
        return database;
    }

    /**
     * The model class.
     */
    public abstract Class<?> a();

    /**
     * A new, empty model.
     */
    public abstract f c();

    /**
     * Fills the model from the cursor's current row.
     */
    public abstract void a(Cursor cursor, f model);
}
