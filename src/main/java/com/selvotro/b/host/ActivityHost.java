/*
 * Host backed directly by a FragmentActivity: context and activity are that activity, results are
 * started from it, and there is no fragment, so getFragment returns null.
 */
package com.selvotro.b.host;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

class ActivityHost implements Host{
    private final FragmentActivity activity;

    ActivityHost(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public FragmentActivity getActivity() {
        return activity;
    }

    @Override
    public void startForResult(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public Fragment getFragment() {
        return null;
    }
}
