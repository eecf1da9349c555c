package com.selvotro.util;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;

import org.apache.commons.io.FilenameUtils;

public final class UrlUtils {
    /**
     * The URL without its query and fragment, e.g. "http://a.b/c.mp3?x=1#t" gives
     * "http://a.b/c.mp3". Null stays null.
     */
    public static String normalizeUrl(String url) {
        if (url == null) {
            return null;
        }
        int end = url.length();
        for (char c : new char[]{'?', '#'}) {
            int index = url.indexOf(c);
            if (index >= 0 && index < end) {
                end = index;
            }
        }
        return url.substring(0, end);
    }

    /**
     * The URL without its fragment, e.g. "http://a.b/c?page=2#top" gives "http://a.b/c?page=2":
     * the key of a page in the history.
     */
    public static String normalize(String url) {
        return url == null ? null : url.split("#", 2)[0];
    }

    /**
     * The last path segment of the URL, e.g. "http://a.b/x/song.mp3?id=1" gives "song.mp3".
     */
    public static String getFileName(String url) {
        return FilenameUtils.getName(normalizeUrl(url));
    }

    public static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getHost(String url) throws URISyntaxException {
        return new URI(url).getHost();
    }
}
