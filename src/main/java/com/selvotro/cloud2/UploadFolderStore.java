/*
 * Persists the chosen upload folder for each provider in preferences and rebuilds it later. Each
 * CloudMetaData field is written as a string under a provider-specific key prefix, and loadFolder
 * reads the same keys back, parsing the numeric ones and filling defaults when nothing was saved.
 * GTA_RECEIVER has no prefix, so saving for it throws while loading for it returns null.
 */
package com.selvotro.cloud2;

import android.content.Context;

import com.selvotro.cloud.CloudMetaData;
import com.selvotro.util.PreferenceStore;

import org.apache.commons.lang3.StringUtils;

public final class UploadFolderStore {
    public static void saveFolder(Context context, CloudMetaData folder, CloudProvider provider) {
        if (context == null || folder == null || provider == null) {
            throw new IllegalArgumentException("Null arguments are not allowed");
        }
        if (!folder.isFolder()) {
            throw new IllegalArgumentException("Given CloudMetaData is not a folder");
        }
        String prefix = getKeyPrefix(provider);
        // GTA_RECEIVER has no key prefix, so it has no folder to save.
        if (prefix == null) {
            throw new IllegalArgumentException("Unsupported cloud storage");
        }
        PreferenceStore store = new PreferenceStore(context);
        store.putString(prefix + "id", folder.getId());
        store.putString(prefix + "parentId", folder.getParentId());
        // An empty or null path is stored as the root "/", so a saved root folder reloads as "/"
        // instead of the "/SolleDor" default.
        store.putString(prefix + "path",
                StringUtils.isEmpty(folder.getPath()) ? "/" : folder.getPath());
        store.putString(prefix + "name", folder.getName());
        store.putString(prefix + "shareLink", folder.getShareLink());
        store.putString(prefix + "thumbnailLink", folder.getThumbnailLink());
        // Longs are stored as decimal strings, so a size of 4096 becomes "4096"; null stays null
        // so that loadFolder can tell an unknown value from zero.
        store.putString(prefix + "modifiedAt",
                folder.getModifiedAt() == null ? null : String.valueOf(folder.getModifiedAt()));
        store.putString(prefix + "size",
                folder.getSize() == null ? null : String.valueOf(folder.getSize()));
    }

    public static CloudMetaData loadFolder(Context context, CloudProvider provider) {
        if (context == null || provider == null) {
            throw new IllegalArgumentException("Null arguments are not allowed");
        }
        String prefix = getKeyPrefix(provider);
        if (prefix == null) {
            return null;
        }
        PreferenceStore store = new PreferenceStore(context);
        CloudMetaData folder = new CloudMetaData();
        folder.setId(store.getString(prefix + "id", null));
        folder.setParentId(store.getString(prefix + "parentId", null));
        // When nothing has been saved, the path is "/SolleDor", the name is "SolleDor", and id
        // and parentId are null.
        folder.setPath(store.getString(prefix + "path", "/SolleDor"));
        folder.setName(store.getString(prefix + "name", "SolleDor"));
        folder.setShareLink(store.getString(prefix + "shareLink", null));
        folder.setThumbnailLink(store.getString(prefix + "thumbnailLink", null));
        String modifiedAt = store.getString(prefix + "modifiedAt", null);
        // Long.valueOf throws NumberFormatException unless the stored text is a decimal long, so
        // these keys should be written only by saveFolder.
        folder.setModifiedAt(modifiedAt == null ? null : Long.valueOf(modifiedAt));
        String size = store.getString(prefix + "size", null);
        folder.setSize(size == null ? null : Long.valueOf(size));
        // Set unconditionally because saveFolder accepts only folders and the defaults also
        // describe a folder.
        folder.setFolder(true);
        return folder;
    }

    /**
     * Reads only the path key and falls back to the same "/SolleDor" default as loadFolder; unlike
     * it, this method checks no arguments.
     */
    public static String getFolderPath(Context context, CloudProvider provider) {
        String prefix = getKeyPrefix(provider);
        PreferenceStore store = new PreferenceStore(context);
        return store.getString(prefix + "path", "/SolleDor");
    }

    /**
     * Null marks a provider that has no saved folder; no current constant reaches the default
     * branch.
     */
    private static String getKeyPrefix(CloudProvider provider) {
        switch (provider) {
            case GOOGLE_DRIVE:
                return "UploadFolder_" + "GoogleDrive_";
            case YANDEX_DISK:
                return "UploadFolder_" + "YandexDisk_";
            case GTA_RECEIVER:
                return null;
            default:
                throw new IllegalArgumentException("Unsupported cloud storage");
        }
    }
}
