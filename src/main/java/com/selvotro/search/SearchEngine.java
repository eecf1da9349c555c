/*
 * Base class for a search engine. Subclasses supply URLs, a name, an icon and a response parser,
 * and this class fetches query suggestions over HTTP with them. fetchSuggestions wraps the request
 * in an Operation run by this engine's SingleSlotScheduler. On success it passes
 * SuggestionsCallback a null error and the parsed array; on failure it passes the
 * ExecutionException and an empty array. The shared OkHttpClient has one-second connect, read and
 * write timeouts.
 */
package com.selvotro.search;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.DrawableRes;

import com.selvotro.task.Callback;
import com.selvotro.task.Operation;
import com.selvotro.task.OperationScheduler;
import com.selvotro.task.SingleSlotScheduler;
import com.selvotro.task.TaskExecutor;
import com.selvotro.c.threading.MainThreadExecutor;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class SearchEngine {

    /**
     * Built in the constructor on a Handler for the main looper, and used by every
     * fetchSuggestions call on this engine.
     */
    private final OperationScheduler scheduler;

    SearchEngine() {
        scheduler = new SingleSlotScheduler(new TaskExecutor(new MainThreadExecutor(new Handler(Looper.getMainLooper()))));
    }

    private final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(1L, TimeUnit.SECONDS)
            .readTimeout(1L, TimeUnit.SECONDS)
            .writeTimeout(1L, TimeUnit.SECONDS).build();


    public void fetchSuggestions(String query, final SuggestionsCallback callback) {
        new Operation<String[]>(scheduler) {
            @Override
            protected String[] compute() throws ExecutionException {
                return loadSuggestions();
            }

            protected String[] loadSuggestions() throws ExecutionException {
                // A blank or whitespace-only query returns an empty result straight away, with no
                // network call.
                final String term = query.trim();
                if (org.apache.commons.lang3.StringUtils.isEmpty(term)) {
                    return new String[0];
                }
                final Request request = new Request.Builder().url(getSuggestionsUrl(term)).get().build();
                try {
                    // execute() blocks the calling thread until a response arrives. A timeout or
                    // connection error throws IOException, which is rethrown as an
                    // ExecutionException.
                    final Response response = httpClient.newCall(request).execute();
                    final int status = response.code();
                    // Only status 200 is parsed, and string() reads the body and closes it. Any
                    // other status closes the response and throws with a null cause; for example,
                    // 503 gives a message ending in "status: 503".
                    if (status == 200) {
                        return parseSuggestions(response.body().string());
                    } else {
                        response.close();
                        throw new ExecutionException("Suggestions request failed, status: " + status, null);
                    }
                } catch (IOException e) {
                    throw new ExecutionException(e);
                }

            }
        }.schedule().addCallback(new Callback<String[]>() {
            @Override
            public void onSuccess(String[] result) {
                callback.onComplete(null, result);
            }

            @Override
            public void onFailure(ExecutionException ex) {
                // A failure still hands the callback a non-null empty array, so callers can
                // iterate the result and check the error separately.
                callback.onComplete(ex, new String[0]);
            }
        });
    }

    @DrawableRes
    public abstract int getIconRes();

    public abstract String getName();

    public abstract String getSearchUrl(String query);

    public abstract String getHomeUrl();

    abstract String getSuggestionsUrl(String query);

    abstract String[] parseSuggestions(String response);

    public interface SuggestionsCallback {
        void onComplete(Exception error, String[] suggestions);
    }
}
