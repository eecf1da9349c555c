// Stand-in for DBFlow 3.x's Method (no registry serves DBFlow): SQL aggregate functions.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class Method implements IProperty {
    private final String query;

    private Method(String query) {
        this.query = query;
    }

    /**
     * COUNT of the properties, COUNT(*) with none.
     */
    public static Method count(IProperty... properties) {
        return new Method("COUNT(" + (properties.length == 0 ? "*" : Select.join(properties)) + ")");
    }

    public static Method max(IProperty property) {
        return new Method("MAX(" + property.getQuery() + ")");
    }

    public static Method min(IProperty property) {
        return new Method("MIN(" + property.getQuery() + ")");
    }

    /**
     * Names the result column.
     */
    public Method as(String alias) {
        return new Method(query + " AS `" + alias + "`");
    }

    @Override
    public String getQuery() {
        return query;
    }
}
