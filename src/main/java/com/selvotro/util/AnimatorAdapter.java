package com.selvotro.util;

/**
 * No-op bodies for all four callbacks, so subclasses override only what they need.
 */
public abstract class AnimatorAdapter implements com.nineoldandroids.a.a_2.a_3 {
    @Override
    public void a(com.nineoldandroids.a.a_2 animator) {
    }

    @Override
    public void b(com.nineoldandroids.a.a_2 animator) {

    }

    @Override
    public void c(com.nineoldandroids.a.a_2 animator) {

    }

    @Override
    public void d(com.nineoldandroids.a.a_2 animator) {
    }
}
