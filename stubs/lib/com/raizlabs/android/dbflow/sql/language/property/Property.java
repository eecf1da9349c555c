// Stand-in for DBFlow 3.x's Property (no registry serves DBFlow): a column and the conditions on it.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.ConditionGroup;

import java.util.Collection;

public class Property<T> implements IProperty {
    private final String name;

    public Property(Class<?> table, String columnName) {
        this.name = "`" + columnName + "`";
    }

    /**
     * The quoted column name.
     */
    public String getCursorKey() {
        return name;
    }

    @Override
    public String getQuery() {
        return name;
    }

    /**
     * column = value
     */
    public ConditionGroup eq(T value) {
        return new ConditionGroup(name + "=?", value);
    }

    /**
     * column LIKE pattern
     */
    public ConditionGroup like(String pattern) {
        return new ConditionGroup(name + " LIKE ?", pattern);
    }

    /**
     * column IN (values)
     */
    public ConditionGroup in(Collection<?> values) {
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < values.size(); i++) {
            marks.append(i == 0 ? "?" : ",?");
        }
        return new ConditionGroup(name + " IN (" + marks + ")", values.toArray());
    }

    /**
     * column BETWEEN first AND the value given to the result's and(T).
     */
    public Between between(T first) {
        return new Between(first);
    }

    public class Between {
        private final T first;

        Between(T first) {
            this.first = first;
        }

        public ConditionGroup and(T last) {
            return new ConditionGroup(name + " BETWEEN ? AND ?", first, last);
        }
    }
}
