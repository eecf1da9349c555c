/*
 * Holds the items found on a parsed page, a second list of other items and the page URL, and tells
 * registered listeners on the main thread when the results change. Changes are not announced
 * automatically: callers fill or clear the lists and then call notifyListeners.
 */
package com.selvotro.parser;

import com.selvotro.common.FileInfo;
import com.selvotro.util.MainThreadDispatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ParseResults {
    /**
     * The getters return these ArrayLists directly, so callers modify them in place and must not
     * do so from several threads at once.
     */
    private final List<FileInfo> items = new ArrayList<>();
    private final List<FileInfo> otherItems = new ArrayList<>();
    private String pageUrl;
    /**
     * Copy-on-write, so listeners can be added or removed while a notification is iterating over
     * them.
     */
    private final List<ResultChangeListener> listeners = new CopyOnWriteArrayList<>();

    public List<FileInfo> getItems() {
        return items;
    }

    public List<FileInfo> getOtherItems() {
        return otherItems;
    }

    public void clear() {
        items.clear();
        otherItems.clear();
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void addListener(ResultChangeListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("ResultChangeListener cannot be null");
        }
        listeners.add(listener);
    }

    public void removeListener(ResultChangeListener listener) {
        listeners.remove(listener);
    }

    public void notifyListeners() {
        MainThreadDispatcher.notifyAll(listeners, new MainThreadDispatcher.Notifier() {
            @Override
            public void notify(Object subject) {
                notifyListener((ResultChangeListener) subject);
            }

            public void notifyListener(ResultChangeListener l) {
                l.onChanged();
            }
        });
    }

    public interface ResultChangeListener {
        void onChanged();
    }
}
