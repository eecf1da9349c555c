// Stand-in for DBFlow 3.x's LongProperty (no registry serves DBFlow).
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.ConditionGroup;

public class LongProperty extends Property<Long> {

    public LongProperty(Class<?> table, String columnName) {
        super(table, columnName);
    }

    /**
     * column = value
     */
    public ConditionGroup eq(long value) {
        return super.eq(value);
    }
}
