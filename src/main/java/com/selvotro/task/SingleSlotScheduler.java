package com.selvotro.task;

/**
 * An OperationScheduler that allows a single operation to be executed at a time.
 * <p>
 * If more operation are submitted, only the fresh operation is kept, any older operation is canceled.
 * <p>
 * Don't use it if you need the execution of all the submitted operation.
 */
public class SingleSlotScheduler extends SchedulerBase {
    private Operation<?> slot;

    public SingleSlotScheduler(final TaskExecutor executor) {
        super(executor);
    }

    /**
     * Example: A running, B waiting, C arrives: B is cancelled, C takes the slot, A is cancelled,
     * and C runs once A finishes.
     */
    @Override
    protected void addPending(final Operation<?> operation) {
        if (slot != null) {
            // Without interrupt, because a pending operation is not running.
            slot.getFuture().cancel(false);
        }
        slot = operation;
        cancelCurrent();
    }

    @Override
    protected Operation<?> pollNext() {
        final Operation<?> next = slot;
        slot = null;
        return next;
    }
}
