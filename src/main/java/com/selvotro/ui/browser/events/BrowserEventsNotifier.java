/*
 * Fans out one tab's browser events to any number of BrowserChromeListener objects. The tab's
 * WebView callbacks call the matching method here, and each method hands MainThreadDispatcher the
 * listener list and a lambda that replays the same call with the same arguments. Listeners are
 * added and removed through addListener and removeListener, which may run while events are being
 * dispatched. Download events carry no tab and go through notifySafely; every other event goes
 * through notifyAll.
 */
package com.selvotro.ui.browser.events;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;

import com.selvotro.ui.browser.BrowserChromeListener;
import com.selvotro.ui.browser.BrowserTab;
import com.selvotro.util.MainThreadDispatcher;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Forwards every browser event to all registered BrowserChromeListeners.
 */
class BrowserEventsNotifier implements BrowserChromeListener {
    /**
     * A copy-on-write list lets listeners be added or removed while a dispatch is iterating over
     * it, without ConcurrentModificationException. An iteration sees the list as it was when it
     * began, in registration order.
     */
    private final List<BrowserChromeListener> listeners = new CopyOnWriteArrayList<>();

    void addListener(BrowserChromeListener browserChromeListener) {
        // Rejects any notifier, including this one, so that a notifier cannot forward events into
        // its own fan-out or another notifier's, which could loop. Null is not rejected here;
        // BrowserTab.addEventsListener checks for it.
        if (browserChromeListener instanceof BrowserEventsNotifier) {
            throw new IllegalArgumentException("Cannot add BrowserEventsNotifier to the listeners list");
        }
        // Duplicates are kept, so a listener added twice is in the list twice and receives each
        // event twice.
        listeners.add(browserChromeListener);
    }

    void removeListener(BrowserChromeListener browserChromeListener) {
        // List.remove drops only the first matching entry, so a listener added twice needs two
        // calls. Removing a listener that is not registered does nothing.
        listeners.remove(browserChromeListener);
    }

    @Override
    public void onPageStarted(BrowserTab browserTab, String url, Bitmap favicon) {
        MainThreadDispatcher.notifyAll(listeners, l -> l.onPageStarted(browserTab, url, favicon));
    }

    @Override
    public void onReceivedTitle(BrowserTab browserTab, String title) {
        MainThreadDispatcher.notifyAll(listeners, l -> l.onReceivedTitle(browserTab, title));
    }

    @Override
    public void onProgressChanged(BrowserTab browserTab, int newProgress) {
        MainThreadDispatcher.notifyAll(listeners, l -> l.onProgressChanged(browserTab, newProgress));
    }

    @Override
    public void onPageFinished(BrowserTab browserTab, String url) {
        MainThreadDispatcher.notifyAll(listeners, l -> l.onPageFinished(browserTab, url));
    }

    @Override
    public void onReceivedIcon(BrowserTab browserTab, Bitmap bitmap) {
        MainThreadDispatcher.notifyAll(listeners, l -> l.onReceivedIcon(browserTab, bitmap));
    }

    @Override
    public void onCreateWindow(BrowserTab browserTab, Message resultMessage) {
        MainThreadDispatcher.notifyAll(listeners, l -> l.onCreateWindow(browserTab, resultMessage));
    }

    @Override
    public void onJsAlert(BrowserTab browserTab, String url, String message, JsResult result) {
        MainThreadDispatcher.notifyAll(listeners, l -> l.onJsAlert(browserTab, url, message, result));
    }

    @Override
    public void onJsConfirm(BrowserTab browserTab, String url, String message, JsResult result) {
        MainThreadDispatcher.notifyAll(listeners, l -> l.onJsConfirm(browserTab, url, message, result));
    }

    @Override
    public void onReceivedHttpAuthRequest(BrowserTab browserTab, HttpAuthHandler handler, String host, String realm) {
        MainThreadDispatcher.notifyAll(listeners, l -> l.onReceivedHttpAuthRequest(browserTab, handler, host, realm));
    }

    @Override
    public void onReceivedSslError(BrowserTab browserTab, SslErrorHandler handler, SslError error) {
        MainThreadDispatcher.notifyAll(listeners, l -> l.onReceivedSslError(browserTab, handler, error));
    }

    @Override
    public void onJsPrompt(BrowserTab browserTab, String url, String message, String defaultValue, JsPromptResult result) {
        MainThreadDispatcher.notifyAll(listeners, l -> l.onJsPrompt(browserTab, url, message, defaultValue, result));
    }

    @Override
    public void onShowCustomView(BrowserTab browserTab, View view, WebChromeClient.CustomViewCallback callback) {
        MainThreadDispatcher.notifyAll(listeners, l -> l.onShowCustomView(browserTab, view, callback));
    }

    @Override
    public void onHideCustomView(BrowserTab browserTab) {
        MainThreadDispatcher.notifyAll(listeners, l -> l.onHideCustomView(browserTab));
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        // Unlike the other events, this one arrives from the WebView's download listener with no
        // BrowserTab argument, and it is sent with notifySafely rather than notifyAll.
        MainThreadDispatcher.notifySafely(listeners, l -> l.onDownloadStart(url, userAgent, contentDisposition, mimeType, contentLength));
    }
}
