/*
 * Runs operations one after another and pauses when one fails because the user must resolve a
 * Google auth problem. pollNext holds that operation, tells the RecoveryListener through the
 * executor and returns null; while an operation is held, enqueue parks every other operation in
 * pending. resume reschedules the held operation and clears the hold.
 */
package com.selvotro.b.b.queue;

import com.selvotro.task.Operation;
import com.selvotro.task.SchedulerBase;
import com.selvotro.task.TaskExecutor;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ExecutionException;

class RecoverableTaskQueue extends SchedulerBase {
    private final Queue<Operation<?>> pending;
    private final RecoveryListener listener;
    /**
     * The operation that failed with a recoverable auth error, or null while the queue runs
     * normally.
     */
    private Operation<?> held;


    RecoverableTaskQueue(TaskExecutor executor, RecoveryListener listener) {
        super(executor);
        this.listener = listener;
        pending = new LinkedList<Operation<?>>();
    }

    @Override
    public void enqueue(Operation<?> operation) {
        synchronized (this) {
            // While an operation is held, the ones enqueued after it wait behind it
            if (held != null && held != operation) {
                addPending(operation);
                return;
            }
        }
        // The held operation itself passes the check above, so rescheduling it is not parked.
        super.enqueue(operation);
    }

    @Override
    protected void addPending(Operation<?> operation) {
        pending.offer(operation);
    }

    @Override
    protected Operation<?> pollNext() {
        ExecutionException failure = getCurrent().getFailure();
        // A recoverable auth failure holds the queue until the user has resolved it
        if (failure != null && failure.getCause() instanceof UserRecoverableAuthIOException) {
            held = getCurrent();
            final UserRecoverableAuthIOException userRecoverableAuthIOException = (UserRecoverableAuthIOException) failure.getCause();

            if (listener != null) {
                getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRecoverableAuthError(userRecoverableAuthIOException);
                    }
                });
            }
            return null;
        }
        // Otherwise the oldest parked operation runs next; null when none is waiting.
        return pending.poll();
    }

    public void resume() {
        if (null != held) {
            // The hold is cleared only after reschedule returns.
            held.reschedule();
            held = null;
        }
    }

    public interface RecoveryListener {
        void onRecoverableAuthError(UserRecoverableAuthIOException e);
    }
}
