package com.selvotro.task;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Scheduler that queues operations and runs them one at a time, in submission order.
 */
public class QueueScheduler extends SchedulerBase {
    /**
     * FIFO, guarded by SchedulerBase's monitor.
     */
    private final Queue<Operation<?>> queue = new LinkedList<Operation<?>>();

    public QueueScheduler(final TaskExecutor executor) {
        super(executor);
    }

    @Override
    protected void addPending(final Operation<?> operation) {
        queue.offer(operation);
    }

    @Override
    protected Operation<?> pollNext() {
        // Null when empty, which leaves the scheduler idle.
        return queue.poll();
    }
}
