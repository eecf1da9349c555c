// Stand-in for DBFlow 3.x's InstanceAdapter (no registry serves DBFlow), what ModelAdapter and
// QueryModelAdapter share: makes and fills models from query rows.
package com.raizlabs.android.dbflow.structure;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

public abstract class InstanceAdapter {
    private final DatabaseDefinition database;

    protected InstanceAdapter(DatabaseDefinition database) {
        this.database = database;
    }

    public DatabaseDefinition getDatabase() {
        return database;
    }

    public abstract Class<?> getModelClass();

    /**
     * A new, empty model.
     */
    public abstract Model newInstance();

    /**
     * Fills the model from the cursor's current row.
     */
    public abstract void loadFromCursor(Cursor cursor, Model model);
}
