/*
 * Slides a view vertically by its own height plus its bottom margin, using a one-shot translationY
 * animation. slideOut moves it down from its resting place by that distance, and slideIn brings it
 * back from that offset to 0. The overloads without a duration use 300 ms.
 */
package com.selvotro.ui.view;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.ObjectAnimator;

public final class SlideUtils {

    public static void slideOut(final View view, int duration) {
        animateTranslationY(view, 0, getSlideDistance(view), duration);
    }

    public static void slideOut(final View view) {
        slideOut(view, 300);
    }

    public static void slideIn(final View view, int duration) {
        animateTranslationY(view, getSlideDistance(view), 0, duration);
    }

    public static void slideIn(final View view) {
        slideIn(view, 300);
    }

    private static void animateTranslationY(final View view, final float from, final float to, int duration) {
        com.daimajia.androidanimations.library.YoYo.with(new com.daimajia.androidanimations.library.BaseViewAnimator() {

            @Override
            protected void prepare(View target) {
                getAnimatorAgent().playTogether(ObjectAnimator.ofFloat(target, "translationY", from, to));
            }
        }).duration(duration).playOn(view);
    }

    public static int getSlideDistance(View view) {
        // Read at call time, so a view not yet laid out has height 0 and slides only by its
        // margin. Example: height 56 and bottom margin 8 give 64.
        return view.getHeight() + getBottomMargin(view);
    }

    private static int getBottomMargin(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            return ((ViewGroup.MarginLayoutParams)lp).bottomMargin;
        } else {
            return 0;
        }
    }
}
