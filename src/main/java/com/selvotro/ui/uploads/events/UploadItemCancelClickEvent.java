/*
 * Immutable event naming the upload task whose cancel control was clicked; Lombok adds getter and
 * equality.
 */
package com.selvotro.ui.uploads.events;

import com.selvotro.cloud2.UploadTask;

import lombok.Data;

@Data
public class UploadItemCancelClickEvent {

    private final UploadTask uploadItem;

    public UploadItemCancelClickEvent(UploadTask uploadItem) {
        this.uploadItem = uploadItem;
    }
}
