package com.selvotro.task;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs plain commands on the given executor and operations on its own cached thread pool.
 */
public class TaskExecutor {
    /**
     * Takes plain commands.
     */
    private final Executor executor;
    /**
     * Cached pool: idle threads are reused, and a new one is started when none is free.
     */
    private final ExecutorService threadPool;

    public TaskExecutor(final Executor executor) {
        this.executor = executor;
        this.threadPool = Executors.newCachedThreadPool();
    }

    public void execute(final Runnable command) {
        executor.execute(command);
    }

    /**
     * Only Operation.submitTo calls this; the returned future is what a running cancel interrupts.
     */
    protected Future<?> submit(final Operation<?> operation) {
        return threadPool.submit(operation);
    }
}
