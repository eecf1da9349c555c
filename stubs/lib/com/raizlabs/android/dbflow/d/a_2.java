// Stand-in for DBFlow 3.x's BaseContentProvider (no registry serves DBFlow): only the
// PropertyConverter type the tables' allColumns fields are declared with.
package com.raizlabs.android.dbflow.d;

public abstract class a_2 {
    public interface a_3 {
    }
}
