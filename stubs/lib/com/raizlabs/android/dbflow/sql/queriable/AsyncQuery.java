// Stand-in for DBFlow 3.x's AsyncQuery (no registry serves DBFlow): runs statements on one
// background thread, in the order they are given.
package com.raizlabs.android.dbflow.sql.queriable;

import com.raizlabs.android.dbflow.sql.language.Where;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncQuery {
    private static final ExecutorService queue = Executors.newSingleThreadExecutor();

    private final Where<?> query;

    public AsyncQuery(Where<?> query) {
        this.query = query;
    }

    /**
     * Returns at once.
     */
    public void execute() {
        queue.execute(query::execute);
    }
}
