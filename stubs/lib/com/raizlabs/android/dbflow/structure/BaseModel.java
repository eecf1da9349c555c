// Stand-in for DBFlow 3.x's BaseModel (no registry serves DBFlow): save and delete through the
// model's adapter.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public abstract class BaseModel implements Model {

    /**
     * Updates the row the adapter's exists() finds by primary key, or inserts a new one and hands
     * the new row id to the adapter.
     */
    public void save() {
        ModelAdapter adapter = (ModelAdapter) FlowManager.getInstanceAdapter(getClass());
        DatabaseWrapper wrapper = adapter.getDatabase().getWritableDatabase();
        if (adapter.exists(this, wrapper)) {
            ContentValues values = new ContentValues();
            adapter.bindToContentValues(values, this);
            ConditionGroup where = adapter.getPrimaryConditionClause(this);
            wrapper.getDatabase().update(adapter.getTableName(), values, where.getQuery(), where.getArgs());
        } else {
            SQLiteStatement statement = wrapper.getDatabase().compileStatement(adapter.getInsertStatementQuery());
            try {
                adapter.bindToInsertStatement(new DatabaseStatement(statement), this, 0);
                adapter.updateAutoIncrement(this, statement.executeInsert());
            } finally {
                statement.close();
            }
        }
    }

    /**
     * Removes the row matched by the adapter's primary key clause.
     */
    public void delete() {
        ModelAdapter adapter = (ModelAdapter) FlowManager.getInstanceAdapter(getClass());
        SQLite.delete().from(getClass()).where(adapter.getPrimaryConditionClause(this)).execute();
    }
}
