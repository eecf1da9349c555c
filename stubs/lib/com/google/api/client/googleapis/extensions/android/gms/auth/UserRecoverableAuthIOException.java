// Stand-in for google-api-client-android's UserRecoverableAuthIOException (not served): the
// IOException a request fails with while the user has yet to give consent. getIntent() opens the
// screen where the user gives it (here the consent page of the Google sign-in stand-in).
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.content.Intent;

import java.io.IOException;

public class UserRecoverableAuthIOException extends IOException {
    private final Intent intent;

    public UserRecoverableAuthIOException(Intent intent) {
        super("The user's consent is needed");
        this.intent = intent;
    }

    public final Intent getIntent() {
        return new Intent(intent);
    }
}
