/*
 * Base for activities that fades between screens when they open and close, swaps fragments into a
 * container, and tracks presenters attached through attachPresenter. In onDestroy, each tracked
 * presenter that is still reachable is detached before the superclass tears down. finish also
 * reports the activity to ActivityUtils. Presenters are held through weak references, so this list
 * does not keep them alive, and a collected presenter is simply skipped at detach time.
 */
package com.selvotro.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.selvotro.full.R;
import com.selvotro.ui.base2.BasePresenter;
import com.selvotro.ui.base2.MvpView;
import com.selvotro.util.ActivityUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Entries are only ever added, so the list grows by one with each attachPresenter call for the
     * life of the activity.
     */
    private final List<WeakReference<BasePresenter<?>>> presenters = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fade animations replace the default transition for the activity being opened.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    protected void replaceFragment(int id, Fragment fragment, boolean animated) {
        replaceFragmentWithTag(id, fragment, animated, null);
    }

    /**
     * A null tag is allowed, and replaceFragment passes one; commit schedules the transaction, so
     * the fragment is not yet in place when this returns.
     */
    protected void replaceFragmentWithTag(int id, Fragment fragment, boolean animated, String tag) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (animated) {
            // The four arguments are enter, exit, pop-enter and pop-exit, so the same fade also
            // runs when the transaction is popped from the back stack.
            fragmentTransaction.setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out,
                                  R.anim.abc_fade_in, R.anim.abc_fade_out);
        }
        fragmentTransaction.replace(id, fragment, tag);
        fragmentTransaction.commit();
    }

    @Override
    public void finish() {
        super.finish();

        // Called after super.finish so the fade replaces the default closing transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        ActivityUtils.onActivityFinished(this);
    }

    @Override
    protected void onDestroy() {
        // Presenters drop their view reference before the activity itself is destroyed.
        detachPresenters();
        super.onDestroy();
    }

    /**
     * Attaches the view to the presenter. Attached presenters are detached in onDestroy.
     */
    protected <T extends MvpView> void attachPresenter(BasePresenter<T> presenter, T view) {
        presenters.add(new WeakReference<>(presenter));
        presenter.attachView(view);
    }

    private void detachPresenters() {
        for (WeakReference<BasePresenter<?>> ref : presenters) {
            // A presenter that has already been garbage collected yields null here and is skipped.
            if (ref.get() != null) {
                ref.get().detachView();
            }
        }
    }


}
