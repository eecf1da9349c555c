/*
 * Callback interface that a browser tab reports its WebView events to: loading progress, title and
 * icon, page start and finish, JavaScript dialogs, HTTP authentication and SSL prompts, new-window
 * and fullscreen custom-view requests, and downloads. Every method except onDownloadStart receives
 * the tab the event came from.
 */
package com.selvotro.ui.browser;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;

/**
 * Receives WebViewClient and WebChromeClient events of a browser tab.
 */
public interface BrowserChromeListener {

    void onProgressChanged(BrowserTab tab, int progress);

    void onReceivedIcon(BrowserTab tab, Bitmap icon);

    /**
     * The message is the one WebView supplies for a new-window request, and the implementer must
     * use it to hand back the new window.
     */
    void onCreateWindow(BrowserTab tab, Message msg);

    void onHideCustomView(BrowserTab tab);

    /**
     * The callback is how the implementer tells WebView the custom view has been closed.
     */
    void onShowCustomView(BrowserTab tab, View view, WebChromeClient.CustomViewCallback callback);

    /**
     * No tab argument is passed, so this call alone does not identify the originating tab.
     */
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);

    /**
     * The page waits until the JsResult is confirmed or cancelled.
     */
    void onJsAlert(BrowserTab tab, String url, String message, JsResult result);

    void onJsConfirm(BrowserTab tab, String url, String message, JsResult result);

    void onJsPrompt(BrowserTab tab, String url, String message, String defaultValue, JsPromptResult result);

    /**
     * The handler must be told to proceed with credentials or to cancel.
     */
    void onReceivedHttpAuthRequest(BrowserTab tab, HttpAuthHandler handler, String host, String realm);

    /**
     * The handler must be told to proceed or cancel, and the page load waits on that decision.
     */
    void onReceivedSslError(BrowserTab tab, SslErrorHandler handler, SslError error);

    void onPageStarted(BrowserTab tab, String url, Bitmap favicon);

    void onPageFinished(BrowserTab tab, String url);

    void onReceivedTitle(BrowserTab tab, String title);

}
