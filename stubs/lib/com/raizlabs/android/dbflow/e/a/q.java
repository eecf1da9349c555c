// Stand-in for DBFlow 3.x's Select (no registry serves DBFlow); SQLite.delete() uses it too.
package com.raizlabs.android.dbflow.e.a;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.e.a.a.b_2;

import java.util.ArrayList;

public class q {
    private final String verb;

    /**
     * SELECT of the properties, SELECT * with none.
     */
    public q(b_2... properties) {
        this("SELECT " + (properties.length == 0 ? "*" : join(properties)));
    }

    q(String verb) {
        this.verb = verb;
    }

    /**
     * FROM the table.
     */
    public <T> Where<T> a(Class<T> table) {
        return new Where<>(verb + " FROM " + FlowManager.getTableName(table), new ArrayList<>(), table);
    }

    static String join(b_2... properties) {
        StringBuilder columns = new StringBuilder();
        for (b_2 property : properties) {
            columns.append(columns.length() == 0 ? "" : ", ").append(property.getQuery());
        }
        return columns.toString();
    }
}
