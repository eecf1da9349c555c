// Stand-in for DBFlow 3.x's ModelAdapter (no registry serves DBFlow): a table's SQL and the
// binding of its models.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public abstract class ModelAdapter extends InstanceAdapter {

    protected ModelAdapter(DatabaseDefinition database) {
        super(database);
    }

    /**
     * The quoted table name.
     */
    public abstract String getTableName();

    /**
     * INSERT statement with one "?" per bound column.
     */
    public abstract String getInsertStatementQuery();

    /**
     * CREATE TABLE statement.
     */
    public abstract String getCreationQuery();

    public abstract void bindToContentValues(ContentValues values, Model model);

    public abstract void bindToInsertStatement(DatabaseStatement statement, Model model, int start);

    /**
     * Whether the model's row is stored.
     */
    public abstract boolean exists(Model model, DatabaseWrapper wrapper);

    /**
     * The condition that matches the model's row by primary key.
     */
    public abstract ConditionGroup getPrimaryConditionClause(Model model);

    /**
     * Receives the row id of an insert; tables without an autoincrement key ignore it.
     */
    public void updateAutoIncrement(Model model, Number id) {
    }
}
