/*
 * Holds an image's width and height, either of which may be null. copy is package-private so
 * CloudMetaData.copy can use it.
 */
package com.selvotro.cloud;

import lombok.Data;

@Data
public class ImageMetaData {
    private final Integer width;
    private final Integer height;

    static ImageMetaData copy(ImageMetaData source) {
        if (source == null) {
            return null;
        }

        return new ImageMetaData(source.getWidth(), source.getHeight());
    }
}
