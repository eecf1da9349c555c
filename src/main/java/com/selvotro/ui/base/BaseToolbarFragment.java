package com.selvotro.ui.base;

import android.support.v7.widget.Toolbar;

/**
 * A screen with its own toolbar (R.id.toolbar), bound by BaseToolbarFragment_ViewBinding.
 */
public class BaseToolbarFragment extends BaseFragment {

    Toolbar toolbar;

    public Toolbar getToolbar() {
        return toolbar;
    }
}
