package com.selvotro.task;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

/**
 * 操作定义的工作与接受工作的结果。
 * 一个操作是在一个{@link OperationScheduler}调度。
 */
public abstract class Operation<ResultT> implements Runnable {
    /**
     * All state below is guarded by lock.
     */
    private static final org.slf4j.Logger log = org.slf4j.LoggerFactory.getLogger(Operation.class);
    private final OperationScheduler scheduler;
    private final com.selvotro.task.future.ListenableFutureImpl<ResultT> resultFuture;
    private final Object lock = new Object();
    private State state = State.NEW;
    private Future<?> executionFuture;
    private ExecutionException failure;
    private ResultT result;

    public Operation(final OperationScheduler scheduler) {
        this.scheduler = scheduler;
        // The future is built with the scheduler's executor, so the scheduler must already return
        // one here.
        resultFuture = new com.selvotro.task.future.ListenableFutureImpl<ResultT>(scheduler.getExecutor(), this);
    }

    /**
     * 本操作计划执行
     */
    public ListenableFuture<ResultT> schedule() {
        synchronized (lock) {
            // Only a NEW operation is enqueued; repeat calls just return the same future.
            if (state == State.NEW) {
                state = State.SUBMITTED;
                scheduler.enqueue(this);
            }
        }
        return getFuture();
    }

    /**
     * 再次调度这一操作执行。
     * <p>
     * This operation must be completed or cancelled,
     * or an exception is raised.
     */
    public void reschedule() {
        synchronized (lock) {
            if (state == State.COMPLETED || state == State.CANCELLED) {
                state = State.SUBMITTED;
                // The previous result field is kept until compute() overwrites it.
                failure = null;
                scheduler.enqueue(this);
            } else {
                throw new IllegalStateException("Cannot resubmit not completed or not cancelled operation");
            }
        }
    }

    /**
     * 取消此操作
     *
     * @param failure 失败
     * @param mayInterruptIfRunning 如果线程应该中断，则为真
     * @return {@code 如果确定此操作已被取消}
     */
    public boolean cancel(final ExecutionException failure, final boolean mayInterruptIfRunning) {
        synchronized (lock) {
            switch (state) {
                // Never started, so completion is reported below, once the lock is released (the
                // scheduler takes its own lock, then this one); notifyCompletion also lets the
                // scheduler move on.
                case NEW:
                case SUBMITTED:
                    this.failure = failure;
                    state = State.CANCELLED;
                    break;
                // executionFuture is assigned only after executor.submit returns, so run() can
                // already be RUNNING before it is set.
                case RUNNING:
                    if (executionFuture == null) {
                        log.error("Missing executionFuture while already RUNNING, cannot cancel");
                        return false;
                    }
                    if (!executionFuture.cancel(mayInterruptIfRunning)) {
                        log.warn("Failed to cancel executionFuture");
                        return false;
                    }
                    // No notification here: run()'s finally block sees CANCELLED and reports the
                    // failure.
                    this.failure = failure;
                    state = State.CANCELLED;
                    return true;
                case CANCELLED:
                case COMPLETED:
                    return true;
            }
        }
        notifyCompletion();
        return true;
    }

    private boolean isCancelledState() {
        synchronized (lock) {
            return state == State.CANCELLED;
        }
    }

    public ListenableFuture<ResultT> getFuture() {
        return resultFuture;
    }

    /**
     * Runs without lock, except when cancel() comes from submitTo(). A cancel without failure
     * calls onFailure(null).
     */
    private void notifyCompletion() {
        if ((failure != null) || isCancelledState()) {
            onFailure(failure);
            resultFuture.setFailure(failure);
        } else {
            onSuccess(result);
            resultFuture.setResult(result);
        }
        scheduler.onFinished(this);
    }

    /**
     * Final so every subclass keeps the state checks; subclasses supply compute().
     */
    @Override
    public final void run() {
        if (isCancelledState()) {
            // Cancelled while queued: give the scheduler slot back, without holding lock.
            scheduler.onFinished(this);
        }
        synchronized (lock) {
            // Only a submitted operation may start running.
            if (state != State.SUBMITTED) {
                return;
            }
            state = State.RUNNING;
        }
        try {
            result = compute();
        } catch (final ExecutionException ex) {
            log.debug("Operation failed", ex);
            synchronized (lock) {
                // The state checks keep a cancel that happened during compute() from being
                // overwritten as COMPLETED.
                if (state == State.RUNNING) {
                    failure = ex;
                    state = State.COMPLETED;
                }
            }
        } catch (final InterruptedException ex) {
            log.debug("Operation cancelled", ex);
            synchronized (lock) {
                if (state == State.RUNNING) {
                    failure = new ExecutionException("The operation has been interrupted", ex);
                    state = State.COMPLETED;
                }
            }
        } catch (final RuntimeException | Error ex) {
            log.error("Operation failed unexpectedly", ex);
            synchronized (lock) {
                if (state == State.RUNNING) {
                    failure = new ExecutionException("An exception caused the operation to fail", ex);
                    state = State.COMPLETED;
                }
            }
        } finally {
            synchronized (lock) {
                if (state == State.RUNNING) {
                    failure = null;
                    state = State.COMPLETED;
                }
            }
            // Reached also after a cancel during compute(), so cancelled runs still notify and
            // release the scheduler.
            notifyCompletion();
        }
    }

    /**
     * 返回操作遇到的错误。
     *
     * @return 操作遇到的错误,或null
     */
    public ExecutionException getFailure() {
        synchronized (lock) {
            return failure;
        }
    }

    /**
     * 提交操作要执行的executor
     */
    protected void submitTo(final TaskExecutor executor) {
        // Held while submitting so cancel() cannot observe a half-set executionFuture.
        synchronized (lock) {
            try {
                executionFuture = executor.submit(this);
            } catch (final RejectedExecutionException ex) {
                // Cancels with a failure, which notifies and frees the scheduler slot.
                cancel(new ExecutionException("Execution of the operation was rejected by the Executor", ex), false);
            }
        }
    }

    private enum State {
        // The task has been just created but not submitted.
        NEW,

        // The task has been submitted but not acquired.
        SUBMITTED,

        // The task has started to execute.
        RUNNING,

        // The task has finished execution.
        COMPLETED,

        // The task has been cancelled; run() skips it.
        CANCELLED
    }

    /**
     * Work of the operation, run on the thread pool of the scheduler's TaskExecutor.
     *
     * @throws ExecutionException             When the operation fails.
     * @throws java.lang.InterruptedException Used to cancel the code run.
     */
    protected abstract ResultT compute() throws InterruptedException, ExecutionException;

    /**
     * Notify the caller that the operation has finished successfully.
     *
     * @param result operation's result.
     */
    protected void onSuccess(final ResultT result) {
    }

    /**
     * Notify the caller that the operation has been cancelled or terminated with an exception.
     *
     * @param failure the cause of the failure, or null if the operation has been cancelled without one.
     */
    protected void onFailure(final ExecutionException failure) {
    }
}
