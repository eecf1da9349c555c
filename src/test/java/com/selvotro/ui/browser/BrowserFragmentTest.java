/*
 * Exercises BrowserFragment inside a real MainActivity. The tests cover address entry and
 * suggestions, page callbacks reaching the toolbar, progress bar and history, tab switching and
 * tab persistence, and the HTTP auth and JavaScript dialogs. They also cover the floating button,
 * which parses the current page for downloadable links. The WebView is driven by calling, by hand,
 * the WebViewClient and WebChromeClient that ShadowWebView recorded, and the main looper is then
 * drained with idle(). Results from other threads are awaited with await(), while local servers
 * supply the network answers: a suggestion server reached through JVM proxy properties and a JDK
 * HttpServer.
 */
package com.selvotro.ui.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.HttpAuthHandler;
import android.webkit.JsResult;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selvotro.common.FileInfo;
import com.selvotro.full.R;
import com.selvotro.history.HistoryManager;
import com.selvotro.search.SearchEngineRegistry;
import com.selvotro.stubs.suggest.SuggestServer;
import com.selvotro.ui.MainActivity;
import com.selvotro.ui.browser.events.BrowserTab;
import com.selvotro.ui.getall.GetAllFragment;
import com.selvotro.ui.view.CarouselTabView;
import com.selvotro.util.PreferenceStore;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class BrowserFragmentTest {
    /**
     * Set by start() so that tests and helpers can reach the hosting activity after launch.
     */
    private MainActivity activity;

    /**
     * Passing true stores the browser tutorial flag before launch, and passing false keeps the
     * first-run state. The result is the fragment in R.id.content, which is the browser because
     * that is the screen shown first.
     */
    private BrowserFragment start(boolean tutorialDone) {
        if (tutorialDone) {
            new PreferenceStore(RuntimeEnvironment.getApplication()).putBoolean("tutorial_browser", true);
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return (BrowserFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Each round checks the condition, fails with "timed out" once 10 s have passed, idles the
        // looper so callbacks posted from worker threads can run, and then sleeps 10 ms.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
        }
    }

    private static ShadowWebView web(BrowserTab tab) {
        return shadowOf(tab.getWebView());
    }

    /**
     * Depth-first search for the first view of the given type. When text is non-null the candidate
     * is cast to CarouselTabView and its title is compared, so a text may only be passed together
     * with that type.
     */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((CarouselTabView) root).getTitleView().getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Dialog latestDialog() {
        // Idling first makes sure a dialog shown through a posted step exists before the shadow is
        // asked for the latest one.
        idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void typedAddressAndPickedSuggestionLoadInTheTab() throws Exception {
        BrowserFragment browser = start(true);
        // This visited page is what later appears as the first suggestion row.
        HistoryManager.addUrl("http://weather.example.com/");
        browser.urlEditText.performClick();
        EditText text = latestDialog().findViewById(R.id.search_text);
        // a colon that no app opens as a scheme is searched
        text.setText("note: buy milk");
        text.onEditorAction(EditorInfo.IME_ACTION_GO);
        // Text containing a colon that is not an openable scheme becomes the selected engine's
        // search URL.
        assertEquals(SearchEngineRegistry.getInstance().getSelected(activity).getSearchUrl("note: buy milk"), browser.tab.getUrl());
        browser.urlEditText.performClick();
        text = latestDialog().findViewById(R.id.search_text);
        text.setText("example.com/page");
        text.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("http://example.com/page", browser.tab.getUrl());
        assertEquals("http://example.com/page", web(browser.tab).getLastLoadedUrl());

        // These JVM-wide properties tell URL connections which proxy to use. Even indices take the
        // loopback host and odd ones the server's port, so both http and https requests are routed
        // to the local suggestion server.
        String[] proxyKeys = {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"};
        // The server is given the trust store file and password from the javax.net.ssl system
        // properties, so both must be set when these tests run.
        SuggestServer server = new SuggestServer(List.of("weather", "weather today", "wiki"),
                new File(System.getProperty("javax.net.ssl.trustStore")),
                System.getProperty("javax.net.ssl.trustStorePassword").toCharArray());
        try {
            for (int i = 0; i < proxyKeys.length; i++) {
                System.setProperty(proxyKeys[i], i % 2 == 0 ? "127.0.0.1" : String.valueOf(server.getPort()));
            }
            browser.urlEditText.performClick();
            Dialog entry = latestDialog();
            text = entry.findViewById(R.id.search_text);
            // Reopening the entry dialog pre-fills it with the current page's URL.
            assertEquals("http://example.com/page", text.getText().toString());
            text.setText("weather");
            ListView list = entry.findViewById(R.id.suggestions);
            // the visited page first, then the engine's suggestions for the text
            await(() -> list.getAdapter().getCount() == 3);
            View page = list.getAdapter().getView(0, null, list);
            assertEquals("http://weather.example.com/", ((TextView) page.findViewById(android.R.id.text1)).getText().toString());
            // Position 2 is the third row, and the assertions below expect it to be "weather
            // today". Picking it closes the dialog and loads the engine's search URL for that
            // text.
            list.performItemClick(null, 2, 2);
            assertFalse(entry.isShowing());
            assertEquals(SearchEngineRegistry.getInstance().getSelected(activity).getSearchUrl("weather today"),
                    browser.tab.getUrl());
        } finally {
            // The proxy settings are cleared and the server closed even when an assertion fails,
            // so the JVM-wide proxy does not leak into other tests.
            for (String key : proxyKeys) {
                System.clearProperty(key);
            }
            server.close();
        }
    }

    @Test
    public void pageEventsReachTheViewsAndHistoryWhoseListDeletesThem() throws Exception {
        BrowserFragment browser = start(false);
        // first run: the tutorial holds the orientation
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR, activity.getRequestedOrientation());
        assertEquals(View.VISIBLE, browser.emptyView.getVisibility());
        WebView webView = browser.tab.getWebView();
        String url = "http://news.example.org/today";
        // Calling onPageStarted on the client the tab installed puts the URL into the address
        // field, hides the empty view and shows the progress bar.
        web(browser.tab).getWebViewClient().onPageStarted(webView, url, null);
        idle();
        assertEquals(url, browser.urlEditText.getText().toString());
        assertEquals(View.GONE, browser.emptyView.getVisibility());
        assertEquals(View.VISIBLE, browser.progressBar.getVisibility());
        web(browser.tab).getWebChromeClient().onReceivedTitle(webView, "Today's news");
        web(browser.tab).getWebChromeClient().onReceivedIcon(webView, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        idle();
        // A title and an icon alone leave the progress bar showing; only onPageFinished hides it.
        assertEquals(View.VISIBLE, browser.progressBar.getVisibility());
        web(browser.tab).getWebViewClient().onPageFinished(webView, url);
        idle();
        assertEquals(View.GONE, browser.progressBar.getVisibility());
        // The title and the icon reach the history store asynchronously, so the test polls until
        // both are stored for the URL.
        await(() -> "Today's news".equals(titleOf(url)) && iconWritten(url));

        // Opens the history dialog from the toolbar menu; its list is then found by type in the
        // dialog's view tree.
        browser.getToolbar().getMenu().performIdentifierAction(R.id.history, 0);
        ListView list = find(latestDialog().getWindow().getDecorView(), ListView.class, null);
        idle();
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Today's news", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // Deleting the row removes the entry from the store and from the list's adapter alike.
        row.findViewById(R.id.delete).performClick();
        assertTrue(HistoryManager.searchHistory("news", 5).isEmpty());
        assertEquals(0, list.getAdapter().getCount());
    }

    private static String titleOf(String url) {
        // Returns the title of the first match for the URL, or null when there is no match.
        return HistoryManager.searchHistory(url, 1).isEmpty() ? null : HistoryManager.searchHistory(url, 1).get(0).getTitle();
    }

    /**
     * Any RuntimeException from getIcon counts as "not written yet", so await keeps polling
     * instead of failing the test.
     */
    private static boolean iconWritten(String url) {
        try {
            return HistoryManager.getIcon(url) != null;
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Test
    public void secondTabIsOpenedSwitchedAndClosedInTheCarousel() {
        BrowserFragment browser = start(true);
        BrowserTab first = browser.tab;
        // The first tab gets a URL and a title, which the carousel lookup and the restored-tab
        // checks below rely on.
        first.setUrl("http://one.example.com/");
        web(first).getWebChromeClient().onReceivedTitle(first.getWebView(), "One");
        // The new-tab action shows a dialog, which the test dismisses. Afterwards browser.tab is
        // the new tab, the counter reads 2 and the content view shows the new tab's WebView at
        // index 0.
        browser.getToolbar().getMenu().performIdentifierAction(R.id.new_tab, 0);
        latestDialog().dismiss();
        BrowserTab second = browser.tab;
        assertNotSame(first, second);
        assertEquals("2", browser.tabCount.getText().toString());
        assertSame(second.getWebView(), browser.contentView.getChildAt(0));
        web(second).getWebChromeClient().onReceivedTitle(second.getWebView(), "Two");

        // Clicking the counter opens the carousel; picking the card titled "One" closes it and
        // puts the first tab's WebView back in the content view.
        browser.tabCount.performClick();
        Dialog carousel = latestDialog();
        find(carousel.getWindow().getDecorView(), CarouselTabView.class, "One").performClick();
        assertFalse(carousel.isShowing());
        assertSame(first, browser.tab);
        assertSame(first.getWebView(), browser.contentView.getChildAt(0));

        // Idles before reopening so that the previous carousel's dismissal has been handled.
        idle();
        browser.tabCount.performClick();
        carousel = latestDialog();
        // Deleting the card titled "Two" destroys that tab and leaves the first one current, with
        // a count of 1.
        find(carousel.getWindow().getDecorView(), CarouselTabView.class, "Two").findViewById(R.id.delete).performClick();
        assertTrue(second.isDestroyed());
        assertEquals("1", browser.tabCount.getText().toString());
        assertSame(first, browser.tab);
        // the open tabs come back after a restart
        List<com.selvotro.ui.browser.BrowserTab> restored = new TabManager(activity).getTabs();
        assertEquals(1, restored.size());
        assertEquals("http://one.example.com/", restored.get(0).getUrl());
        assertEquals("One", restored.get(0).getTitle());
    }

    @Test
    public void httpAuthDialogProceedsWithTheTypedUserAndPassword() {
        BrowserFragment browser = start(true);
        List<String> answer = new ArrayList<>();
        // Records the dialog's answer, either as "user:password" on proceed or as "cancel".
        HttpAuthHandler handler = new HttpAuthHandler() {
            @Override
            public void proceed(String username, String password) {
                answer.add(username + ":" + password);
            }

            @Override
            public void cancel() {
                answer.add("cancel");
            }
        };
        // Calls the auth callback the way the WebView would, for host "intranet" and realm
        // "staff".
        web(browser.tab).getWebViewClient().onReceivedHttpAuthRequest(browser.tab.getWebView(), handler, "intranet", "staff");
        AlertDialog dialog = (AlertDialog) latestDialog();
        ((EditText) dialog.findViewById(R.id.username)).setText("ann");
        ((EditText) dialog.findViewById(R.id.password)).setText("s3cret");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Exactly one answer must arrive, and it must carry the typed values, so cancel was never
        // called.
        assertEquals(List.of("ann:s3cret"), answer);
    }

    @Test
    public void javaScriptDialogsAlwaysAnswerThePage() {
        BrowserFragment browser = start(true);
        List<Boolean> confirmed = new ArrayList<>();
        WebView webView = browser.tab.getWebView();
        // The receiver adds the result to confirmed each time the page gets an answer.
        web(browser.tab).getWebChromeClient().onJsAlert(webView, "http://a.example/", "Hello", new JsResult(r -> confirmed.add(r.getResult())));
        AlertDialog alert = (AlertDialog) latestDialog();
        // The alert offers no negative button, and confirming it answers true.
        assertEquals(View.GONE, alert.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(List.of(true), confirmed);
        // a confirm dismissed with Back is answered "cancel"
        JsResult confirm = new JsResult(r -> confirmed.add(r.getResult()));
        web(browser.tab).getWebChromeClient().onJsConfirm(webView, "http://a.example/", "Sure?", confirm);
        latestDialog().cancel();
        idle();
        assertTrue(shadowOf(confirm).wasCancelled());
    }

    @Test
    public void fabParsesTheServedPageAndOpensGetAllWithItsItems() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/page", exchange -> {
            // The page holds one root-relative link and one link relative to "/page".
            byte[] body = "<a href='/v/clip.mp4'>clip</a><a href='doc.pdf'>doc</a>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            BrowserFragment browser = start(true);
            // The page is served by the local server, where the floating button's parse reads it.
            browser.tab.setUrl(base + "/page");
            // media the page loaded while it showed
            intercept(browser.tab, base + "/s/song.mp3?t=1");
            browser.fab.performClick();
            // Parsing finishes off the main thread, so the test polls until GetAllFragment
            // replaces the browser in R.id.content.
            await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof GetAllFragment);

            assertEquals(base + "/page", browser.parseResults.getPageUrl());
            // Media items list clip.mp4 from the page link first and then song.mp3 from the
            // intercepted request, with its query string gone from the name. doc.pdf goes to the
            // other items.
            assertEquals(List.of("clip.mp4", "song.mp3"), names(browser.parseResults.getItems()));
            assertEquals(List.of("doc.pdf"), names(browser.parseResults.getOtherItems()));
        } finally {
            server.stop(0);
        }
    }

    /**
     * Builds a WebResourceRequest as a dynamic proxy whose getUrl returns the given URL and whose
     * other methods return null. It is then handed to the tab's shouldInterceptRequest the way the
     * WebView would hand over a request.
     */
    private static void intercept(BrowserTab tab, String url) {
        WebResourceRequest request = (WebResourceRequest) java.lang.reflect.Proxy.newProxyInstance(
                BrowserFragmentTest.class.getClassLoader(), new Class<?>[]{WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(url) : null);
        web(tab).getWebViewClient().shouldInterceptRequest(tab.getWebView(), request);
    }

    @Test
    public void mediaSeenOnTheNetworkThreadWhileTheListIsRead() throws Exception {
        BrowserTab tab = start(true).tab;
        intercept(tab, "http://a.example/1.mp3");
        intercept(tab, "http://a.example/2.mp3");
        // Two entries are recorded. For each value read, another thread intercepts a third URL and
        // is joined before the loop continues, so the iteration must survive that write. The
        // repeated URL is kept once, which leaves 3 entries.
        for (FileInfo file : tab.getInterceptedResources().values()) {
            Thread network = new Thread(() -> intercept(tab, "http://a.example/3.mp4"));
            network.start();
            network.join();
        }
        assertEquals(3, tab.getInterceptedResources().size());
    }

    private static List<String> names(List<FileInfo> files) {
        // Keeps the order of the list it is given.
        return files.stream().map(FileInfo::getName).collect(Collectors.toList());
    }
}
