package com.selvotro.ui.base;

import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.selvotro.full.R;

/**
 * A screen with its own toolbar (R.id.toolbar), bound by BaseToolbarFragment_ViewBinding. The
 * toolbar's navigation icon opens the activity's drawer (R.id.drawer_layout).
 */
public class BaseToolbarFragment extends BaseFragment {

    Toolbar toolbar;

    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar.setNavigationIcon(new DrawerArrowDrawable(toolbar.getContext()));
        toolbar.setNavigationOnClickListener(v ->
                ((DrawerLayout) getActivity().findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START));
    }
}
