// Stand-in for DBFlow 3.x's AsyncQuery (no registry serves DBFlow): runs statements on one
// background thread, in the order they are given.
package com.raizlabs.android.dbflow.e.a;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncQuery {
    private static final ExecutorService queue = Executors.newSingleThreadExecutor();

    private final Where<?> query;

    AsyncQuery(Where<?> query) {
        this.query = query;
    }

    /**
     * execute(): returns at once.
     */
    public void b() {
        queue.execute(query::i);
    }
}
