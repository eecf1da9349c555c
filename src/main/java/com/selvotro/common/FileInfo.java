/*
 * Describes one file by name, path and FileType, plus a mutable map of named extra values that
 * callers attach, read back or clear later.
 */
package com.selvotro.common;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class FileInfo implements Serializable {
    private final String name;
    private final FileType type;
    private final String path;
    private final Map<String, Object> attributes;


    public FileInfo(String name, String path, FileType type) {
        this.attributes = new HashMap<>();
        this.name = name;
        this.path = path;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public FileType getType() {
        return type;
    }

    public void setAttribute(String name, Object value) {
        attributes.put(name, value);
    }

    public Object getAttribute(String name) {
        return attributes.get(name);
    }

    /**
     * Returns defaultValue both when the name is absent and when null was stored under it. The
     * cast is unchecked, so a value of another type fails only where the caller uses it as T.
     */
    public <T> T getAttributeOrDefault(String name, T defaultValue) {
        T obj = (T) attributes.get(name);
        return obj == null ? defaultValue : obj;
    }

    public void clearAttributes() {
        attributes.clear();
    }
}
