/*
 * Shows a dialog holding a WebView that opens the Yandex OAuth authorize page with
 * response_type=token, using the client id stored by newInstance. Each navigation URL is checked
 * for an access_token parameter, and the outcome goes to a TokenListener set through setListener.
 * The finished flag links extractToken and onDismiss, so that closing the dialog after a result
 * does not also report a cancel.
 */
package com.selvotro.auth.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.selvotro.full.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YandexAuthDialog extends DialogFragment {
  private static final org.slf4j.Logger log = org.slf4j.LoggerFactory.getLogger(YandexAuthDialog.class);
  /**
   * Captures lazily from "access_token=" up to the next '&' or the end of the URL, e.g.
   * "...#access_token=abc&token_type=bearer" yields "abc".
   */
  private final Pattern accessTokenPattern = Pattern.compile("access_token=(.*?)(&|$)");
  private TokenListener listener;
  private boolean finished;

  public static YandexAuthDialog newInstance(String clientId) {
    YandexAuthDialog fragment = new YandexAuthDialog();
    Bundle bundle = new Bundle();
    bundle.putString("extra.client_id", clientId);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Relies on the arguments that newInstance sets; a fragment built any other way has no
    // arguments here.
    final String clientId = getArguments().getString("extra.client_id");
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppTheme_AlertDialog);

    LinearLayout layout = new LinearLayout(getContext());
    layout.setOrientation(LinearLayout.VERTICAL);
    EditText input = new EditText(getContext());
    input.setVisibility(View.GONE);
    WebView webView = new WebView(getContext());
    webView.loadUrl("https://oauth.yandex.ru/authorize?response_type=token&client_id=" + clientId);
    webView.setWebViewClient(new WebViewClient() {

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The version checks split the work so each URL is parsed by only one overload; returning
        // false lets the WebView go on loading the page itself.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) extractToken(url);
        return false;
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) extractToken(request.getUrl().toString());
        return false;
      }
    });

    layout.addView(input);
    layout.addView(webView);

    builder.setView(layout);
    return builder.create();
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    // Runs on every dismissal, including the one extractToken triggers, so finished decides
    // whether onCancel is still owed.
    if (!finished && listener != null) listener.onCancel();
    super.onDismiss(dialog);
  }

  public void setListener(TokenListener listener) {
    this.listener = listener;
  }

  /**
   * URLs without a match are ignored and browsing goes on; a match with an empty value such as
   * "access_token=&x=1" is reported as a cancel rather than a token.
   */
  private void extractToken(String url) {
    Matcher matcher = accessTokenPattern.matcher(url);
    if (matcher.find()) {
      String token = matcher.group(1);
      if (org.apache.commons.lang3.StringUtils.isNotEmpty(token))  {
        if (listener != null) listener.onToken(token);
      } else {
        log.warn("empty token");
        if (listener != null) listener.onCancel();
      }
      // Set before dismiss() so that the onDismiss it triggers does not send a second, spurious
      // onCancel.
      finished = true;
      dismiss();
    }
  }

  public interface TokenListener {
    void onToken(String token);
    void onCancel();
  }

}
