/*
 * Wraps one lazily created WebView together with the TabMetadata kept under the tab's UUID, and
 * records URL, title, favicon, thumbnail, desktop mode and saved state there as pages load.
 * getWebView builds and configures the view on first use. Its WebViewClient and WebChromeClient
 * copy page data into the metadata and forward page, dialog, window and download events through a
 * BrowserEventsNotifier to the registered listeners. Requests for media files are collected per
 * page in interceptedResources. setUrlChangeListener injects a script that sends the page's HTML
 * back through HtmlBridge to a one-shot callback. After destroy, several calls throw instead of
 * acting.
 */
package com.selvotro.ui.browser.events;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebIconDatabase;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.crashlytics.android.Crashlytics;
import com.selvotro.common.FileInfo;
import com.selvotro.common.FileType;
import com.selvotro.fs.AutoplaySettings;
import com.selvotro.full.R;
import com.selvotro.ui.browser.BrowserChromeListener;
import com.selvotro.ui.browser.ScrollListener;
import com.selvotro.ui.browser.helpers.UrlNavigator;
import com.selvotro.util.MainThreadDispatcher;
import com.selvotro.util.UrlUtils;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds data about one browser's tab.
 * It is responsible for displaying itself through the BrowserChromeListener implementation
 */
public class BrowserTab implements com.selvotro.ui.browser.BrowserTab {

    private static final org.slf4j.Logger log = org.slf4j.LoggerFactory.getLogger(BrowserTab.class);
    /**
     * Holds media URLs seen while the current page loads, keyed by the raw request URL. It is
     * emptied at each page start and handed out as-is by getInterceptedResources.
     */
    private final Map<String, FileInfo> interceptedResources = new ConcurrentHashMap<>();

    private final Context context;
    private final String uuid;
    /**
     * Holds the tab's persistent state. getUrl, getTitle, getFavicon and isDesktopMode read it
     * rather than the WebView, so they answer without creating the view.
     */
    private final TabMetadata metadata;
    /**
     * Null until getWebView first runs; initWebView also replaces it with a new view when the page
     * dump in setUrlChangeListener throws.
     */
    private ImageScaler webView;
    private final AutoplaySettings autoplaySettings;
    /**
     * Created with the tab and kept across WebView rebuilds, so registered listeners survive a
     * later call to initWebView.
     */
    private final BrowserEventsNotifier notifier = new BrowserEventsNotifier();
    /**
     * Read and written only under the lock on this tab, because HtmlBridge calls arrive on a
     * WebView thread rather than the caller's.
     */
    private UrlChangeListener pendingCallback;
    private boolean destroyed;

    public BrowserTab(Context context, String uuid) {
        // An empty UUID is refused because it keys the TabMetadata; the one-argument constructor
        // supplies a random one.
        if (TextUtils.isEmpty(uuid)) {
            throw new IllegalArgumentException("UUID cannot be empty");
        }
        this.context = context;
        this.uuid = uuid;
        metadata = new TabMetadata(context, uuid);
        autoplaySettings = new AutoplaySettings(context);
    }

    public BrowserTab(Context context) {
        this(context, UUID.randomUUID().toString());
    }

    private void initWebView() {
        // The field is set before getWebView is called below, so getWebView returns this view
        // instead of calling initWebView again. updateUserAgent relies on the same ordering.
        webView = new ImageScaler(context);
        final WebView targetWebView = getWebView();
        Bundle savedState = metadata.getSavedState();
        // A saved state takes precedence over the stored URL; with neither, the view starts blank.
        if (savedState != null) {
            targetWebView.restoreState(savedState);
        } else if (!TextUtils.isEmpty(getUrl())) {
            targetWebView.loadUrl(getUrl());
        }

        targetWebView.getSettings().setLoadWithOverviewMode(true);
        targetWebView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            targetWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
            targetWebView.getSettings().setAppCacheMaxSize(Long.MAX_VALUE);
            targetWebView.getSettings().setSavePassword(false);
            try {
                // Icons are cached in the tab's storage directory. If that directory cannot be
                // opened, the error is logged and setup continues.
                WebIconDatabase.getInstance().open(metadata.getStorageDir().getPath());
            } catch (IOException e) {
                log.error("Cannot open folder for caching icons", e);
            }
        }
        targetWebView.getSettings().setBuiltInZoomControls(true);
        targetWebView.getSettings().setDisplayZoomControls(false);
        targetWebView.getSettings().setAllowContentAccess(true);
        targetWebView.getSettings().setUseWideViewPort(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            boolean html5Autoplay = autoplaySettings.isHtml5VideoAutoplay();
            // Playback needs a user gesture unless the HTML5 autoplay setting is on.
            targetWebView.getSettings().setMediaPlaybackRequiresUserGesture(!html5Autoplay);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            targetWebView.getSettings().setEnableSmoothTransition(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            targetWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        updateUserAgent();
        targetWebView.getSettings().setAppCacheEnabled(true);
        targetWebView.getSettings().setAppCachePath(context.getCacheDir().getPath());
        targetWebView.getSettings().setGeolocationDatabasePath(context.getFilesDir().getPath());
        targetWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        targetWebView.getSettings().setDatabaseEnabled(true);
        targetWebView.getSettings().setDomStorageEnabled(true);
        targetWebView.getSettings().setSupportMultipleWindows(true);
        targetWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        targetWebView.getSettings().setSaveFormData(true);
        targetWebView.getSettings().setGeolocationEnabled(true);
        targetWebView.getSettings().setAllowFileAccess(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            targetWebView.getSettings().setAllowFileAccessFromFileURLs(false);
            targetWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }

        targetWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        targetWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                log.debug("onPageStarted: {}", url);
                // Listeners are told of the start first. The URL is stored only when it is
                // non-empty, so a blank start URL keeps the previous one.
                notifier.onPageStarted(BrowserTab.this, url, favicon);
                if (org.apache.commons.lang3.StringUtils.isNotEmpty(url)) {
                    metadata.setUrl(url);
                }

                interceptedResources.clear();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                log.debug("onPageFinished: {}", url);
                // From the first finished page on, later loads in this view bypass the cache.
                targetWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                // The thumbnail and saved state are stored before listeners are told the page
                // finished.
                captureScreenshot();
                metadata.saveState(targetWebView);
                notifier.onPageFinished(BrowserTab.this, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Each overload acts only in its own API range. From API 21 the default request
                // overload delegates to the string one, so this split keeps a URL from being
                // recorded twice.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    interceptUrl(request.getUrl().toString());
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    interceptUrl(url);
                }
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                notifier.onReceivedHttpAuthRequest(BrowserTab.this, handler, host, realm);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                notifier.onReceivedSslError(BrowserTab.this, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The same split applies as for interception: below API 24 this overload decides,
                // and from 24 on the request overload does. A true result from
                // UrlNavigator.navigate stops the WebView from loading the URL itself; no callback
                // is passed.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    log.debug("shouldOverrideUrlLoading");
                    return UrlNavigator.navigate(context, url, null);
                }
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    log.debug("shouldOverrideUrlLoading");
                    return UrlNavigator.navigate(context, request.getUrl().toString(), null);
                }
                return false;
            }
        });

        targetWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                notifier.onProgressChanged(BrowserTab.this, newProgress);
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                // The favicon and title are stored in the metadata before listeners are told, so a
                // listener reading getFavicon or getTitle sees the new value.
                metadata.setFavicon(icon);
                notifier.onReceivedIcon(BrowserTab.this, icon);
            }

            @Override
            public Bitmap getDefaultVideoPoster() {
                // A new bitmap is decoded on each call.
                return BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_big);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                metadata.setTitle(title);
                notifier.onReceivedTitle(BrowserTab.this, title);
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // Only user-started, non-dialog windows that have a result message are passed on.
                // Returning true tells the WebView that a window will be supplied through
                // resultMsg, so a listener has to send it; any other request returns false and no
                // window opens.
                if (!isDialog && isUserGesture && resultMsg != null) {
                    notifier.onCreateWindow(BrowserTab.this, resultMsg);
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                notifier.onJsAlert(BrowserTab.this, url, message, result);
                // Returning true tells the WebView that the app shows the dialog, so a listener
                // must confirm or cancel the JsResult. Until one does, the page's script waits.
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                notifier.onJsConfirm(BrowserTab.this, url, message, result);
                // As with onJsAlert, a listener must settle the result.
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                notifier.onJsPrompt(BrowserTab.this, url, message, defaultValue, result);
                // A listener must confirm the JsPromptResult, with or without text, or cancel it.
                return true;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                notifier.onShowCustomView(BrowserTab.this, view, callback);
            }

            @Override
            public void onHideCustomView() {
                notifier.onHideCustomView(BrowserTab.this);
            }
        });

        // The method reference matches DownloadListener's five arguments; downloads are reported
        // without a tab.
        targetWebView.setDownloadListener(notifier::onDownloadStart);

        // The script in loadJsHtmlOut calls window.HTMLOUT, so both names must change together.
        // Before API 17 a page could reach every public method of the bridge by reflection, so the
        // bridge, and with it the page dump, exists only from API 17 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            targetWebView.addJavascriptInterface(new HtmlBridge(), "HTMLOUT");
        }
    }

    private void interceptUrl(String url) {
        log.debug("Intercepted URL: " + url);
        // The extension and file name come from the normalized URL, while the map key and the
        // FileInfo keep the raw URL. The same raw URL seen twice therefore replaces its earlier
        // entry.
        final String normalizeUrl = UrlUtils.normalizeUrl(url);
        final String ext = org.apache.commons.io.FilenameUtils.getExtension(normalizeUrl);
        FileType fileType = FileType.fromExtension(ext);
        // Files whose type is not media are ignored.
        if (fileType.isMedia()) {
            final String fileName = org.apache.commons.io.FilenameUtils.getName(normalizeUrl);
            interceptedResources.put(url, new FileInfo(fileName, url, fileType));
        }
    }

    private void updateUserAgent() {
        String userAgent;
        // Below API 17 there is no WebSettings.getDefaultUserAgent, so the desktop string is used
        // on those versions whichever mode is set.
        if (metadata.isDesktopMode()) {
            userAgent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/60.0.3112.113 Safari/537.36";
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            userAgent = WebSettings.getDefaultUserAgent(context);
        } else {
            userAgent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/60.0.3112.113 Safari/537.36";
        }
        // The new agent applies to later loads, which is why setDesktopMode reloads after calling
        // this.
        getWebView().getSettings().setUserAgentString(userAgent);
    }

    @Override
    public void setUrl(String url) {
        checkNotDestroyed();

        // loadUrlInternal is passed to UrlNavigator as the callback; the page loads here only if
        // UrlNavigator calls it.
        UrlNavigator.navigate(context, url, this::loadUrlInternal);
    }

    private void loadUrlInternal(String url) {
        // The URL is stored before loading, so getUrl and isEmpty reflect it at once.
        metadata.setUrl(url);
        getWebView().loadUrl(url);
    }

    @Override
    public String getUrl() {
        return metadata.getUrl();
    }

    @Override
    public String getTitle() {
        return metadata.getTitle();
    }

    @Override
    public Bitmap getThumbnail() {
        // Reads the field rather than calling getWebView, so a tab whose view was never built
        // falls back to the stored thumbnail instead of creating a WebView.
        if (webView != null) {
            Bitmap screenshot = null;
            // Any Throwable from taking the screenshot is reported to Crashlytics and handled as
            // if there were no screenshot.
            try {
                screenshot = webView.getScreenshot();
            } catch (Throwable e) {
                Crashlytics.logException(e);
            }
            if (screenshot != null) {
                metadata.setThumbnail(screenshot);
                return screenshot;
            }
        }
        // A default thumbnail is made only when none is stored, and is reused afterwards.
        if (metadata.getThumbnail() == null) {
            metadata.setThumbnail(createDefaultThumbnail());
        }
        return metadata.getThumbnail();
    }

    @Override
    public Bitmap getFavicon() {
        return metadata.getFavicon();
    }

    @Override
    public boolean isLoading() {
        // Builds the WebView if it does not exist yet.
        return ((ImageScaler) getWebView()).isLoading();
    }

    @Override
    public void setDesktopMode(boolean desktopMode) {
        checkNotDestroyed();
        // Only a real change updates the user agent and reloads; setting the current mode again
        // does nothing.
        if (desktopMode != metadata.isDesktopMode()) {
            metadata.setDesktopMode(desktopMode);
            updateUserAgent();
            getWebView().reload();
        }
    }

    private void captureScreenshot() {
        // Stores whatever getScreenshot returns. If that is null, getThumbnail later falls back to
        // the default thumbnail.
        metadata.setThumbnail(((ImageScaler) getWebView()).getScreenshot());
    }

    private Bitmap createDefaultThumbnail() {
        final Bitmap logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_big);
        // For example, a 200 px wide logo gives a 260 px wide thumbnail, with its height taken
        // from ImageScaler.getScaledHeight. The logo is then centered, 30 px from the left and right.
        final int thumbWidth = (int) (logo.getWidth() * 1.3f);
        final int thumbHeight = ImageScaler.getScaledHeight(thumbWidth);
        final Bitmap thumbnail = Bitmap.createBitmap(thumbWidth, thumbHeight, Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(thumbnail);
        // RGB_565 has no alpha, so the canvas is filled white before the logo is drawn. The
        // integer division centers the logo, rounding down when a margin is odd.
        canvas.drawRGB(255, 255, 255);
        canvas.drawBitmap(logo, (thumbnail.getWidth() - logo.getWidth()) / 2, (thumbnail.getHeight() - logo.getHeight()) / 2, null);
        // The logo is only drawn and never returned, so it is recycled once copied into the
        // thumbnail.
        logo.recycle();
        return thumbnail;
    }

    public void addEventsListener(BrowserChromeListener eventsListener) {
        checkNotDestroyed();
        // Null is refused here because BrowserEventsNotifier.addListener does not check for it.
        if (eventsListener == null) {
            throw new IllegalArgumentException("BrowserChromeListener cannot be null");
        }
        this.notifier.addListener(eventsListener);
    }

    public void removeEventsListener(BrowserChromeListener chromeListener) {
        // Allowed after destroy, so listeners can still detach from a destroyed tab.
        this.notifier.removeListener(chromeListener);
    }

    @Override
    public Map<String, FileInfo> getInterceptedResources() {
        return interceptedResources;
    }

    @Override
    public boolean isDesktopMode() {
        return metadata.isDesktopMode();
    }

    @Override
    public void setScrollListener(ScrollListener scrollListener) {
        // A null listener may be set even after destroy, to detach; getWebView may still create
        // the view to do so.
        if (scrollListener != null) {
            checkNotDestroyed();
        }
        ((ImageScaler) getWebView()).setScrollListener(scrollListener);
    }

    @Override
    public WebView getWebView() {
        if (webView == null) {
            // The first access builds and configures the view, and later calls return the same one
            // until initWebView rebuilds it.
            initWebView();
        }
        return this.webView;
    }

    @Override
    public boolean isEmpty() {
        // True for a null or empty stored URL.
        return org.apache.commons.lang3.StringUtils.isEmpty(getUrl());
    }

    @Override
    public void setUrlChangeListener(UrlChangeListener urlChangeListener) {
        // Only the latest listener is kept; one set earlier and not yet served is replaced.
        synchronized (this) {
            this.pendingCallback = urlChangeListener;
        }
        // If injecting the script throws, the WebView is rebuilt from the metadata and the script
        // is tried once more; a second failure propagates to the caller. The rebuilt view replaces
        // the field, while the notifier and its listeners stay.
        try {
            loadJsHtmlOut();
        } catch (Exception e) {
            log.error("Error loading js url", e);
            initWebView();
            loadJsHtmlOut();
        }
    }

    private void loadJsHtmlOut() {
        // A javascript: URL runs in the current page and passes the inner HTML of its html element
        // to HtmlBridge.htmlOut. Below API 17 no bridge is registered, so the callback is not
        // called.
        getWebView().loadUrl("javascript:window.HTMLOUT.htmlOut(document.getElementsByTagName('html')[0].innerHTML);");
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * After destroy, setUrl, setDesktopMode, addEventsListener, and setScrollListener with a listener
     * all throw IllegalStateException.
     */
    public void destroy() {
        // The metadata is destroyed before the flag is set.
        this.metadata.destroy();
        this.destroyed = true;
    }

    public boolean isDestroyed() {
        return this.destroyed;
    }

    private void checkNotDestroyed() {
        if (destroyed) {
            throw new IllegalStateException("BrowserTab is destroyed");
        }
    }

    /**
     * Exposed to page scripts as window.HTMLOUT. Its method is called on a WebView thread, so it
     * takes the tab's lock to read pendingCallback.
     */
    class HtmlBridge {
        @SuppressWarnings("unused")
        @JavascriptInterface
        public void htmlOut(final String html) {
            synchronized (BrowserTab.this) {
                if (pendingCallback != null) {
                    // Delivery is posted through MainThreadDispatcher rather than run here. If no
                    // callback is pending, the HTML is dropped.
                    MainThreadDispatcher.postNotify(pendingCallback, listener -> deliverHtml(html, listener));
                }
            }
        }

        /**
         * The callback is one-shot: after delivery it is cleared, unless a newer one was set
         * meanwhile, so another page dump needs a new setUrlChangeListener call.
         */
        private void deliverHtml(String html, UrlChangeListener listener) {
            listener.onHtmlReceived(html);
            synchronized (BrowserTab.this) {
                if (pendingCallback == listener) {
                    pendingCallback = null;
                }
            }
        }
    }

}
