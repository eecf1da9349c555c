/*
 * Immutable event naming the upload task whose retry control was clicked; Lombok adds getter and
 * equality.
 */
package com.selvotro.ui.uploads.events;

import com.selvotro.cloud2.UploadTask;

import lombok.Data;

@Data
public class UploadItemRetryClickEvent {

    private final UploadTask uploadItem;

    public UploadItemRetryClickEvent(UploadTask uploadItem) {
        this.uploadItem = uploadItem;
    }
}
