package com.selvotro.filechooser;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selvotro.full.R;
import com.selvotro.ui.base.BaseActivity;

/**
 * A screen that lists a folder (its path above the list) with a button for the folder; the folder
 * chooser builds on it.
 */
public abstract class FileChooserActivity extends BaseActivity {

    protected CoordinatorLayout coordinatorLayout;
    protected Toolbar toolbar;
    protected TextView pathTextView;
    protected RecyclerView recyclerView;
    protected FloatingActionButton fab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_chooser);
        ButterKnife.bind(this);
    }

    protected abstract void onFabClick();
}
