package com.selvotro.auth.ui;

import android.content.Intent;

import com.selvotro.b.host.DelegatingHost;
import com.selvotro.cloud.CloudMetaData;
import com.selvotro.cloud.CloudStorage;
import com.selvotro.task.ListenableFuture;

import java.util.List;

// Skeleton: the cloud-uploads issue writes this storage.
public class YandexDiskStorage implements CloudStorage {
    public YandexDiskStorage(DelegatingHost host) {
    }

    @Override
    public ListenableFuture<CloudMetaData> getRootFolder() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ListenableFuture<List<CloudMetaData>> listFolder(CloudMetaData folder) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ListenableFuture<Void> delete(CloudMetaData meta) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ListenableFuture<CloudMetaData> createFolder(CloudMetaData parent, String name) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ListenableFuture<CloudMetaData> uploadFile(CloudMetaData folder, FileData file) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void addAuthListener(AuthListener authListener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addUploadListener(UploadListener listener) {
    }

    @Override
    public void removeUploadListener(UploadListener listener) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
