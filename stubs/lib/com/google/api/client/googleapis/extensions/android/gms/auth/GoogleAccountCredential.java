// Stand-in for google-api-client-android's GoogleAccountCredential (not served). The real one gets
// the OAuth token of the selected account from Google Play services' sign-in; this one asks a plain
// sign-in stand-in instead: the server each request goes to, at <its origin>/token?account=&scope=.
// A 200 answer is the token, put on every request as "Authorization: Bearer"; a 403 answer is the
// address of the consent page, handed on as UserRecoverableAuthIOException.
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.api.client.http.HttpExecuteInterceptor;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

import org.apache.commons.io.IOUtils;

public class GoogleAccountCredential implements HttpRequestInitializer, HttpExecuteInterceptor {
    private final String scope;
    private String accountName;
    private String token;

    private GoogleAccountCredential(String scope) {
        this.scope = scope;
    }

    public static GoogleAccountCredential usingOAuth2(Context context, Collection<String> scopes) {
        return new GoogleAccountCredential("oauth2:" + String.join(" ", scopes));
    }

    public synchronized GoogleAccountCredential setSelectedAccountName(String accountName) {
        this.accountName = accountName;
        token = null;
        return this;
    }

    @Override
    public void initialize(HttpRequest request) {
        request.setInterceptor(this);
    }

    @Override
    public void intercept(HttpRequest request) throws IOException {
        request.getHeaders().setAuthorization("Bearer " + getToken(request.getUrl().toURL()));
    }

    private synchronized String getToken(URL requestUrl) throws IOException {
        if (token == null) {
            URL url = new URL(requestUrl, "/token?account=" + URLEncoder.encode(accountName, "UTF-8")
                    + "&scope=" + URLEncoder.encode(scope, "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
                int code = connection.getResponseCode();
                InputStream in = code == 200 ? connection.getInputStream() : connection.getErrorStream();
                String answer = in == null ? "" : IOUtils.toString(in, StandardCharsets.UTF_8);
                if (code == 403) {
                    throw new UserRecoverableAuthIOException(new Intent(Intent.ACTION_VIEW, Uri.parse(answer)));
                } else if (code != 200) {
                    throw new IOException("Sign-in failed, code " + code);
                }
                token = answer;
            } finally {
                connection.disconnect();
            }
        }
        return token;
    }
}
