// Stand-in for DBFlow 3.x's Property (no registry serves DBFlow): a column and the conditions on it.
package com.raizlabs.android.dbflow.e.a.a;

import com.raizlabs.android.dbflow.e.a.e;

import java.util.Collection;

public class d<T> implements b_2 {
    private final String name;

    public d(Class<?> table, String columnName) {
        this.name = "`" + columnName + "`";
    }

    /**
     * The quoted column name.
     */
    public String d() {
        return name;
    }

    @Override
    public String getQuery() {
        return name;
    }

    /**
     * column = value
     */
    public e a(Object value) {
        return new e(name + "=?", value);
    }

    /**
     * column LIKE pattern
     */
    public e a(String pattern) {
        return new e(name + " LIKE ?", pattern);
    }

    /**
     * column IN (values)
     */
    public e a(Collection<?> values) {
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < values.size(); i++) {
            marks.append(i == 0 ? "?" : ",?");
        }
        return new e(name + " IN (" + marks + ")", values.toArray());
    }

    /**
     * column BETWEEN first AND the value given to the result's a(T).
     */
    public Between b(T first) {
        return new Between(first);
    }

    public class Between {
        private final T first;

        Between(T first) {
            this.first = first;
        }

        public e a(T last) {
            return new e(name + " BETWEEN ? AND ?", first, last);
        }
    }
}
