package com.selvotro.license;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.selvotro.c.threading.MainThreadExecutor;
import com.selvotro.task.Callback;
import com.selvotro.task.OperationScheduler;
import com.selvotro.task.QueueScheduler;
import com.selvotro.task.TaskExecutor;

import java.util.concurrent.ExecutionException;

/**
 * Runs the piracy check in the background and reports to the callback on the main thread: a
 * verdict through onLicenseResult, then onCheckFinished, which alone comes when the check failed.
 */
public class LicenseCheck {
    private static final org.slf4j.Logger log = org.slf4j.LoggerFactory.getLogger(LicenseCheck.class);
    private final Context context;
    private final OperationScheduler scheduler =
            new QueueScheduler(new TaskExecutor(new MainThreadExecutor(new Handler(Looper.getMainLooper()))));

    public LicenseCheck(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    public void start(final LicenseCallback callback) {
        new PiracyCheckOperation(scheduler, context).schedule().addCallback(new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean licensed) {
                // Null means the licence check itself failed: no verdict.
                if (licensed != null) {
                    callback.onLicenseResult(licensed);
                }
                callback.onCheckFinished();
            }

            @Override
            public void onFailure(ExecutionException failure) {
                log.warn("License check failed", failure);
                callback.onCheckFinished();
            }
        });
    }
}
