/*
 * Runs listener notifications either posted to the Android main thread or directly on the caller's
 * thread.
 */
package com.selvotro.util;

import android.os.Handler;
import android.os.Looper;

import java.util.Collection;

public final class MainThreadDispatcher {
    /**
     * Bound to the main looper, so posted runnables run on the main thread whichever thread posts
     * them.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    @FunctionalInterface
    public interface Notifier<T> {
        void notify(T t);
    }

    /**
     * Iterates on the caller's thread and posts one runnable per element, in iteration order.
     */
    public static <T> void notifyAll(Collection<T> objects, Notifier<T> notifier) {
        for (T object : objects) {
            postNotify(object, notifier);
        }
    }

    @SuppressWarnings("CodeBlock2Expr")
    public static <T> void notifySafely(Collection<T> col, Notifier<T> notifier) {
        for (T t : col) {
            try {
                notifier.notify(t);
            } catch (RuntimeException e) {
                org.slf4j.LoggerFactory.getLogger(t.getClass()).warn("{} failed to notify {}", notifier, t, e);
            }
        }
    }

    public static <T> void postNotify(final T object, final Notifier<T> notifier) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifier.notify(object);
            }
        });
    }

    /**
     * The delay is in milliseconds, counted by the main-thread handler.
     */
    public static <T> void postNotifyDelayed(final T object, final Notifier<T> notifier, long delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifier.notify(object);
            }
        }, delay);
    }
}
