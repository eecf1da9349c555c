// Stand-in for DBFlow 3.x's LongProperty (no registry serves DBFlow).
package com.raizlabs.android.dbflow.e.a.a;

import com.raizlabs.android.dbflow.e.a.e;

public class c_2 extends d<Long> {

    public c_2(Class<?> table, String columnName) {
        super(table, columnName);
    }

    /**
     * column = value
     */
    public e a(long value) {
        return a((Object) value);
    }
}
