// Stand-in for DBFlow 3.x's BaseContentProvider (no registry serves DBFlow): only the
// PropertyConverter type the tables' PROPERTY_CONVERTER fields are declared with.
package com.raizlabs.android.dbflow.runtime;

public abstract class BaseContentProvider {
    public interface PropertyConverter {
    }
}
