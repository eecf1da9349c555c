/*
 * Runs a license check as a scheduled operation and returns its verdict. Install conditions are
 * checked first and return false at once if unmet; otherwise the asynchronous license checker is
 * started, and the calling thread blocks on a semaphore until the callback stores the answer. A
 * failed check returns null, and an invalid license is logged as an analytics event.
 */
package com.selvotro.license;

import android.content.Context;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.selvotro.task.Operation;
import com.selvotro.task.OperationScheduler;

import java.util.concurrent.Semaphore;

import lombok.Data;

class PiracyCheckOperation extends Operation {
    private final Context context;
    /**
     * Starts with zero permits, so acquire in isCancelledState blocks until storeResult releases
     * one.
     */
    private final Semaphore responseSemaphore = new Semaphore(0);

    PiracyCheckOperation(OperationScheduler scheduler, Context context) {
        super(scheduler);
        this.context = context;
    }

    // Blocks until the asynchronous license check answers; null means the check itself failed.
    protected Boolean isCancelledState() throws InterruptedException {
        if (!new LicenseCheckBuilder(context)
                .withKey("5NDQj2pnsqeS3dOt3jCzCZ3Qits=")
                .withStore(InstallSource.GOOGLE_PLAY)
                .isSatisfied()) {
            return false;
        }
        LicenseCheckResult res = new LicenseCheckResult();
        new LicenseChecker(context).check((licenseValid, error) -> storeResult(res, licenseValid, error));
        // storeResult releases only after setting both fields, and semaphore release/acquire
        // ordering makes those writes visible on this thread.
        responseSemaphore.acquire();
        if (res.isError()) {
            Answers.getInstance().logCustom(new CustomEvent("Check license error"));
            return null;
        } else {
            if (!res.isLicenseValid()) {
                Answers.getInstance().logCustom(new CustomEvent("Pirated app")
                        .putCustomAttribute("Reason", "license check"));
            }
            return res.isLicenseValid();
        }
    }

    private void storeResult(LicenseCheckResult res, boolean licenseValid, boolean error) {
        res.setLicenseValid(licenseValid);
        res.setError(error);
        responseSemaphore.release();
    }

    @Override
    protected Object compute() throws InterruptedException {
        return isCancelledState();
    }

    @Data
    private static class LicenseCheckResult {
        private boolean licenseValid;
        private boolean error;
    }
}
