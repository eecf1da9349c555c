// Stand-in for DBFlow 3.x's BaseModel (no registry serves DBFlow): save and delete through the
// model's adapter.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.e.a.e;
import com.raizlabs.android.dbflow.e.a.p;

public abstract class a_2 implements f {

    /**
     * Save: updates the row the adapter's exists() finds by primary key, or inserts a new one
     * and hands the new row id to the adapter.
     */
    public void g() {
        g adapter = (g) FlowManager.getAdapter(getClass());
        com.raizlabs.android.dbflow.structure.a.g wrapper = adapter.getDatabase().getWritableDatabase();
        if (adapter.a(this, wrapper)) {
            ContentValues values = new ContentValues();
            adapter.a(values, this);
            e where = adapter.a(this);
            wrapper.getDatabase().update(adapter.b(), values, where.getQuery(), where.getArgs());
        } else {
            SQLiteStatement statement = wrapper.getDatabase().compileStatement(adapter.d());
            try {
                adapter.a(new com.raizlabs.android.dbflow.structure.a.f(statement), this, 0);
                adapter.a(this, statement.executeInsert());
            } finally {
                statement.close();
            }
        }
    }

    /**
     * Delete: removes the row matched by the adapter's primary key clause.
     */
    public void h() {
        g adapter = (g) FlowManager.getAdapter(getClass());
        p.a().a(getClass()).a(adapter.a(this)).i();
    }
}
