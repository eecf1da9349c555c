/*
 * Adds one optional Listener to an Operation and forwards its lifecycle to it as started,
 * progress, success, failure or cancelled events. Each event is posted through
 * MainThreadDispatcher instead of being called on the worker thread. compute is final and posts
 * onStarted before delegating to computeResult, and the final onSuccess and onFailure hooks call
 * super before posting. Listeners get the operation's ListenableFuture rather than the raw result.
 * An event is dropped if no listener is set when it fires, so set one before scheduling.
 */
package com.selvotro.task;

import java.util.concurrent.ExecutionException;

import com.selvotro.util.MainThreadDispatcher;

public abstract class CallbackOperation<ResultT> extends Operation<ResultT> {
    private Listener<ResultT> listener;

    public CallbackOperation(final OperationScheduler scheduler) {
        super(scheduler);
    }

    @Override
    protected final ResultT compute() throws ExecutionException {
        // Posted from the worker thread just before the subclass work begins, so onStarted
        // precedes any progress event.
        notifyStarted();
        return computeResult();
    }

    protected abstract ResultT computeResult() throws ExecutionException;

    public CallbackOperation<ResultT> setListener(final Listener<ResultT> listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Meant to be called from computeResult; progress and total are passed through unchanged, e.g.
     * (512, 2048).
     */
    public final void notifyProgress(final long progress, final long total) {
        if (listener != null) {
            MainThreadDispatcher.postNotify(listener, new MainThreadDispatcher.Notifier() {
                @Override
                public void notify(final Object target) {
                    // The target is the listener given to postNotify, so this unchecked cast
                    // matches the field's type.
                    notifyListener((Listener<ResultT>) target);
                }

                public void notifyListener(final Listener<ResultT> listener) {
                    listener.onProgress(getFuture(), progress, total);
                }
            });
        }
    }

    public final boolean isCancelled() {
        return getFuture().isCancelled();
    }

    @Override
    protected final void onSuccess(final ResultT result) {
        super.onSuccess(result);
        if (listener != null) {
            MainThreadDispatcher.postNotify(listener, new MainThreadDispatcher.Notifier() {
                @Override
                public void notify(final Object target) {
                    notifyListener((Listener<ResultT>) target);
                }

                public void notifyListener(final Listener<ResultT> listener) {
                    listener.onSuccess(getFuture());
                }
            });
        }
    }

    @Override
    protected final void onFailure(final ExecutionException failure) {
        super.onFailure(failure);
        if (listener != null) {
            MainThreadDispatcher.postNotify(listener, new MainThreadDispatcher.Notifier() {
                @Override
                public void notify(final Object target) {
                    notifyListener((Listener<ResultT>) target);
                }

                public void notifyListener(final Listener<ResultT> listener) {
                    // Operation passes null when it was cancelled without a cause, which maps to
                    // onCancelled; a cancel that carries a failure, such as an executor rejection,
                    // reaches onFailed.
                    if (failure == null) {
                        listener.onCancelled(getFuture());
                    } else {
                        listener.onFailed(getFuture(), failure);
                    }
                }
            });
        }
    }

    private void notifyStarted() {
        if (listener != null) {
            MainThreadDispatcher.postNotify(listener, new MainThreadDispatcher.Notifier() {
                @Override
                public void notify(final Object target) {
                    notifyListener((Listener<ResultT>) target);
                }

                public void notifyListener(final Listener<ResultT> listener) {
                    listener.onStarted(getFuture());
                }
            });
        }
    }

    public interface Listener<ResultT> {
        void onStarted(ListenableFuture<ResultT> future);

        void onSuccess(ListenableFuture<ResultT> future);

        void onFailed(ListenableFuture<ResultT> future, ExecutionException failure);

        void onCancelled(ListenableFuture<ResultT> future);

        void onProgress(ListenableFuture<ResultT> future, long progress, long total);
    }
}
