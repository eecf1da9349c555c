/*
 * Tracks one file upload: the file and the future that yields the uploaded item's metadata are
 * fixed at construction, while byte progress and lifecycle state are set by package code and read
 * by any thread under the object's own lock.
 */
package com.selvotro.cloud2;

import com.selvotro.cloud.CloudMetaData;
import com.selvotro.task.ListenableFuture;

import java.io.File;

import lombok.EqualsAndHashCode;

// Equality is defined by the file and its upload future only, not by the mutable progress state.
@EqualsAndHashCode(of = {"file", "metaTask"})
public class UploadTask {
    private final File file;
    private final ListenableFuture<CloudMetaData> metaTask;
    // Guarded by this, since a long write is not atomic in Java without synchronization or
    // volatile.
    private long uploadedBytes;
    private UploadState state = UploadState.NEW;

    // Both arguments are required because equals and hashCode are built on them.
    UploadTask(File file, ListenableFuture<CloudMetaData> metaTask) {
        if (file == null || metaTask == null) {
            throw new IllegalArgumentException("Null arguments are not allowed");
        }
        this.file = file;
        this.metaTask = metaTask;
    }

    public File getFile() {
        return file;
    }

    ListenableFuture<CloudMetaData> getMetaTask() {
        return metaTask;
    }

    void setUploadedBytes(long loadedBytes) {
        synchronized (this) {
            this.uploadedBytes = loadedBytes;
        }
    }

    public long getUploadedBytes() {
        synchronized (this) {
            return uploadedBytes;
        }
    }

    void setState(UploadState state) {
        synchronized (this) {
            this.state = state;
        }
    }

    public UploadState getState() {
        synchronized (this) {
            return state;
        }
    }

    public enum UploadState {
        NEW,
        UPLOADING,
        COMPLETED,
        CANCELED,
        ERROR
    }
}
