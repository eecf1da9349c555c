// Stand-in for DBFlow 3.x's DatabaseStatement (no registry serves DBFlow): binds over SQLiteStatement.
package com.raizlabs.android.dbflow.structure.a;

import android.database.sqlite.SQLiteStatement;

public class f {
    private final SQLiteStatement statement;

    public f(SQLiteStatement statement) {
        this.statement = statement;
    }

    public void a(int index, String value) {
        statement.bindString(index, value);
    }

    public void a(int index, long value) {
        statement.bindLong(index, value);
    }

    public void a(int index) {
        statement.bindNull(index);
    }
}
