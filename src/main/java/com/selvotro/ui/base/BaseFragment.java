/*
 * Base fragment that binds its ButterKnife-annotated view fields once the view exists and unbinds
 * them when the view is destroyed, so the fields never point at a discarded view hierarchy.
 */
package com.selvotro.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public class BaseFragment extends Fragment  {

    private Unbinder unbinder;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The binding needs the inflated view, so it happens here, and the Unbinder is kept for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    protected android.support.v7.app.ActionBar getSupportActionBar() {
        // Assumes the host activity is an AppCompatActivity; any other host throws ClassCastException.
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }
}
