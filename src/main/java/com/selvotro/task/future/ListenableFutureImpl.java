/*
 * Holds the outcome of one Operation and hands it both to threads blocked in get and to callbacks.
 * The operation ends a run through setResult or setFailure, and both go through finish. finish
 * stores the outcome under the object's lock, wakes threads blocked in get and passes the queued
 * callbacks to the executor; callbacks added after that are delivered at once. reschedule clears
 * the outcome and runs the operation again, and cancel marks the future before forwarding the
 * cancel to the operation. Every field is read and written under the future's own monitor.
 */
package com.selvotro.task.future;

import com.selvotro.task.Callback;
import com.selvotro.task.ListenableFuture;
import com.selvotro.task.Operation;
import com.selvotro.task.TaskExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * The future of one Operation. The operation reports its end through setResult or setFailure
 * (a null failure is a cancel without cause); callbacks are delivered through the executor.
 */
public class ListenableFutureImpl<ResultT> implements ListenableFuture<ResultT> {
    private final TaskExecutor executor;
    private final Operation<ResultT> operation;
    /**
     * Callbacks added while a run is pending. finish empties this list, so each queued callback is
     * delivered once per finish.
     */
    private final List<Callback<? super ResultT>> callbacks = new ArrayList<>();
    private boolean done;
    private boolean cancelled;
    private ResultT result;
    private ExecutionException failure;

    public ListenableFutureImpl(TaskExecutor executor, Operation<ResultT> operation) {
        this.executor = executor;
        this.operation = operation;
    }

    public void setResult(ResultT result) {
        finish(result, null, false);
    }

    public void setFailure(ExecutionException failure) {
        finish(null, failure, failure == null);
    }

    private void finish(ResultT result, ExecutionException failure, boolean cancelled) {
        final List<Callback<? super ResultT>> pending;
        synchronized (this) {
            this.result = result;
            this.failure = failure;
            // The OR keeps a cancel flagged earlier by cancel(). A later setResult still leaves
            // the future cancelled, so get throws CancellationException and callbacks receive
            // onFailure.
            this.cancelled |= cancelled;
            done = true;
            // The list is copied and cleared inside the lock but delivered outside it. addCallback
            // checks done under the same lock, so a callback racing with finish is either in this
            // copy or delivered by addCallback itself, never both.
            pending = new ArrayList<>(callbacks);
            callbacks.clear();
            notifyAll();
        }
        for (Callback<? super ResultT> callback : pending) {
            deliver(callback);
        }
    }

    /**
     * Runs the operation again: the future turns pending and the operation is rescheduled.
     */
    @Override
    public void reschedule() {
        // Queued callbacks were already taken by the last finish. Callbacks added from now on
        // queue again until the next finish.
        synchronized (this) {
            done = false;
            cancelled = false;
            result = null;
            failure = null;
        }
        operation.reschedule();
    }

    @Override
    public void addCallback(Callback<? super ResultT> callback) {
        synchronized (this) {
            if (!done) {
                callbacks.add(callback);
                return;
            }
        }
        deliver(callback);
    }

    private void deliver(final Callback<? super ResultT> callback) {
        final ResultT result;
        final ExecutionException failure;
        final boolean succeeded;
        // The outcome is snapshotted under the lock, so the runnable reports this finish's values
        // even if reschedule clears them before it runs. For a cancel without cause, failure is
        // null and onFailure receives null.
        synchronized (this) {
            result = this.result;
            failure = this.failure;
            succeeded = failure == null && !cancelled;
        }
        executor.execute(() -> {
            if (succeeded) {
                callback.onSuccess(result);
            } else {
                callback.onFailure(failure);
            }
        });
    }

    /**
     * Flags the future at once, so a running operation that polls isCancelled stops, and passes the
     * cancel on to the operation.
     */
    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        synchronized (this) {
            if (done) {
                return false;
            }
            cancelled = true;
        }
        return operation.cancel(null, mayInterruptIfRunning);
    }

    @Override
    public synchronized boolean isCancelled() {
        return cancelled;
    }

    @Override
    public synchronized boolean isDone() {
        return done || cancelled;
    }

    @Override
    public synchronized ResultT get() throws InterruptedException, ExecutionException {
        while (!done && !cancelled) {
            wait();
        }
        return report();
    }

    @Override
    public synchronized ResultT get(long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        long deadline = System.nanoTime() + unit.toNanos(timeout);
        while (!done && !cancelled) {
            // The remaining time is recomputed after each wake-up, so early or spurious wake-ups
            // do not stretch the wait. With a 2-second timeout and a wake-up after 0.5 s, the next
            // wait is about 1.5 s.
            long left = deadline - System.nanoTime();
            if (left <= 0) {
                throw new TimeoutException();
            }
            TimeUnit.NANOSECONDS.timedWait(this, left);
        }
        return report();
    }

    private ResultT report() throws ExecutionException {
        // A cancel wins over any stored result or failure.
        if (cancelled) {
            throw new CancellationException();
        }
        if (failure != null) {
            throw failure;
        }
        return result;
    }
}
