/*
 * Tests page parsing against a local HTTP server whose handler serves HTML from the pages map by
 * path and answers 404 otherwise. A request for /slow counts down the requested latch and then
 * blocks on the release latch, so a test can cancel a parse while its fetch is in flight. The
 * tests cover the progress dialog controller, cancellation, the vk.com site parsers reached
 * through the server acting as a proxy, and a page that cannot be fetched. Results are awaited by
 * idling the main looper between checks.
 */
package com.selvotro.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Looper;

import com.selvotro.common.FileInfo;
import com.selvotro.task.Callback;
import com.selvotro.task.ListenableFuture;
import com.selvotro.ui.browser.ParseDialogController;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ResultChangeListenerTest {
    /**
     * Page bodies keyed by request path, filled by each test before it parses.
     */
    private final Map<String, String> pages = new HashMap<>();
    /**
     * Counted down when the /slow request reaches the server, so a test knows the fetch has
     * started.
     */
    private final CountDownLatch requested = new CountDownLatch(1);
    /**
     * Holds the /slow handler, for at most 10 s, until counted down.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    /**
     * Written on a server thread and read on the test thread, hence volatile.
     */
    private volatile String userAgent;
    private HttpServer server;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Keeps the latest request's User-Agent so a test can check the one handed to the
            // parser.
            userAgent = exchange.getRequestHeaders().getFirst("User-Agent");
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/slow")) {
                requested.countDown();
                try {
                    release.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
            }
            String page = pages.get(path);
            // For a missing page, the length -1 sends a 404 with no body, and writing the empty
            // array adds nothing.
            byte[] body = page == null ? new byte[0] : page.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(page == null ? 404 : 200, page == null ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        // A thread pool lets other requests be answered while /slow is blocked.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    @After
    public void stopServer() {
        // Frees any handler still blocked on /slow before the server stops.
        release.countDown();
        server.stop(0);
    }

    @Test
    public void dialogShowsProgressAndDeliversPageLinksSortedByType() throws Exception {
        // The page mixes a video link, an audio tag with a query, an image used twice, an archive,
        // a PDF and a mailto link.
        pages.put("/page", "<a href='/v/clip.mp4'>clip</a><audio src='song.mp3?x=1'></audio><img src='pic.png'>"
                + "<a href='pic.png'>again</a><a href='files/pack.zip'>zip</a><a href='doc.pdf'>doc</a>"
                + "<a href='mailto:me@example.com'>mail</a>");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<ParseResults> delivered = new ArrayList<>();
        List<Boolean> onMain = new ArrayList<>();
        // Overrides onParseComplete to record the results and whether they arrived on the main
        // looper.
        new ParseDialogController(activity, base() + "/page", "TestAgent/1") {
            @Override
            public void onParseComplete(ParseResults results) {
                onMain.add(Looper.myLooper() == Looper.getMainLooper());
                delivered.add(results);
            }
        }.startParse();
        await(() -> !delivered.isEmpty());

        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The dialog reached 100 and was dismissed by the time the results arrived.
        assertEquals(100, dialog.getProgress());
        assertFalse(dialog.isShowing());
        // The results were delivered once, on the main looper.
        assertEquals(Collections.singletonList(true), onMain);
        assertEquals("TestAgent/1", userAgent);
        ParseResults results = delivered.get(0);
        // Media go to the items and other files to the other items; pic.png appears once although
        // it is linked twice, the mailto link is dropped, and names leave out the query.
        assertEquals("clip.mp4 VIDEO, song.mp3 AUDIO, pic.png IMAGE", describe(results.getItems()));
        assertEquals("pack.zip COMPRESSED, doc.pdf PDF", describe(results.getOtherItems()));
        // The relative src is resolved against the page URL and keeps its query.
        assertEquals(base() + "/song.mp3?x=1", results.getItems().get(1).getPath());
    }

    @Test
    public void cancelledParseCallsNoOnComplete() throws Exception {
        pages.put("/slow", "<a href='a.mp3'>a</a>");
        Recorder recorder = new Recorder();
        Future<ParseResults> future = ResultChangeListener.parse(base() + "/slow", "UA", recorder);
        // Waits until the fetch is blocked in the server, so the cancel hits a running parse.
        assertTrue(requested.await(5, TimeUnit.SECONDS));
        // Cancels first, then releases the blocked fetch so it can return.
        future.cancel(true);
        release.countDown();
        List<ExecutionException> ends = new ArrayList<>();
        ((ListenableFuture<ParseResults>) future).addCallback(new Callback<ParseResults>() {
            @Override
            public void onSuccess(ParseResults result) {
                fail("a cancelled parse succeeded");
            }

            @Override
            public void onFailure(ExecutionException failure) {
                ends.add(failure);
            }
        });
        await(() -> !ends.isEmpty());
        // Runs anything still posted to the main looper, so a late onComplete would already have
        // happened before the check.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(future.isCancelled());
        // A cancelled parse does not call the callback's onComplete.
        assertNull(recorder.results);
    }

    @Test
    public void vkPagesGiveTheItemsOfTheirSiteParsers() throws Exception {
        pages.put("/audios", "<div id='audio1'><input id='audio_in1' type='hidden' value='/a/one.mp3?extra=1'>"
                + "<div class='audio_info'><div class='title_wrap'><b><a>Artist</a></b>"
                + "<span class='title'><a>Song</a></span></div></div></div>");
        pages.put("/m", "<div id='audio2'><input type='hidden' value='/b/two.mp3'>"
                + "<span class='ai_artist'>Band</span><span class='ai_title'>Tune</span></div>"
                + "<div id='audio3'><input type='hidden' value='/b/three.mp3'></div>"
                + "<div id='audio4'><input type='hidden' value='/audio_api_unavailable.mp3'></div>"
                + "<div class='video_view'><div class='vv_summary'>Clip</div>"
                + "<video><source src='http://m.vk.com/v/clip.mp4'></video></div>");
        // The vk.com hosts are reached through this machine's server acting as an HTTP proxy.
        ProxySelector original = ProxySelector.getDefault();
        // Every request, whatever its host, goes to the local server as a proxy; the handler then
        // sees the vk.com path, such as /audios.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, server.getAddress()));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            ParseResults vk = parseAndWait("http://vk.com/audios").results;
            assertEquals("Artist - Song AUDIO", describe(vk.getItems()));
            assertEquals("http://vk.com/a/one.mp3?extra=1", vk.getItems().get(0).getPath());
            Recorder mobile = parseAndWait("http://m.vk.com/m");
            // On the mobile page, a track with no artist or title takes its file name, the
            // audio_api_unavailable entry is left out, and the video is named by its summary.
            assertEquals("Band - Tune AUDIO, three.mp3 AUDIO, Clip VIDEO", describe(mobile.results.getItems()));
            assertTrue(mobile.results.getOtherItems().isEmpty());
            // The last progress report is 100.
            assertEquals(100, (int) mobile.progress.get(mobile.progress.size() - 1));
        } finally {
            // The default selector is shared by the whole JVM, so it is put back.
            ProxySelector.setDefault(original);
        }
    }

    @Test
    public void pageThatCannotBeFetchedCompletesEmptyAndFailsTheFuture() throws Exception {
        Recorder recorder = new Recorder();
        Future<ParseResults> future = ResultChangeListener.parse(base() + "/missing", "UA", recorder);
        // The callback still completes, with empty results, when the server answers 404.
        await(() -> recorder.results != null);

        assertTrue(recorder.results.getItems().isEmpty() && recorder.results.getOtherItems().isEmpty());
        try {
            // The future reports the failure, even though the callback got results.
            future.get();
            fail("the future of a failed parse succeeded");
        } catch (ExecutionException expected) {
        }
    }

    /**
     * Base URL on the port the system chose.
     */
    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * One "name TYPE" entry per item, joined with ", ".
     */
    private static String describe(List<FileInfo> items) {
        return items.stream().map(f -> f.getName() + " " + f.getType()).collect(Collectors.joining(", "));
    }

    /**
     * Starts a parse and returns once onComplete has been recorded.
     */
    private static Recorder parseAndWait(String url) throws InterruptedException {
        Recorder recorder = new Recorder();
        ResultChangeListener.parse(url, "UA", recorder);
        await(() -> recorder.results != null);
        return recorder;
    }

    /**
     * Idles the main looper before each check, every 5 ms, and fails after 10 s.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
    }

    /**
     * Keeps the progress values and the final results; onStart is not tracked.
     */
    private static class Recorder implements ResultChangeListener.ParseCallback {
        final List<Integer> progress = new ArrayList<>();
        ParseResults results;

        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(int value) {
            progress.add(value);
        }

        @Override
        public void onComplete(ParseResults results) {
            this.results = results;
        }
    }
}
