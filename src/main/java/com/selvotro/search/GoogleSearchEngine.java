/*
 * Supplies the Google-specific URLs and suggestion parsing that the SearchEngine base class uses
 * during its background suggestion fetch. Each query is trimmed and URL-encoded before it goes
 * into a fixed URL template. A suggestion response is read as a JSON array whose second element is
 * an array of plain strings, and that inner array becomes the returned String array.
 */
package com.selvotro.search;

import android.support.annotation.NonNull;

import com.selvotro.full.R;
import com.selvotro.util.UrlUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import io.reactivex.Observable;

import java.util.List;

class GoogleSearchEngine extends SearchEngine {
    private static final org.slf4j.Logger log = org.slf4j.LoggerFactory.getLogger(GoogleSearchEngine.class);

    @Override
    public String getSearchUrl(String query) {
        return String.format("https://www.google.com/search?q=%s", UrlUtils.encode(query.trim()));
    }

    @Override
    String getSuggestionsUrl(String query) {
        return String.format("http://suggestqueries.google.com/complete/search?client=firefox&q=%s", UrlUtils.encode(query.trim()));
    }

    @Override
    String[] parseSuggestions(String response) {
        try {
            return Observable.fromIterable(new JsonParser().parse(response)
                    .getAsJsonArray().get(1).getAsJsonArray())
                    .map(JsonElement::getAsString)
                    .toList().map(GoogleSearchEngine::toStringArray).blockingGet();
        } catch (JsonSyntaxException e) {
            log.warn("Error parsing suggestions response", e);
            return new String[0];
        }
    }

    @NonNull
    private static String[] toStringArray(List<String> list) {
        // The array is pre-sized, so toArray fills it in place and allocates no second array.
        return list.toArray(new String[list.size()]);
    }

    @Override
    public String getName() {
        return "Google";
    }

    @Override
    public String getHomeUrl() {
        return "https://google.com";
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_se_google;
    }

}
