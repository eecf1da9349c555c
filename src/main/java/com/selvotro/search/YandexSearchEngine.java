/*
 * Supplies the Yandex-specific URLs and suggestion parsing for the SearchEngine base class. Each
 * query is trimmed and URL-encoded into a fixed template, and the search URL also carries a fixed
 * clid parameter. A suggestion response is read as a JSON array whose second element holds the
 * candidates. Nested arrays among them are dropped, and the remaining entries are returned as
 * strings.
 */
package com.selvotro.search;

import android.support.annotation.NonNull;

import com.selvotro.full.R;
import com.selvotro.util.UrlUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import io.reactivex.Observable;

import java.util.List;

class YandexSearchEngine extends SearchEngine {
    private static final org.slf4j.Logger log = org.slf4j.LoggerFactory.getLogger(YandexSearchEngine.class);

    @Override
    public String getSearchUrl(String query) {
        return String.format("https://www.yandex.ru/search/touch/?text=%s&clid=YANDEX_CLID", UrlUtils.encode(query.trim()));
    }

    @Override
    String getSuggestionsUrl(String query) {
        return String.format("https://suggest.yandex.ru/suggest-ya.cgi?v=4&part=%s", UrlUtils.encode(query.trim()));
    }

    @Override
    String[] parseSuggestions(String response) {
        try {
            return Observable.fromIterable(new JsonParser().parse(response)
                    .getAsJsonArray().get(1).getAsJsonArray())
                    .filter(YandexSearchEngine::isTextElement)
                    .map(JsonElement::getAsString)
                    .toList().map(YandexSearchEngine::toStringArray).blockingGet();
        } catch (JsonParseException e) {
            log.warn("Error parsing suggestions response", e);
            return new String[0];
        }
    }

    /**
     * Array entries are removed before getAsString, because Gson throws when getAsString is called
     * on an array holding more than one element.
     */
    private static boolean isTextElement(JsonElement element) {
        return !element.isJsonArray();
    }

    @NonNull
    private static String[] toStringArray(List<String> list) {
        return list.toArray(new String[list.size()]);
    }

    @Override
    public String getName() {
        return "Yandex";
    }

    @Override
    public String getHomeUrl() {
        return "https://yandex.ru";
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_se_yandex;
    }

}
