package com.selvotro.parser;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.selvotro.c.threading.MainThreadExecutor;
import com.selvotro.common.FileInfo;
import com.selvotro.common.FileType;
import com.selvotro.parser.vk.VkMobileParser;
import com.selvotro.parser.vk.VkParser;
import com.selvotro.task.Callback;
import com.selvotro.task.CallbackOperation;
import com.selvotro.task.ListenableFuture;
import com.selvotro.task.QueueScheduler;
import com.selvotro.task.TaskExecutor;
import com.selvotro.util.UrlUtils;

import org.apache.commons.io.FilenameUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * The parser front end, under the name ParseDialogController imports (not to be confused with
 * ParseResults.ResultChangeListener). A parse fetches the page with the given user agent, runs
 * every SiteParser whose host matches the page's, then adds the page's own links, and sorts each
 * URL by its FileType into media (getItems) and other files (getOtherItems) of fresh results.
 * All callbacks arrive on the main thread. A cancelled parse calls no onComplete; a failed one
 * completes with empty results.
 */
public final class ResultChangeListener {
    private static final org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger(ResultChangeListener.class);
    /**
     * Each parse gets its own scheduler on this executor, so a cancelled parse still waiting for its
     * page does not hold up the next one.
     */
    private static final TaskExecutor executor = new TaskExecutor(new MainThreadExecutor(new Handler(Looper.getMainLooper())));

    private ResultChangeListener() {
    }

    public static Future<ParseResults> parse(final String url, final String userAgent, final ParseCallback callback) {
        CallbackOperation<ParseResults> operation = new CallbackOperation<ParseResults>(new QueueScheduler(executor)) {
            private final ParseResults results = new ParseResults();
            private final Set<String> found = new HashSet<>();
            private int done;
            private int total;

            @Override
            protected ParseResults computeResult() throws ExecutionException {
                Document document;
                String host;
                try {
                    document = Jsoup.connect(url).userAgent(userAgent).get();
                    // The host after redirects decides which site parsers run.
                    host = UrlUtils.getHost(document.location());
                } catch (IOException | URISyntaxException e) {
                    throw new ExecutionException("Cannot load page " + url, e);
                }
                ParseListener listener = this::addItem;
                List<SiteParser> parsers = new ArrayList<>();
                for (SiteParser parser : Arrays.asList(new VkParser(listener, document), new VkMobileParser(listener, document))) {
                    if (parser.isAllowedHost(host)) {
                        parsers.add(parser);
                        total += parser.countItems();
                    }
                }
                Elements links = document.select("a[href], img[src], video[src], audio[src], source[src]");
                // At least 1, so that the final report is 100%.
                total = Math.max(1, total + links.size());
                // Site parsers go first, so their items keep their descriptions when a link repeats them.
                for (SiteParser parser : parsers) {
                    parser.parse();
                }
                for (Element link : links) {
                    if (isCancelled()) {
                        return results;
                    }
                    addItem(link.absUrl(link.hasAttr("href") ? "href" : "src"), null);
                }
                notifyProgress(total, total);
                return results;
            }

            /**
             * Skips URLs already found and those that are not http(s), such as mailto: or an
             * unresolvable link (empty). The name is the description, or else the URL's file name.
             */
            private void addItem(String itemUrl, String alt) {
                if (itemUrl.startsWith("http") && found.add(itemUrl)) {
                    FileType type = FileType.fromExtension(FilenameUtils.getExtension(UrlUtils.normalizeUrl(itemUrl)));
                    FileInfo info = new FileInfo(TextUtils.isEmpty(alt) ? UrlUtils.getFileName(itemUrl) : alt, itemUrl, type);
                    (type.isMedia() ? results.getItems() : results.getOtherItems()).add(info);
                }
                notifyProgress(Math.min(++done, total), total);
            }
        };
        operation.setListener(new CallbackOperation.Listener<ParseResults>() {
            @Override
            public void onStarted(ListenableFuture<ParseResults> future) {
                callback.onStart();
            }

            @Override
            public void onProgress(ListenableFuture<ParseResults> future, long progress, long total) {
                callback.onProgress((int) (progress * 100 / total));
            }

            // The end is taken from the future's callback below, which carries the result.
            @Override
            public void onSuccess(ListenableFuture<ParseResults> future) {
            }

            @Override
            public void onFailed(ListenableFuture<ParseResults> future, ExecutionException failure) {
            }

            @Override
            public void onCancelled(ListenableFuture<ParseResults> future) {
            }
        });
        final ListenableFuture<ParseResults> future = operation.schedule();
        future.addCallback(new Callback<ParseResults>() {
            @Override
            public void onSuccess(ParseResults results) {
                callback.onComplete(results);
            }

            @Override
            public void onFailure(ExecutionException failure) {
                if (!future.isCancelled()) {
                    logger.warn("Parsing {} failed", url, failure);
                    callback.onComplete(new ParseResults());
                }
            }
        });
        return future;
    }

    public interface ParseCallback {
        void onStart();

        /**
         * @param progress 0 to 100
         */
        void onProgress(int progress);

        void onComplete(ParseResults results);
    }
}
