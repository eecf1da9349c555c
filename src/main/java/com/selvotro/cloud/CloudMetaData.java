/*
 * Describes one file or folder in a cloud store. Lombok's @Data generates getters, setters,
 * equals, hashCode and toString for the fields.
 */
package com.selvotro.cloud;

import lombok.Data;

@Data
public class CloudMetaData {
    private String id;
    private String parentId;
    private String path;
    private String name;
    private Long size;
    private boolean folder;
    private Long modifiedAt;
    private String shareLink;
    private String thumbnailLink;
    private ImageMetaData imageMetaData;

    /**
     * Returns null for null input. Otherwise it copies all ten fields and duplicates the nested
     * ImageMetaData; the strings and boxed Longs are immutable and so are shared. Setters called
     * on the copy never change the source.
     */
    public static CloudMetaData copy(CloudMetaData metaData) {
        if (metaData == null) {
            return null;
        }

        CloudMetaData target = new CloudMetaData();

        target.setId(metaData.getId());
        target.setParentId(metaData.getParentId());
        target.setPath(metaData.getPath());
        target.setName(metaData.getName());
        target.setSize(metaData.getSize());
        target.setFolder(metaData.isFolder());
        target.setModifiedAt(metaData.getModifiedAt());
        target.setShareLink(metaData.getShareLink());
        target.setThumbnailLink(metaData.getThumbnailLink());
        target.setImageMetaData(ImageMetaData.copy(metaData.getImageMetaData()));

        return target;
    }
}
