// Stand-in for DBFlow 3.x's DatabaseHolder (no registry serves DBFlow): the type converters and
// the adapters of every registered database.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.structure.InstanceAdapter;

import java.util.HashMap;
import java.util.Map;

public class DatabaseHolder {
    private final Map<Class<?>, Object> converters = new HashMap<>();
    final Map<Class<?>, InstanceAdapter> adapters = new HashMap<>();

    /**
     * The converter registered for the type, or null.
     */
    public Object getTypeConverterForClass(Class<?> type) {
        return converters.get(type);
    }

    protected void putTypeConverter(Class<?> type, Object converter) {
        converters.put(type, converter);
    }

    protected void putDatabase(DatabaseDefinition database) {
        for (InstanceAdapter adapter : database.adapters) {
            adapters.put(adapter.getModelClass(), adapter);
        }
    }
}
