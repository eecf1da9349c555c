package com.selvotro.ui.browser.helpers;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.view.ViewGroup;

import com.a.a.a.c_2;
import com.selvotro.util.AnimatorAdapter;
import com.nineoldandroids.a.a_2;
import com.nineoldandroids.a.k;

/**
 * Slides the floating button below its bottom edge and back with a 300 ms translationY animation.
 * The state is static, so one running animation blocks show and hide for every button.
 */
public final class FabAnimator {

    /**
     * This is set when an animation starts and cleared when it ends. Calls arriving meanwhile are
     * dropped, not queued.
     */
    private static boolean animating;
    private static a_2.a_3 animatorListener = new a_2.a_3() {
        @Override
        public void b(a_2 animation) {
            animating = true;
        }

        @Override
        public void a(a_2 animation) {
            animating = false;
        }

        @Override
        public void c(a_2 animation) {

        }

        @Override
        public void d(a_2 animation) {

        }
    };

    public static void hide(FloatingActionButton fab) {
        if (fab == null) {
            return;
        }
        if (animating) {
            return;
        }
        // hide acts only when this value is 0 and show only when it is above 0, so repeating a
        // call in the same state does nothing.
        if (com.nineoldandroids.b.a_2.b(fab) == 0) {
            c_2.a(new com.a.a.a.a_2() {
                @Override
                protected void a(View target) {
                    // The travel distance is height plus bottom margin. For example, a 56px button
                    // with a 16px margin moves 72px.
                    c().a(k.a(target, "translationY", 0.0F,
                            (target.getHeight() + getBottomMargin(fab))));
                }
            }).a(300L).a(animatorListener).a(new AnimatorAdapter() {
                @Override
                public void a(a_2 animation) {
                    fab.setVisibility(View.INVISIBLE);
                }
            }).a(fab);
        }
    }

    public static void show(FloatingActionButton fab) {
        if (fab == null) {
            return;
        }
        if (animating) {
            return;
        }
        if (com.nineoldandroids.b.a_2.b(fab) > 0) {
            c_2.a(new com.a.a.a.a_2() {
                @Override
                protected void a(View target) {
                    c().a(k.a(target, "translationY",
                            (target.getHeight() + getBottomMargin(fab)), 0.0F));
                }
            }).a(300L).a(animatorListener).a(new AnimatorAdapter() {
                // The button is made visible when the slide starts, so it is seen while moving in.
                @Override
                public void b(a_2 animation) {
                    fab.setVisibility(View.VISIBLE);
                }
            }).a(fab);
        }
    }

    /**
     * Returns 0 when the layout params carry no margins.
     */
    private static int getBottomMargin(FloatingActionButton fab) {
        ViewGroup.LayoutParams layoutParams = fab.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            return ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
        } else {
            return 0;
        }
    }

}
