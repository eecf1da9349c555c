/*
 * Decorates a CloudStorage implementation with the host and provider it was created for. Every
 * storage operation and Android callback is forwarded to the delegate, so the futures, listener
 * bookkeeping and errors callers see are the delegate's own.
 */
package com.selvotro.cloud2;

import android.content.Intent;

import com.selvotro.cloud.CloudMetaData;
import com.selvotro.cloud.CloudStorage;
import com.selvotro.b.host.DelegatingHost;
import com.selvotro.task.ListenableFuture;

import java.util.List;

/**
 * Passes every CloudStorage call unchanged to the delegate. It also keeps the host and the
 * provider it was built for, so callers can tell which provider a storage belongs to. It can be
 * constructed only from within this package.
 */
public class CloudStorageWrapper implements CloudStorage {
    /**
     * Does the actual work; the wrapper keeps no state besides these three references, so the
     * wrapper and its delegate can never disagree.
     */
    private final CloudStorage delegate;
    private final DelegatingHost host;
    private final CloudProvider provider;

    /**
     * CloudStorageFactory passes the same host here and to the delegate's constructor, so getHost
     * returns the host the delegate was built on.
     */
    CloudStorageWrapper(CloudStorage delegate, DelegatingHost host, CloudProvider provider) {
        this.delegate = delegate;
        this.host = host;
        this.provider = provider;
    }

    public DelegatingHost getHost() {
        return host;
    }

    public CloudProvider getProvider() {
        return provider;
    }

    @Override
    public void addAuthListener(AuthListener listener) {
        delegate.addAuthListener(listener);
    }

    @Override
    public ListenableFuture<CloudMetaData> getRootFolder() {
        return delegate.getRootFolder();
    }

    @Override
    public ListenableFuture<CloudMetaData> createFolder(CloudMetaData parent, String name) {
        return delegate.createFolder(parent, name);
    }

    @Override
    public ListenableFuture<CloudMetaData> uploadFile(CloudMetaData parentFolder, FileData fileData) {
        return delegate.uploadFile(parentFolder, fileData);
    }

    @Override
    public ListenableFuture<Void> delete(CloudMetaData item) {
        return delegate.delete(item);
    }

    @Override
    public ListenableFuture<List<CloudMetaData>> listFolder(CloudMetaData folder) {
        return delegate.listFolder(folder);
    }

    @Override
    public void addUploadListener(UploadListener listener) {
        delegate.addUploadListener(listener);
    }

    @Override
    public void removeUploadListener(UploadListener listener) {
        delegate.removeUploadListener(listener);
    }

    /**
     * Whatever receives the Activity callbacks must forward them here; the wrapper does no
     * filtering by requestCode, so the delegate alone decides which codes it handles.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        delegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        delegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
