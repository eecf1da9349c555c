/*
 * Fans upload events out to any number of CloudStorage.UploadListener instances. As a
 * CallbackOperation.Listener it receives each event and repeats it, in registration order, to
 * every listener currently added. Add, remove and each dispatch take the same monitor, so a
 * dispatch never interleaves with a list change from another thread.
 */
package com.selvotro.cloud;

import com.selvotro.task.CallbackOperation;
import com.selvotro.task.ListenableFuture;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;

public final class UploadProgressDispatcher implements CallbackOperation.Listener<CloudMetaData> {
    private final List<CloudStorage.UploadListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Null is rejected up front. The same listener may be added twice and would then get every
     * event twice.
     */
    public void addListener(CloudStorage.UploadListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("UploadProgressListener cannot be null");
        }

        synchronized (this) {
            listeners.add(listener);
        }
    }

    /**
     * Removes only the first matching entry; removing a listener that was never added does
     * nothing.
     */
    public void removeListener(CloudStorage.UploadListener listener) {
        synchronized (this) {
            listeners.remove(listener);
        }
    }

    @Override
    public void onStarted(ListenableFuture<CloudMetaData> future) {
        // Listeners run while the lock is held, so add and remove from other threads wait for
        // them. A callback may add or remove a listener: the loop walks a snapshot of the list.
        synchronized (this) {
            for (CloudStorage.UploadListener listener : listeners) {
                listener.onStarted(future);
            }
        }
    }

    @Override
    public void onProgress(ListenableFuture<CloudMetaData> future,
                           long bytesWritten,
                           long totalBytes) {
        synchronized (this) {
            for (CloudStorage.UploadListener listener : listeners) {
                listener.onProgress(future, bytesWritten, totalBytes);
            }
        }
    }

    @Override
    public void onCancelled(ListenableFuture<CloudMetaData> future) {
        synchronized (this) {
            for (CloudStorage.UploadListener listener : listeners) {
                listener.onCancelled(future);
            }
        }
    }

    @Override
    public void onFailed(ListenableFuture<CloudMetaData> future, ExecutionException ex) {
        synchronized (this) {
            for (CloudStorage.UploadListener listener : listeners) {
                listener.onFailure(future, ex);
            }
        }
    }

    @Override
    public void onSuccess(ListenableFuture<CloudMetaData> future) {
        synchronized (this) {
            for (CloudStorage.UploadListener listener : listeners) {
                listener.onSuccess(future);
            }
        }
    }
}
