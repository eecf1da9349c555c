// Stand-in for DBFlow 3.x's ModelAdapter (no registry serves DBFlow): a table's SQL and the
// binding of its models.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.e.a.e;

public abstract class g extends j {

    protected g(DatabaseDefinition database) {
        super(database);
    }

    /**
     * The quoted table name.
     */
    public abstract String b();

    /**
     * INSERT statement with one "?" per bound column.
     */
    public abstract String d();

    /**
     * CREATE TABLE statement.
     */
    public abstract String e();

    public abstract void a(ContentValues values, f model);

    public abstract void a(com.raizlabs.android.dbflow.structure.a.f statement, f model, int start);

    /**
     * Whether the model's row is stored.
     */
    public abstract boolean a(f model, com.raizlabs.android.dbflow.structure.a.g wrapper);

    /**
     * The condition that matches the model's row by primary key.
     */
    public abstract e a(f model);

    /**
     * Receives the row id of an insert; tables without an autoincrement key ignore it.
     */
    public void a(f model, Number id) {
    }
}
