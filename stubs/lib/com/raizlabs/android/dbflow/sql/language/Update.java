// Stand-in for DBFlow 3.x's Update and Set (no registry serves DBFlow).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;

public class Update<T> {
    private final Class<T> table;
    private ConditionGroup set;

    Update(Class<T> table) {
        this.table = table;
    }

    /**
     * The column = value to write.
     */
    public Update<T> set(ConditionGroup set) {
        this.set = set;
        return this;
    }

    public Where<T> where(ConditionGroup where) {
        return new Where<>("UPDATE " + FlowManager.getTableName(table) + " SET " + set.getQuery(), set.args, table).where(where);
    }
}
