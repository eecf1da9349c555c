/*
 * Fetches suggestions from the registry's first two engines against a local SuggestServer, reached
 * by pointing the JVM's HTTP and HTTPS proxy properties at it. It checks the parsed lists, that a
 * blank query sends no request, and that an unreachable server yields an error with an empty list.
 * The proxy properties are shared by the whole JVM, so their old values are saved and put back.
 */
package com.selvotro.search;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selvotro.stubs.suggest.SuggestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchEngineTest {

    /**
     * Keeps the error and the suggestions passed to onComplete.
     */
    static class Result implements SearchEngine.SuggestionsCallback {
        Exception error;
        String[] suggestions;

        @Override
        public void onComplete(Exception error, String[] suggestions) {
            this.error = error;
            this.suggestions = suggestions;
        }
    }

    /**
     * Waits up to 10 s for a non-null suggestions array, idling the main looper on each pass, so
     * even an error must come with an array.
     */
    private static Result fetch(SearchEngine engine, String query) throws InterruptedException {
        Result result = new Result();
        engine.fetchSuggestions(query, result);
        for (long end = System.currentTimeMillis() + 10000; result.suggestions == null; Thread.sleep(10)) {
            assertTrue("no suggestions from " + engine.getName(), System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }

    @Test
    public void typedQueryGetsEachEnginesSuggestionsThroughTheProxy() throws Exception {
        String[] proxyKeys = {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"};
        String[] saved = new String[proxyKeys.length];
        // The stub offers these four suggestions and is given the file and password named by the
        // javax.net.ssl.trustStore properties.
        SuggestServer server = new SuggestServer(List.of("weather", "Web.de", "weather today", "wiki"),
                new File(System.getProperty("javax.net.ssl.trustStore")),
                System.getProperty("javax.net.ssl.trustStorePassword").toCharArray());
        try {
            // Both engines' clients reach the stand-in through the JVM's proxy settings.
            for (int i = 0; i < proxyKeys.length; i++) {
                // Even indices are hosts and odd ones ports; setProperty returns the previous
                // value, or null if there was none, and that is saved.
                saved[i] = System.setProperty(proxyKeys[i], i % 2 == 0 ? "127.0.0.1" : String.valueOf(server.getPort()));
            }
            List<SearchEngine> engines = SearchEngineRegistry.getInstance().getEngines();
            // Google reads every suggestion; Yandex drops the sites, which come as nested arrays.
            Result google = fetch(engines.get(0), " WE ");
            assertNull(google.error);
            // The padded, upper-case query still yields three suggestions.
            assertArrayEquals(new String[]{"weather", "Web.de", "weather today"}, google.suggestions);
            Result yandex = fetch(engines.get(1), "weather t");
            assertNull(yandex.error);
            assertArrayEquals(new String[]{"weather today"}, yandex.suggestions);
            // One request per engine so far.
            assertEquals(2, server.getRequestCount());

            Result blank = fetch(engines.get(1), "  ");
            assertNull(blank.error);
            // A blank query gives an empty list without sending a request, as the unchanged count
            // shows.
            assertEquals(0, blank.suggestions.length);
            assertEquals(2, server.getRequestCount());

            // Unreachable server: the error with an empty list.
            server.close();
            Result offline = fetch(engines.get(0), "we");
            assertNotNull(offline.error);
            // The error comes with an empty array, not null.
            assertEquals(0, offline.suggestions.length);
        } finally {
            // Puts each property back, clearing the ones that had no value before.
            for (int i = 0; i < proxyKeys.length; i++) {
                if (saved[i] == null) {
                    System.clearProperty(proxyKeys[i]);
                } else {
                    System.setProperty(proxyKeys[i], saved[i]);
                }
            }
            server.close();
        }
    }
}
