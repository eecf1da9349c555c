// Stand-in for DBFlow 3.x's IProperty (no registry serves DBFlow): a column or an expression
// over columns.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {
    /**
     * The SQL text, e.g. "`url`" or "MAX(`created_at`) AS `latest`".
     */
    String getQuery();
}
