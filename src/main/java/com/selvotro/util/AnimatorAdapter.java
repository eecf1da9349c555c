/*
 * Gives empty implementations of all four animator callbacks, so subclasses override only the ones
 * they need.
 */
package com.selvotro.util;

public abstract class AnimatorAdapter implements com.nineoldandroids.animation.Animator.AnimatorListener {
    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
    }

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {

    }

    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {

    }

    @Override
    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {
    }
}
