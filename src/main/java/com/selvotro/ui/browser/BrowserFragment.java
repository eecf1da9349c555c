/*
 * Shows one browser tab at a time and reacts only to the events of the tab on screen. TabManager
 * owns the tabs and the selection. showTab and hideTab move the selected tab's WebView in and out
 * of contentView and attach this fragment as its events and scroll listener, while isShown lets
 * each event handler ignore tabs no longer shown. Page events feed the history, the address field,
 * the progress bar and the stop button; page requests for dialogs, authentication, SSL decisions,
 * popups and full-screen video are answered here. The action button parses the current page and
 * hands the merged results to MainActivity's get-all screen through the shared ParseResults.
 */
package com.selvotro.ui.browser;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvotro.GTAApp;
import com.selvotro.ads.AdPresenter;
import com.selvotro.common.FileInfo;
import com.selvotro.download.DownloadManager;
import com.selvotro.fs.DataStore;
import com.selvotro.full.R;
import com.selvotro.history.HistoryManager;
import com.selvotro.parser.ParseResults;
import com.selvotro.ui.MainActivity;
import com.selvotro.ui.base.BaseToolbarFragment;
import com.selvotro.ui.browser.carousel.TabCarouselDialog;
import com.selvotro.ui.browser.helpers.FabAnimator;
import com.selvotro.ui.browser.history.HistoryDialog;
import com.selvotro.ui.browser.search.SearchDialog;
import com.selvotro.ui.browser.tutorial.BrowserTutorial;
import com.selvotro.ui.common.AlertDialogFragment;
import com.selvotro.ui.view.SwipeRefreshView;
import com.selvotro.ui.view.TabCountButton;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The browser screen, the first one MainActivity shows: the selected tab's page, the address, the
 * tabs and the "get them all" button, which parses the page and opens the get-all screen.
 */
public class BrowserFragment extends BaseToolbarFragment implements BrowserChromeListener, TabCarouselDialog.Listener {

    /**
     * Injected in onAttach. parseResults is the object that showResults fills before opening the
     * get-all screen.
     */
    DataStore dataStore;
    ParseResults parseResults;
    DownloadManager downloadManager;
    AdPresenter adPresenter;

    TextView urlEditText;
    View btnStop;
    TabCountButton tabCount;
    ProgressBar progressBar;
    SwipeRefreshView swipeRefreshLayout;
    ViewGroup contentView;
    View emptyView;
    FloatingActionButton fab;

    /**
     * Created once per fragment instance in onCreate. Views come and go with onCreateView, while
     * the tabs and their WebViews stay with the manager.
     */
    TabManager tabManager;
    /**
     * The selected tab while the view exists; only its events reach this screen.
     */
    com.selvotro.ui.browser.events.BrowserTab tab;
    /**
     * The page's full-screen view and its callback; both are null when no full-screen view is
     * shown.
     */
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection in onAttach fills the fields before onCreate and the view callbacks use them.
        GTAApp.get(context).getUiComponent().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null check keeps one manager, and so the same tabs, for the life of the fragment
        // instance. The manager's constructor restores the tabs from the preferences.
        if (tabManager == null) {
            tabManager = new TabManager(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_browser, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getToolbar().inflateMenu(R.menu.browser);
        getToolbar().setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.new_tab) {
                // A new tab is shown empty, and the address dialog opens at once so the user can
                // type where to go.
                showTab(tabManager.newTab());
                onClickUrlEditText();
            } else {
                // Any other menu item opens the history, and the chosen URL loads in the current
                // tab.
                new HistoryDialog(getActivity(), url -> tab.setUrl(url)).show();
            }
            return true;
        });
        // Pull-to-refresh reloads the shown tab's page. showLoading clears the refresh spinner
        // once the page stops loading.
        swipeRefreshLayout.setOnRefreshListener(() -> tab.getWebView().reload());
        showTab(tabManager.getSelected());
        new BrowserTutorial(this).show();
    }

    @Override
    public void onDestroyView() {
        // The WebView is detached from this view's container here, so the same tab can be shown
        // again when the view is next created; a view can have only one parent.
        hideTab();
        super.onDestroyView();
    }

    private void showTab(com.selvotro.ui.browser.events.BrowserTab newTab) {
        // The previous tab's WebView and listeners go first, so contentView holds only the new tab
        // and only its events reach this screen.
        hideTab();
        tab = newTab;
        WebView webView = tab.getWebView();
        contentView.addView(webView);
        tab.addEventsListener(this);
        tab.setScrollListener(this::onScrollChanged);
        urlEditText.setText(tab.getUrl());
        // The tab count is refreshed on every switch, which also covers tabs just opened or
        // closed.
        tabCount.setText(String.valueOf(tabManager.getCount()));
        emptyView.setVisibility(tab.isEmpty() ? View.VISIBLE : View.GONE);
        // The loading state is taken from the tab, since it may have started loading while hidden.
        showLoading(tab.isLoading());
    }

    private void hideTab() {
        if (tab != null) {
            tab.removeEventsListener(this);
            tab.setScrollListener(null);
            contentView.removeAllViews();
            tab = null;
        }
    }

    private void showLoading(boolean loading) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        btnStop.setVisibility(loading ? View.VISIBLE : View.GONE);
        if (!loading) {
            // The swipe spinner is only cleared here; the pull gesture itself starts it.
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void onScrollChanged(int l, int t, int oldl, int oldt, boolean clampedX, boolean clampedY) {
        // Pulling down refreshes only at the top of the page.
        swipeRefreshLayout.setEnabled(t == 0);
        // Scrolling down hides the action button and scrolling up shows it, while an unchanged
        // vertical offset leaves it as it is. For example, t 120 with oldt 80 hides it.
        if (t > oldt) {
            FabAnimator.hide(fab);
        } else if (t < oldt) {
            FabAnimator.show(fab);
        }
    }

    /**
     * Events posted before the tab was hidden may still arrive; they no longer touch the views.
     */
    private boolean isShown(BrowserTab eventTab) {
        // The comparison is by identity. After hideTab the field is null, so no event tab matches.
        return eventTab == tab;
    }

    void onClickUrlEditText() {
        // The dialog starts with the shown tab's URL and loads whatever the user enters into that
        // tab.
        new SearchDialog(getActivity(), tab.getUrl(), text -> tab.setUrl(text)).show();
    }

    void onStopClick() {
        tab.getWebView().stopLoading();
        // The loading UI is cleared at once rather than waiting for onPageFinished.
        showLoading(false);
    }

    void onTabsClick() {
        new TabCarouselDialog(getActivity(), tabManager, this).show();
    }

    @Override
    public void onTabSelected(int position) {
        tabManager.select(position);
        // showTab runs hideTab first, so the previously shown tab is detached before the new one
        // is attached.
        showTab(tabManager.getSelected());
    }

    @Override
    public void onTabClosed(int position) {
        // The shown tab is detached before the close because the manager destroys the closed tab.
        // Afterwards the manager's new selection is shown, which may be a freshly opened empty
        // tab.
        hideTab();
        tabManager.close(position);
        showTab(tabManager.getSelected());
    }

    void onFabClick() {
        // The tab is captured so the results go with the page that was parsed, even if another tab
        // is selected before the parse ends.
        final com.selvotro.ui.browser.events.BrowserTab parsedTab = tab;
        new ParseDialogController(getActivity(), parsedTab.getUrl(),
                parsedTab.getWebView().getSettings().getUserAgentString()) {
            @Override
            public void onParseComplete(ParseResults results) {
                showResults(parsedTab, results);
            }
        }.startParse();
    }

    /**
     * Puts the parse results and the media the tab saw loading into the shared results, media
     * first, each URL once, and opens the get-all screen.
     */
    private void showResults(BrowserTab parsedTab, ParseResults results) {
        // Earlier results are dropped, and the page URL records which page the new items came
        // from.
        parseResults.clear();
        parseResults.setPageUrl(parsedTab.getUrl());
        List<FileInfo> found = new ArrayList<>(results.getItems());
        found.addAll(results.getOtherItems());
        // Resources the tab intercepted while loading are added last, so a path the parser already
        // found keeps the parser's entry.
        found.addAll(parsedTab.getInterceptedResources().values());
        Set<String> paths = new HashSet<>();
        for (FileInfo file : found) {
            // Only the first FileInfo of each path is kept, and it is sorted by its own type, not
            // by the list it came from. For example, a media file the parser listed under other
            // items ends up once among the media items.
            if (paths.add(file.getPath())) {
                (file.getType().isMedia() ? parseResults.getItems() : parseResults.getOtherItems()).add(file);
            }
        }
        parseResults.notifyListeners();
        // The parse can end after the fragment has left its activity. In that case the results are
        // stored but no screen is opened.
        if (isAdded()) {
            ((MainActivity) getActivity()).openGetAll();
        }
    }

    @Override
    public void onPageStarted(BrowserTab eventTab, String url, Bitmap favicon) {
        // History records every started page, including pages from tabs not on screen.
        HistoryManager.addUrl(url);
        if (isShown(eventTab)) {
            // Only the shown tab may trigger an ad or update the views.
            adPresenter.maybeShowAd(getContext(), AdPresenter.AdTrigger.BROWSER);
            urlEditText.setText(url);
            emptyView.setVisibility(View.GONE);
            showLoading(true);
        }
    }

    @Override
    public void onProgressChanged(BrowserTab eventTab, int progress) {
        if (isShown(eventTab)) {
            progressBar.setProgress(progress);
        }
    }

    @Override
    public void onPageFinished(BrowserTab eventTab, String url) {
        if (isShown(eventTab)) {
            showLoading(false);
        }
    }

    @Override
    public void onReceivedTitle(BrowserTab eventTab, String title) {
        // The title and icon are stored under the sending tab's current URL, whichever tab sent
        // them.
        HistoryManager.setTitle(eventTab.getUrl(), title);
    }

    @Override
    public void onReceivedIcon(BrowserTab eventTab, Bitmap icon) {
        HistoryManager.setIcon(eventTab.getUrl(), icon);
    }

    /**
     * The popup opens in a new tab, which takes the page's new window.
     */
    @Override
    public void onCreateWindow(BrowserTab eventTab, Message msg) {
        // newTab also makes the popup the selected tab, but it is attached to the screen only when
        // the opener is the shown tab.
        com.selvotro.ui.browser.events.BrowserTab popup = tabManager.newTab();
        if (isShown(eventTab)) {
            showTab(popup);
        }
        ((WebView.WebViewTransport) msg.obj).setWebView(popup.getWebView());
        msg.sendToTarget();
    }

    /**
     * Full-screen video: the page's custom view covers the whole window until the page hides it
     * (onHideCustomView).
     */
    @Override
    public void onShowCustomView(BrowserTab eventTab, View view, WebChromeClient.CustomViewCallback callback) {
        // Only one full-screen view is kept. A second one, or one from a hidden tab, is refused at
        // once by telling the page it was hidden.
        if (customView != null || !isShown(eventTab)) {
            callback.onCustomViewHidden();
            return;
        }
        // The view and callback are kept for onHideCustomView. The view goes into the window's
        // decor view so it covers the toolbar and the rest of the activity.
        customView = view;
        customViewCallback = callback;
        ((ViewGroup) getActivity().getWindow().getDecorView()).addView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onHideCustomView(BrowserTab eventTab) {
        // The hide request is honoured whichever tab sends it. The view is removed from its parent
        // and the page's callback is told, then both fields are cleared so a new full-screen view
        // can be shown.
        if (customView != null) {
            ((ViewGroup) customView.getParent()).removeView(customView);
            customView = null;
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // The selected tab's page URL goes with the download's details; the content length is not
        // passed on.
        downloadManager.download(tabManager.getSelected().getUrl(), url, userAgent, contentDisposition, mimetype);
    }

    @Override
    public void onJsAlert(BrowserTab eventTab, String url, String message, JsResult result) {
        // An alert has no title and only an OK button, while a confirm also gets a cancel button.
        ask(eventTab, null, message, false, result);
    }

    @Override
    public void onJsConfirm(BrowserTab eventTab, String url, String message, JsResult result) {
        ask(eventTab, null, message, true, result);
    }

    /**
     * The dialog has no text field, so OK answers with the prompt's default value.
     */
    @Override
    public void onJsPrompt(BrowserTab eventTab, String url, String message, String defaultValue, JsPromptResult result) {
        // A prompt from a tab not on screen is cancelled at once, so the page is not left waiting.
        if (!isShown(eventTab)) {
            result.cancel();
            return;
        }
        AlertDialogFragment dialog = AlertDialogFragment.newInstance(message);
        dialog.setListener(new AlertDialogFragment.DialogListener() {
            @Override
            public void onPositive() {
                // OK answers with the default value unchanged.
                result.confirm(defaultValue);
            }

            @Override
            public void onNegative() {
                result.cancel();
            }
        });
        dialog.show(getChildFragmentManager(), null);
    }

    private void ask(BrowserTab eventTab, String title, String message, boolean negative, JsResult result) {
        if (!isShown(eventTab)) {
            // Each button, and the hidden-tab case, ends in confirm or cancel, since the page's
            // script waits for the JsResult to be resolved.
            result.cancel();
            return;
        }
        AlertDialogFragment dialog = AlertDialogFragment.newInstance(title, message);
        dialog.setShowNegativeButton(negative);
        dialog.setListener(new AlertDialogFragment.DialogListener() {
            @Override
            public void onPositive() {
                result.confirm();
            }

            @Override
            public void onNegative() {
                result.cancel();
            }
        });
        dialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void onReceivedHttpAuthRequest(BrowserTab eventTab, HttpAuthHandler handler, String host, String realm) {
        if (!isShown(eventTab)) {
            handler.cancel();
            return;
        }
        // The dialog receives the handler itself and answers it from there.
        HttpAuthDialogFragment.newInstance(host, realm, handler).show(getChildFragmentManager(), null);
    }

    @Override
    public void onReceivedSslError(BrowserTab eventTab, SslErrorHandler handler, SslError error) {
        if (!isShown(eventTab)) {
            handler.cancel();
            return;
        }
        // The dialog is titled with the failing URL. OK continues the load despite the error, and
        // the other button cancels it.
        AlertDialogFragment dialog = AlertDialogFragment.newInstance(error.getUrl(), getString(R.string.ssl_error));
        dialog.setListener(new AlertDialogFragment.DialogListener() {
            @Override
            public void onPositive() {
                handler.proceed();
            }

            @Override
            public void onNegative() {
                handler.cancel();
            }
        });
        dialog.show(getChildFragmentManager(), null);
    }
}
