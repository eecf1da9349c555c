/*
 * Adapts cloud metadata to a chooser entry; Lombok's @Data adds a constructor taking the metadata,
 * plus getter, equals, hashCode and toString. Only folders report a context menu.
 */
package com.selvotro.ui.settings.upload;

import com.solledor.cloud.CloudMetaData;
import com.selvotro.filechooser.ChooserItem;

import lombok.Data;

@Data
public class CloudItem implements ChooserItem {

    private final CloudMetaData cloudMetaData;

    @Override
    public String getName() {
        return cloudMetaData.getName();
    }

    @Override
    public boolean isDirectory() {
        return cloudMetaData.isFolder();
    }

    @Override
    public boolean hasContextMenu() {
        return cloudMetaData.isFolder();
    }
}
