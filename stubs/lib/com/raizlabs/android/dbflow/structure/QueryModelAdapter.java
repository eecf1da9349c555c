// Stand-in for DBFlow 3.x's QueryModelAdapter (no registry serves DBFlow): the adapter of a
// BaseQueryModel, which query rows fill and which has no table.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

public abstract class QueryModelAdapter extends InstanceAdapter {

    protected QueryModelAdapter(DatabaseDefinition database) {
        super(database);
    }
}
