package com.selvotro.ui.browser;

import android.content.Context;
import android.text.TextUtils;

import com.selvotro.util.PreferenceStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The browser's open tabs, in order, and the selected one. The tabs' UUIDs and the selection are
 * kept in the preferences, so the tabs come back after a restart; there is always at least one tab.
 */
public class TabManager {

    private final Context context;
    private final PreferenceStore prefs;
    private final List<com.selvotro.ui.browser.events.BrowserTab> tabs = new ArrayList<>();
    private int selectedIndex;

    public TabManager(Context context) {
        this.context = context;
        prefs = new PreferenceStore(context);
        for (String uuid : TextUtils.split(prefs.getString("browser.tabs", ""), ",")) {
            tabs.add(new com.selvotro.ui.browser.events.BrowserTab(context, uuid));
        }
        selectedIndex = Math.min(prefs.getInt("browser.selected_tab", 0), tabs.size() - 1);
        if (tabs.isEmpty()) {
            newTab();
        }
    }

    public int getCount() {
        return tabs.size();
    }

    public List<BrowserTab> getTabs() {
        return Collections.unmodifiableList(tabs);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public com.selvotro.ui.browser.events.BrowserTab getSelected() {
        return tabs.get(selectedIndex);
    }

    /**
     * Opens an empty tab at the end and selects it.
     */
    public com.selvotro.ui.browser.events.BrowserTab newTab() {
        com.selvotro.ui.browser.events.BrowserTab tab = new com.selvotro.ui.browser.events.BrowserTab(context);
        tabs.add(tab);
        selectedIndex = tabs.size() - 1;
        save();
        return tab;
    }

    public void select(int index) {
        selectedIndex = index;
        save();
    }

    /**
     * Destroys the tab. The selection stays on its tab, or moves to the tab that takes the closed
     * one's place; closing the last tab opens an empty one.
     */
    public void close(int index) {
        tabs.remove(index).destroy();
        if (tabs.isEmpty()) {
            newTab();
            return;
        }
        if (selectedIndex > index || selectedIndex == tabs.size()) {
            selectedIndex--;
        }
        save();
    }

    private void save() {
        List<String> uuids = new ArrayList<>();
        for (com.selvotro.ui.browser.events.BrowserTab tab : tabs) {
            uuids.add(tab.getUuid());
        }
        prefs.putString("browser.tabs", TextUtils.join(",", uuids));
        prefs.putInt("browser.selected_tab", selectedIndex);
    }
}
