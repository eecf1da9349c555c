/*
 * Queues each submitted task on the given Android Handler, so it runs later on that Handler's
 * thread, never inline.
 */
package com.selvotro.c.threading;

import android.os.Handler;

import java.util.concurrent.Executor;

public class MainThreadExecutor implements Executor {
    private final Handler handler;

    public MainThreadExecutor(Handler handler) {this.handler = handler;}

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
