/*
 * Contract for a cloud storage backend. Each folder and file operation returns a ListenableFuture
 * instead of a direct result. The host also passes the backend Android activity results and
 * permission results. Auth outcomes and upload progress reach callers through the listener
 * interfaces declared here.
 */
package com.selvotro.cloud;

import android.content.Intent;

import com.selvotro.task.ListenableFuture;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutionException;

import lombok.Data;

public interface CloudStorage extends PermissionResultListener {
    ListenableFuture<CloudMetaData> getRootFolder();

    ListenableFuture<List<CloudMetaData>> listFolder(CloudMetaData folder);

    ListenableFuture<Void> delete(CloudMetaData meta);

    ListenableFuture<CloudMetaData> createFolder(CloudMetaData parent, String name);

    ListenableFuture<CloudMetaData> uploadFile(CloudMetaData folder, FileData file);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void addAuthListener(AuthListener authListener);

    void addUploadListener(UploadListener listener);

    void removeUploadListener(UploadListener listener);

    /**
     * Upload callbacks identify the upload by its future, so one listener can follow several
     * uploads at once; failures arrive wrapped in an ExecutionException.
     */
    interface UploadListener {
        void onStarted(ListenableFuture<CloudMetaData> future);

        void onProgress(ListenableFuture<CloudMetaData> future,
                        long bytesWritten,
                        long totalBytes);

        void onCancelled(ListenableFuture<CloudMetaData> future);

        void onFailure(ListenableFuture<CloudMetaData> future, ExecutionException e);

        void onSuccess(ListenableFuture<CloudMetaData> result);
    }

    interface AuthListener {
        void onAuthorized(CloudStorage cs);

        void onAuthError(CloudError error);
    }

    @Data
    class FileData {
        private final String folderPath;
        private final File file;
    }
}
