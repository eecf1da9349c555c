/*
 * Slides a floating action button off the bottom edge and back with YoYo animations on
 * translationY, by the button's height plus its bottom margin. One static flag is set when any of
 * these animations starts and cleared when it ends. While it is set, hide and show do nothing, so
 * calls are dropped, not queued. The button is made invisible after hiding ends and visible as
 * soon as showing starts.
 */
package com.selvotro.ui.browser.helpers;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.daimajia.androidanimations.library.YoYo;
import com.selvotro.util.AnimatorAdapter;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public final class FabAnimator {

    /**
     * This is static, so it is shared by every button: an animation running on one button blocks
     * hide and show for all of them.
     */
    private static boolean animating;
    private static Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            animating = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            animating = false;
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    public static void hide(FloatingActionButton fab) {
        if (fab == null) {
            return;
        }
        if (animating) {
            return;
        }
        // Only a button at rest is hidden. For example, a height of 56 and a bottom margin of 16
        // move it down 72 pixels over 300 ms.
        if (ViewHelper.getTranslationY(fab) == 0) {
            YoYo.with(new BaseViewAnimator() {
                @Override
                protected void prepare(View target) {
                    getAnimatorAgent().playTogether(ObjectAnimator.ofFloat(target, "translationY", 0.0F,
                            (target.getHeight() + getBottomMargin(fab))));
                }
            }).duration(300L).withListener(animatorListener).withListener(new AnimatorAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    fab.setVisibility(View.INVISIBLE);
                }
            }).playOn(fab);
        }
    }

    public static void show(FloatingActionButton fab) {
        if (fab == null) {
            return;
        }
        if (animating) {
            return;
        }
        // Any positive offset counts as hidden, but the slide always starts from the full offset,
        // not from the current one.
        if (ViewHelper.getTranslationY(fab) > 0) {
            YoYo.with(new BaseViewAnimator() {
                @Override
                protected void prepare(View target) {
                    getAnimatorAgent().playTogether(ObjectAnimator.ofFloat(target, "translationY",
                            (target.getHeight() + getBottomMargin(fab)), 0.0F));
                }
            }).duration(300L).withListener(animatorListener).withListener(new AnimatorAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    fab.setVisibility(View.VISIBLE);
                }
            }).playOn(fab);
        }
    }

    /**
     * The margin counts only when the layout params carry margins; otherwise the button moves by
     * its height alone.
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
