/*
 * Receives callbacks through an upload task's lifecycle: start, byte progress against the total,
 * failure with its wrapped cause, completion, cancellation and pausing.
 */
package com.selvotro.cloud2;

import java.util.concurrent.ExecutionException;

public interface UploadTaskListener {
    void onUploadStarted(UploadTask task);
    void onProgress(UploadTask task, long uploadedBytes, long totalBytes);
    void onUploadFailed(UploadTask task, ExecutionException err);
    void onUploadCompleted(UploadTask task);
    void onUploadCanceled(UploadTask task);
    void onUploadPaused(UploadTask task);
}
