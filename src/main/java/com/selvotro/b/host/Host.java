/*
 * Package-private contract for whatever hosts a UI flow: its Context, activity, optional fragment,
 * and a way to start an activity for a result.
 */
package com.selvotro.b.host;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

interface Host {
    public abstract Context getContext();

    public abstract FragmentActivity getActivity();

    public abstract Fragment getFragment();

    public abstract void startForResult(Intent intent, int requestCode);
}
