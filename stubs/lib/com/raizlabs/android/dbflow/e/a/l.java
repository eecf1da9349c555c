// Stand-in for DBFlow 3.x's Method (no registry serves DBFlow): SQL aggregate functions.
package com.raizlabs.android.dbflow.e.a;

import com.raizlabs.android.dbflow.e.a.a.b_2;

public class l implements b_2 {
    private final String query;

    private l(String query) {
        this.query = query;
    }

    /**
     * COUNT of the properties, COUNT(*) with none.
     */
    public static l a(b_2... properties) {
        return new l("COUNT(" + (properties.length == 0 ? "*" : q.join(properties)) + ")");
    }

    public static l b(b_2 property) {
        return new l("MAX(" + property.getQuery() + ")");
    }

    public static l c(b_2 property) {
        return new l("MIN(" + property.getQuery() + ")");
    }

    /**
     * Names the result column.
     */
    public l b(String alias) {
        return new l(query + " AS `" + alias + "`");
    }

    @Override
    public String getQuery() {
        return query;
    }
}
