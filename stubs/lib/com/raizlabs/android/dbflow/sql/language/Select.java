// Stand-in for DBFlow 3.x's Select (no registry serves DBFlow); SQLite.delete() uses it too.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.ArrayList;

public class Select {
    private final String verb;

    /**
     * SELECT of the properties, SELECT * with none.
     */
    public Select(IProperty... properties) {
        this("SELECT " + (properties.length == 0 ? "*" : join(properties)));
    }

    Select(String verb) {
        this.verb = verb;
    }

    public <T> Where<T> from(Class<T> table) {
        return new Where<>(verb + " FROM " + FlowManager.getTableName(table), new ArrayList<>(), table);
    }

    static String join(IProperty... properties) {
        StringBuilder columns = new StringBuilder();
        for (IProperty property : properties) {
            columns.append(columns.length() == 0 ? "" : ", ").append(property.getQuery());
        }
        return columns.toString();
    }
}
