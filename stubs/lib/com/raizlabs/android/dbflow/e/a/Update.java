// Stand-in for DBFlow 3.x's Update and Set (no registry serves DBFlow).
package com.raizlabs.android.dbflow.e.a;

import com.raizlabs.android.dbflow.config.FlowManager;

public class Update<T> {
    private final Class<T> table;
    private e set;

    Update(Class<T> table) {
        this.table = table;
    }

    /**
     * set(condition): the column = value to write.
     */
    public Update<T> a(e set) {
        this.set = set;
        return this;
    }

    /**
     * where(condition)
     */
    public Where<T> b(e where) {
        return new Where<>("UPDATE " + FlowManager.getTableName(table) + " SET " + set.getQuery(), set.args, table).a(where);
    }
}
