/*
 * Public Host that picks an activity-backed or fragment-backed implementation by constructor and
 * forwards every call to it, so callers use one type whichever of the two hosts them.
 */
package com.selvotro.b.host;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class DelegatingHost implements Host {
    private Host delegate;

    public DelegatingHost(FragmentActivity activity) {
        delegate = new ActivityHost(activity);
    }

    public DelegatingHost(Fragment fragment) {
        delegate = new FragmentHost(fragment);
    }

    @Override
    public Context getContext() {
        return delegate.getContext();
    }

    @Override
    public FragmentActivity getActivity() {
        return delegate.getActivity();
    }

    @Override
    public Fragment getFragment() {
        return delegate.getFragment();
    }

    @Override
    public void startForResult(Intent intent, int requestCode) {
        delegate.startForResult(intent, requestCode);
    }
}
