// Stand-in for DBFlow 3.x's SQLite (no registry serves DBFlow): where the query builders start.
package com.raizlabs.android.dbflow.e.a;

import com.raizlabs.android.dbflow.e.a.a.b_2;

public final class p {

    /**
     * select(properties)
     */
    public static q a(b_2... properties) {
        return new q(properties);
    }

    /**
     * update(table)
     */
    public static <T> Update<T> a(Class<T> table) {
        return new Update<>(table);
    }

    /**
     * delete()
     */
    public static q a() {
        return new q("DELETE");
    }

    /**
     * selectCountOf()
     */
    public static q b() {
        return new q(l.a());
    }
}
