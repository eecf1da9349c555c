package com.selvotro.parser;

/**
 * Receives each item a SiteParser finds: its URL and a description for it.
 */
public interface ParseListener {
    void onItem(String url, String alt);
}
