/*
 * Queues local files for upload to a cloud provider and tracks each upload and the manager's
 * overall state. start builds the storage wrapper and waits for authorization; onAuthorized
 * subscribes to upload callbacks and marks the manager READY, after which upload walks a file or
 * directory and submits each new file. The wrapper's callbacks find the task by its future, update
 * it and tell listeners; success and cancel remove the task, and when the queue empties the
 * session is torn down. The overall state is mostly derived on demand by getState, and setState
 * pushes it to state listeners only when it changes.
 */
package com.selvotro.cloud2;

import android.content.Intent;

import com.selvotro.cloud.CloudError;
import com.selvotro.cloud.CloudMetaData;
import com.selvotro.cloud.CloudStorage;
import com.selvotro.b.host.DelegatingHost;
import com.selvotro.fs.DataStore;
import com.selvotro.task.ListenableFuture;
import com.selvotro.util.MainThreadDispatcher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;

/** Performs actual upload. Manages upload queue. */
public class UploadManager implements CloudStorage.AuthListener, CloudStorage.UploadListener {
    private static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(UploadManager.class);

    /**
     * Tasks that are pending, uploading or failed; success and cancel remove them, and failed ones
     * stay until retried or cancelled. Copy-on-write lists let a loop keep iterating while
     * callbacks remove entries.
     */
    private final List<UploadTask> uploadItems = new CopyOnWriteArrayList<>();

    /**
     * Every task submitted since the queue last emptied, finished ones included. It blocks
     * duplicate files and lets late callbacks find their task, and it is cleared only in
     * checkCompleted.
     */
    private final List<UploadTask> trackedItems = new CopyOnWriteArrayList<>();

    /**
     * Plain lists, guarded by synchronizing on this manager in every add, remove and notification
     * loop.
     */
    private final List<UploadTaskListener> listeners = new ArrayList<>();
    private final List<StateListener> stateListeners = new ArrayList<>();

    private final DataStore storage;

    /**
     * Last state sent to listeners; getState reads it only to report INITIALIZING, and setState
     * compares against it to suppress repeats.
     */
    private UploadManager.State state;
    /**
     * Null means no session: before start, after the factory returns null, after an auth error and
     * after the queue empties.
     */
    private CloudStorageWrapper uploader;

    /**
     * The store's root directory is stripped from directory paths when remote paths are built.
     */
    public UploadManager(DataStore storage) {
        this.storage = storage;
    }

    @SuppressWarnings("unused")
    public void release() {
        // nothing
    }

    /**
     * Returns a copy, so callers can't change the queue.
     */
    public List<UploadTask> getItems() {
        return new ArrayList<>(uploadItems);
    }

    /**
     * The state goes to INITIALIZING before the wrapper is built. If the factory returns null,
     * listeners get INIT_FAILED with STORAGE_NOT_SUPPORTED, and getState reports INIT_REQUIRED
     * because the wrapper is null. Upload callbacks are attached later, in onAuthorized.
     */
    public void start(DelegatingHost delegatingHost, CloudProvider cloud) {
        if (delegatingHost == null || cloud == null) {
            throw new IllegalArgumentException("Null arguments are not allowed");
        }

        setState(State.INITIALIZING);
        uploader = CloudStorageFactory.create(delegatingHost, cloud);
        if (uploader == null) {
            notifyInitFailed(CloudError.STORAGE_NOT_SUPPORTED);
            return;
        }

        uploader.addAuthListener(this);
    }

    /**
     * Forwarded only while a session exists; otherwise the result is dropped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (uploader != null) {
            uploader.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The activity forwards every permission result, also with no upload session.
        if (uploader != null) {
            uploader.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Handled like an authorization failure: the session ends and listeners get INIT_FAILED with
     * NO_PERMISSIONS.
     */
    public void handleNoPermissions() {
        onAuthError(CloudError.NO_PERMISSIONS);
    }

    /**
     * Without a session, listeners get INIT_FAILED with UNKNOWN. While authorization is pending
     * the call is ignored and the file is not queued. Each call uploads into the folder stored for
     * the current host context and provider.
     */
    public void upload(File file) {
        if (uploader == null) {
            notifyInitFailed(CloudError.UNKNOWN);
            return;
        } else if (getState() == State.INITIALIZING) {
            return;
        }

        enqueueFiles(file, UploadFolderStore.loadFolder(uploader.getHost().getContext(),
            uploader.getProvider()), null);
    }

    /**
     * Recurses through directories and submits each regular file that is not already tracked,
     * telling listeners on the main thread. For a directory, path is its own path minus the first
     * literal occurrence of the root path: root /data/store and directory /data/store/photos/2
     * give /photos/2. Files passed in directly get a null path.
     */
    private void enqueueFiles(File file, CloudMetaData remoteFolder, String path) {
        if (file.isDirectory()) {
            String rootPath = storage.getRootDir().getPath();
            path = file.getPath().replaceFirst(java.util.regex.Pattern.quote(rootPath), "");
            for (File f : file.listFiles()) {
                enqueueFiles(f, remoteFolder, path);
            }
        } else {
            // Duplicates are found by File.equals against every tracked task, finished ones
            // included, until the queue empties.
            for (UploadTask item : trackedItems) {
                if (item.getFile().equals(file)) {
                    return;
                }
            }

            CloudStorage.FileData data = new CloudStorage.FileData(path, file);
            ListenableFuture<CloudMetaData> result = uploader.uploadFile(remoteFolder, data);
            UploadTask item = new UploadTask(file, result);
            uploadItems.add(item);
            trackedItems.add(item);

            synchronized (this) {
                MainThreadDispatcher.notifyAll(listeners, l -> notifyAdded(item, l));
            }
        }
    }

    private static void notifyAdded(UploadTask item, UploadTaskListener listener) {
        listener.onUploadStarted(item);
    }

    /**
     * Allowed only with a session and only for a task in ERROR; otherwise it throws
     * IllegalStateException. The state is recomputed afterwards, so a queue holding only failed
     * tasks moves from ERROR to IN_PROGRESS.
     */
    public void retry(UploadTask item) {
        if (getState() == State.INIT_REQUIRED) {
            throw new IllegalStateException(
                "Cannot rerun upload item since the UploadManager is not initialized");
        } else if (item.getState() != UploadTask.UploadState.ERROR) {
            throw new IllegalStateException(
                "Cannot rerun upload item since it is not in error state");
        }

        // Progress resets to 0, so listeners see 0 of the file length. reschedule runs the
        // upload again.
        item.getMetaTask().reschedule();
        item.setState(UploadTask.UploadState.NEW);
        item.setUploadedBytes(0);
        setState(getState());

        synchronized (this) {
            MainThreadDispatcher.notifyAll(listeners, l -> notifyRetry(item, l));
        }
    }

    private static void notifyRetry(UploadTask item, UploadTaskListener listener) {
        listener.onProgress(item, item.getUploadedBytes(), item.getFile().length());
    }

    /**
     * Retries every item in ERROR.
     */
    public void retryAll() {
        // Iterates a snapshot of the queue. If there is no session, the first failed task makes
        // retry throw, which stops the loop.
        for (UploadTask item : uploadItems) {
            if (item.getState() == UploadTask.UploadState.ERROR) {
                retry(item);
            }
        }
    }

    /**
     * When the future refuses cancellation, the manager posts its own onCancelled to the main
     * thread. That call marks the task CANCELED and removes it, unless the task is already
     * COMPLETED or untracked.
     */
    public void cancel(UploadTask item) {
        if (!item.getMetaTask().cancel(true)) {
            MainThreadDispatcher.postNotify(this, manager -> cancelItem(item, manager));
        }
    }

    private static void cancelItem(UploadTask item, UploadManager manager) {
        manager.onCancelled(item.getMetaTask());
    }

    public void cancelAll() {
        // The copy-on-write queue keeps this loop valid while cancellations remove tasks.
        for (UploadTask item : uploadItems) {
            cancel(item);
        }
    }

    public void addListener(UploadTaskListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("UploadListener cannot be null");
        }

        synchronized (this) {
            listeners.add(listener);
        }
    }

    public void removeListener(UploadTaskListener listener) {
        synchronized (this) {
            listeners.remove(listener);
        }
    }

    public void addStateListener(StateListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("StateListener cannot be null");
        }

        synchronized (this) {
            stateListeners.add(listener);
            // To make sure that listener will be informed about current state
            MainThreadDispatcher.postNotify(listener, l -> notifyState(l));
        }
    }

    /**
     * Reads the state when the posted call runs, not when the listener was added.
     */
    private void notifyState(StateListener l) {
        l.onStateChanged(getState());
    }

    public void removeStateListener(StateListener stateListener) {
        synchronized (this) {
            stateListeners.remove(stateListener);
        }
    }

    @Override
    public void onAuthorized(CloudStorage cloudStorage) {
        // Upload callbacks are attached only after authorization. The stored state moves from
        // INITIALIZING to READY, which lets upload queue files.
        synchronized (this) {
            uploader.addUploadListener(this);
            setState(State.READY);
        }
    }

    @Override
    public void onAuthError(CloudError cloudError) {
        // The session is dropped first, so the recomputed state below is INIT_REQUIRED; listeners
        // get INIT_FAILED with the error, then INIT_REQUIRED.
        uploader = null;
        notifyInitFailed(cloudError);
        setState(getState());
    }

    @Override
    public void onSuccess(ListenableFuture<CloudMetaData> task) {
        UploadTask item = findItem(task);

        if (item == null) {
            LOG.warn("Upload has been completed, but UploadItem was not found");
            return;
        }

        // Success marks the item COMPLETED, reports it and drops it from the queue.
        item.setState(UploadTask.UploadState.COMPLETED);

        synchronized (this) {
            for (UploadTaskListener listener : listeners) {
                listener.onUploadCompleted(item);
            }
        }

        // Removal may empty the queue and end the session through checkCompleted.
        removeItem(item);
    }

    @Override
    public void onProgress(ListenableFuture<CloudMetaData> task, long uploadedBytes,
        long totalBytes) {
        UploadTask item = findItem(task);

        if (item == null) {
            return;
        }

        item.setUploadedBytes(uploadedBytes);

        // Callback listeners run on the calling thread, unlike enqueue and retry, which post to
        // the main thread.
        synchronized (this) {
            for (UploadTaskListener listener : listeners) {
                listener.onProgress(item, uploadedBytes, totalBytes);
            }
        }
    }

    @Override
    public void onCancelled(ListenableFuture<CloudMetaData> task) {
        UploadTask item = findItem(task);

        // item might be missing or already completed
        if (item == null || item.getState() == UploadTask.UploadState.COMPLETED) {
            return;
        }

        item.setState(UploadTask.UploadState.CANCELED);

        synchronized (this) {
            for (UploadTaskListener listener : listeners) {
                listener.onUploadCanceled(item);
            }
        }

        // As with success, removal may end the session when this was the last queued task.
        removeItem(item);
    }

    @Override
    public void onFailure(ListenableFuture<CloudMetaData> task, ExecutionException e) {
        UploadTask item = findItem(task);

        if (item == null) {
            return;
        }

        // A failed task stays in the queue, so the session stays open; the state becomes ERROR
        // only once every queued task has failed.
        item.setState(UploadTask.UploadState.ERROR);

        synchronized (this) {
            for (UploadTaskListener listener : listeners) {
                listener.onUploadFailed(item, e);
            }
        }

        setState(getState());
    }

    @Override
    public void onStarted(ListenableFuture<CloudMetaData> task) {
        UploadTask item = findItem(task);

        if (item == null) {
            return;
        }

        // The upload has begun: the item is UPLOADING until it succeeds, fails or is cancelled.
        item.setState(UploadTask.UploadState.UPLOADING);
        setState(getState());
    }

    /**
     * Derived from the fields in priority order. Tasks in NEW and ERROR give IN_PROGRESS, two
     * ERROR tasks give ERROR, and an empty queue gives READY. INIT_FAILED and COMPLETED are never
     * returned here.
     */
    public State getState() {
        if (uploader == null) {
            return State.INIT_REQUIRED;
        } else if (state == State.INITIALIZING) {
            return State.INITIALIZING;
        } else if (uploadItems.isEmpty()) {
            return State.READY;
        } else {
            for (UploadTask item : uploadItems) {
                if (item.getState() != UploadTask.UploadState.ERROR) {
                    return State.IN_PROGRESS;
                }
            }

            return State.ERROR;
        }
    }

    public CloudProvider getProvider() {
        return uploader != null ? uploader.getProvider() : null;
    }

    /**
     * The uploader is already null when authorization failed while uploads were queued.
     */
    public void checkCompleted() {
        // On an empty queue, tracking is cleared so the same files can be queued again, and
        // callbacks are detached and the session dropped. Listeners then get COMPLETED followed by
        // INIT_REQUIRED, since getState finds no wrapper.
        if (uploadItems.isEmpty()) {
            trackedItems.clear();
            if (uploader != null) {
                uploader.removeUploadListener(this);
            }
            uploader = null;
            setState(State.COMPLETED);
        }

        setState(getState());
    }

    /**
     * Matches by identity of the future and searches tracked tasks, so callbacks for finished
     * tasks still resolve.
     */
    private UploadTask findItem(ListenableFuture<CloudMetaData> task) {
        for (UploadTask item : trackedItems) {
            if (item.getMetaTask() == task) {
                return item;
            }
        }

        LOG.warn("UploadItem is not found in UploadManager. "
            + "Probably file upload was performed skipping UploadManager");
        return null;
    }

    private void removeItem(UploadTask item) {
        this.uploadItems.remove(item);

        checkCompleted();
    }

    /**
     * INIT_FAILED is only delivered and never stored in state, so it does not suppress a later
     * setState call.
     */
    private void notifyInitFailed(CloudError error) {
        synchronized (this) {
            MainThreadDispatcher.notifyAll(stateListeners, l -> dispatchInitFailed(error, l));
        }
    }

    private static void dispatchInitFailed(CloudError error, StateListener l) {
        l.onStateError(State.INIT_FAILED, error);
    }

    /**
     * Listeners are called on the main thread with the value captured here. Changes go through
     * onStateError with a null error; onStateChanged is used only for a newly added listener.
     */
    private void setState(State state) {
        synchronized (this) {
            if (this.state != state) {
                MainThreadDispatcher.notifyAll(stateListeners, l -> dispatchState(state, l));
                this.state = state;
            }
        }
    }

    private static void dispatchState(State state, StateListener l) {
        l.onStateError(state, null);
    }

    public enum State {
        /** The uploader is not initialized and shouldn't be used. */
        INIT_REQUIRED,
        /** The uploader is being initialized and shouldn't be used until initialization is over. */
        INITIALIZING,
        /** The uploader is initialized and is ready to use. */
        READY,
        /** The uploader is not initialized due an error. */
        INIT_FAILED,
        /** Indicates that upload is in progress. */
        IN_PROGRESS,
        /** Indicates that upload has been completed unsuccessfully because of error. */
        ERROR,
        /** The uploader can be released and removed. */
        COMPLETED
    }

    /**
     * onStateError receives every state change, with the error for INIT_FAILED and null otherwise.
     */
    public interface StateListener {
        void onStateChanged(State s);

        void onStateError(State s, CloudError e);
    }
}
