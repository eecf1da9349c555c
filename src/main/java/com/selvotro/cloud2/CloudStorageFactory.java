/*
 * Builds the storage implementation that matches a provider, constructing it on the given host,
 * and wraps it so the result remembers both its provider and host.
 */
package com.selvotro.cloud2;

import com.selvotro.cloud.CloudStorage;
import com.selvotro.b.host.DelegatingHost;
import com.selvotro.b.b.gta.GtaReceiverCloud;
import com.selvotro.b.b.queue.GoogleDriveStorage;
import com.selvotro.auth.ui.YandexDiskStorage;

public class CloudStorageFactory {
    public static CloudStorageWrapper create(DelegatingHost host, CloudProvider provider) {
        CloudStorage storage;
        switch (provider) {
            case GOOGLE_DRIVE:
                storage = new GoogleDriveStorage(host);
                break;
            case YANDEX_DISK:
                storage = new YandexDiskStorage(host);
                break;
            case GTA_RECEIVER:
                storage = new GtaReceiverCloud(host);
                break;
            // No current constant reaches this branch; a null provider throws NullPointerException
            // at the switch instead.
            default:
                return null;
        }
        return new CloudStorageWrapper(storage, host, provider);
    }
}
