package com.selvotro.ui.browser;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.selvotro.common.FileInfo;

import java.util.Map;

/**
 * Tab that contains a WebView.
 *
 */
public interface BrowserTab {

    String getUrl();

    void setUrl(String url);

    String getTitle();

    Bitmap getFavicon();

    Bitmap getThumbnail();

    boolean isLoading();

    boolean isDesktopMode();

    void setDesktopMode(boolean desktopMode);

    boolean isEmpty();

    Map<String, FileInfo> getInterceptedResources();

    WebView getWebView();

    void setUrlChangeListener(UrlChangeListener urlChangeListener);

    void setScrollListener(ScrollListener scrollListener);

    /**
     * Gets only the page's HTML, with no tab argument, unlike BrowserChromeListener callbacks.
     */
    interface UrlChangeListener {
        void onHtmlReceived(String html);
    }
}
