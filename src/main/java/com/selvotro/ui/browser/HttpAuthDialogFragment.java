/*
 * Collects credentials for a page's HTTP authentication request and answers the WebView's
 * HttpAuthHandler with them. newInstance puts the host and realm into the arguments, where they
 * become the dialog's title and message, and keeps the handler in a field. The OK button proceeds
 * with what was typed, while the cancel button and onCancel each cancel the request.
 */
package com.selvotro.ui.browser;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.selvotro.full.R;

/**
 * Asks for the user name and password a page's HTTP authentication wants: OK proceeds with them,
 * any other way out cancels the request.
 */
public class HttpAuthDialogFragment extends DialogFragment {

    EditText etUsername;
    EditText etPassword;

    private HttpAuthHandler handler;

    public static HttpAuthDialogFragment newInstance(String host, String realm, HttpAuthHandler handler) {
        HttpAuthDialogFragment fragment = new HttpAuthDialogFragment();
        Bundle args = new Bundle();
        args.putString("host", host);
        args.putString("realm", realm);
        fragment.setArguments(args);
        // The handler is held in a plain field; only host and realm go through the arguments
        // Bundle.
        fragment.handler = handler;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View dialogView = View.inflate(getActivity(), R.layout.dialog_http_auth, null);
        // The input fields are bound from the inflated dialog layout before the OK listener reads
        // them.
        ButterKnife.bind(this, dialogView);
        return new AlertDialog.Builder(getActivity(), R.style.AppTheme_AlertDialog)
                .setTitle(getArguments().getString("host"))
                .setMessage(getArguments().getString("realm"))
                .setView(dialogView)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        handler.proceed(etUsername.getText().toString(), etPassword.getText().toString()))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> handler.cancel())
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A back press or a touch outside also cancels the request, after the superclass has
        // handled the cancel.
        handler.cancel();
    }
}
