/*
 * Runs at most one operation at a time. enqueue submits an operation directly when nothing is
 * current, and otherwise hands it to the subclass's pending store. onFinished then advances to
 * whatever pollNext returns. All state is guarded by this object's monitor.
 */
package com.selvotro.task;

public abstract class SchedulerBase implements OperationScheduler {
    private final TaskExecutor executor;
    private Operation<?> current;

    public SchedulerBase(final TaskExecutor executor) {
        this.executor = executor;
    }

    @Override
    public TaskExecutor getExecutor() {
        return executor;
    }

    public Operation<?> getCurrent() {
        synchronized (this) {
            return current;
        }
    }

    @Override
    public void enqueue(final Operation<?> operation) {
        synchronized (this) {
            if (current == null) {
                setCurrent(operation);
            } else {
                addPending(operation);
            }
        }
    }

    @Override
    public void onFinished(final Operation<?> completed) {
        synchronized (this) {
            // Finish reports from non-current operations, such as ones cancelled while pending,
            // are ignored so they cannot advance the queue.
            if (current == completed) {
                setCurrent(pollNext());
            }
        }
    }

    private void setCurrent(final Operation<?> operation) {
        current = operation;
        if (current != null) {
            // Runs under this monitor. A rejected submit cancels the operation, which calls
            // onFinished and re-enters this monitor on the same thread.
            current.submitTo(executor);
        }
    }

    /**
     * @return Operation next operation to execute
     */
    protected abstract Operation<?> pollNext();

    /**
     * @param operation operation submitted while another one is running
     */
    protected abstract void addPending(Operation<?> operation);


    protected void cancelCurrent() {
        synchronized (this) {
            if (current != null) {
                // Passes true, so a running operation's thread may be interrupted.
                current.getFuture().cancel(true);
            }
        }
    }
}
