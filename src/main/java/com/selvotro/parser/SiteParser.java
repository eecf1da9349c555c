/*
 * Base for page parsers: subclasses walk the held jsoup document in parse and pass each link they
 * find, with its caption, to the listener through reportItem, while countItems estimates the
 * number of results without reporting any.
 */
package com.selvotro.parser;

import org.jsoup.nodes.Document;

public abstract class SiteParser {
    private final ParseListener listener;
    private final Document document;
    private final String[] hostFilters;

    public SiteParser(ParseListener listener, Document document, String... hostFilters) {
        this.listener = listener;
        this.document = document;
        this.hostFilters = hostFilters;
    }

    protected final Document getDocument() {
        return document;
    }

    public final boolean isAllowedHost(String host) {
        // With no filters every host is accepted; otherwise the host must equal one filter,
        // ignoring case, with no subdomain matching, so "vk.com" rejects "m.vk.com".
        if (hostFilters == null || hostFilters.length == 0) {
            return true;
        }
        for (String f : hostFilters) {
            if (f.equalsIgnoreCase(host)) {
                return true;
            }
        }
        return false;
    }

    public final void reportItem(String url, String alt) {
        listener.onItem(url, alt);
    }

    public abstract void parse();

    public abstract int countItems();
}
