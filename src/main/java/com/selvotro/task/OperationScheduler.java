/*
 * Holds operations, supplies their executor and hears when each finishes.
 */
package com.selvotro.task;

public interface OperationScheduler {
    void enqueue(Operation<?> operation);

    TaskExecutor getExecutor();

    void onFinished(Operation<?> operation);
}
