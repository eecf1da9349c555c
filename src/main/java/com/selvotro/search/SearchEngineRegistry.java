/*
 * Holds the lazily created single registry of search engines and the user's current choice. The
 * constructor builds one instance per engine, keyed by SearchEngineType. getSelected reads the
 * stored type name from preferences, falls back to the locale-based default, and caches the engine
 * it finds. setSelected writes the type name back and replaces the cache. The enum ties each type
 * to its engine class, so an engine object can be mapped back to the name stored under
 * selected.search_engine.
 */
package com.selvotro.search;

import android.content.Context;

import com.selvotro.util.PreferenceStore;
import com.google.common.collect.ImmutableMap;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchEngineRegistry {
    private static SearchEngineRegistry instance;

    private final Map<SearchEngineType, SearchEngine> engines;
    private SearchEngine selected;

    private SearchEngineRegistry() {
        // ImmutableMap keeps insertion order, so getEngines lists Google before Yandex.
        ImmutableMap.Builder<SearchEngineType, SearchEngine> builder = ImmutableMap.builder();
        builder.put(SearchEngineType.GOOGLE, new GoogleSearchEngine());
        builder.put(SearchEngineType.YANDEX, new YandexSearchEngine());
        engines = builder.build();
    }

    public static SearchEngineRegistry getInstance() {
        if (instance == null) {
            instance = new SearchEngineRegistry();
        }
        return instance;
    }

    /**
     * Returns a new list on each call, so a caller can change it without touching the registry's
     * map.
     */
    public List<SearchEngine> getEngines() {
        return new ArrayList<>(engines.values());
    }

    public SearchEngine getSelected(Context context) {
        // After the first lookup, the cached engine is returned and preferences are not read
        // again. A preference value changed by other code is therefore not seen until setSelected
        // runs or the process restarts.
        if (selected != null) {
            return selected;
        }

        // valueOf needs an exact constant name such as "YANDEX". A stored string that is not a
        // constant name throws IllegalArgumentException.
        SearchEngineType selectedType = SearchEngineType
                .valueOf(new PreferenceStore(context).getString("selected.search_engine",
                        LocaleEngineSelector.detectDefault().name()));
        selected = engines.get(selectedType);
        return selected;
    }

    public void setSelected(Context context, SearchEngine engine) {
        // The type comes from the engine's runtime class, so the argument must be exactly
        // GoogleSearchEngine or YandexSearchEngine.
        SearchEngineType engineType = SearchEngineType.fromClass(engine.getClass());
        new PreferenceStore(context).putString("selected.search_engine", engineType.name());
        this.selected = engine;
    }

    enum SearchEngineType {
        GOOGLE(GoogleSearchEngine.class),
        YANDEX(YandexSearchEngine.class),
        ;

        private final Class<? extends SearchEngine> engineClass;

        SearchEngineType(Class<? extends SearchEngine> clazz) {
            this.engineClass = clazz;
        }

        public Class<? extends SearchEngine> getEngineClass() {
            return engineClass;
        }

        static SearchEngineType fromClass(final Class<? extends SearchEngine> clazz) {
            // Scans the constants in declaration order and takes the first one whose engine class
            // equals the given class.
            SearchEngineType result = Observable.fromArray(values())
                    .filter(v -> matches(clazz, v)).blockingFirst();
            if (result == null) {
                throw new IllegalArgumentException("Provided Search Engine class is not supported");
            } else {
                return result;
            }
        }

        private static boolean matches(Class clazz, SearchEngineType type) {
            return type.getEngineClass().equals(clazz);
        }

    }
}
