// Stand-in for DBFlow 3.x's SQLite (no registry serves DBFlow): where the query builders start.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public final class SQLite {

    public static Select select(IProperty... properties) {
        return new Select(properties);
    }

    public static <T> Update<T> update(Class<T> table) {
        return new Update<>(table);
    }

    public static Select delete() {
        return new Select("DELETE");
    }

    public static Select selectCountOf() {
        return new Select(Method.count());
    }
}
