package com.selvotro.util;

public final class PathUtils {
    /**
     * Drops one trailing slash or backslash from left and one leading one from right, then joins
     * them with a slash: "a/" and "\b" give "a/b".
     */
    public static String joinPath(String left, String right) {
        return String.format("%s/%s",
            left.replaceFirst("(/|\\\\)$", ""),
            right.replaceFirst("^(/|\\\\)", "")
        );
    }

    /**
     * Lists every ancestor of a slash path, root excluded: "/a/b/c" gives ["/a", "/a/b",
     * "/a/b/c"]. An empty path gives ["/"].
     */
    public static String[] getAncestorPaths(String path) {
        // remove root and split
        String[] parts = path.replaceFirst("^/", "").split("/");

        String[] ancestors = new String[parts.length];
        String prev = "";
        for (int i = 0; i < parts.length; i++) {
            ancestors[i] = prev + "/" + parts[i];
            prev = ancestors[i];
        }
        return ancestors;
    }
}
