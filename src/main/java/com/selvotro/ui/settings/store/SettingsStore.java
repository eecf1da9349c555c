/*
 * Saves and loads the selected search engine through the shared engine registry, passing its
 * context. It also lists all engines the registry knows, which needs no context.
 */
package com.selvotro.ui.settings.store;

import android.content.Context;

import com.selvotro.search.SearchEngine;
import com.selvotro.search.SearchEngineRegistry;

import java.util.List;

public class SettingsStore {
  private final Context context;

  SettingsStore(Context context) {
    this.context = context;
  }

  public void save(SearchEngine entry) {
    SearchEngineRegistry.getInstance().setSelected(context, entry);
  }

  public SearchEngine load() {
    return SearchEngineRegistry.getInstance().getSelected(context);
  }

  public List<SearchEngine> loadAll(){
    return SearchEngineRegistry.getInstance().getEngines();
  }
}
