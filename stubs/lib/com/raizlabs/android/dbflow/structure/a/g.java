// Stand-in for DBFlow 3.x's DatabaseWrapper (no registry serves DBFlow): an open SQLiteDatabase.
package com.raizlabs.android.dbflow.structure.a;

import android.database.sqlite.SQLiteDatabase;

public class g {
    private final SQLiteDatabase database;

    public g(SQLiteDatabase database) {
        this.database = database;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }
}
