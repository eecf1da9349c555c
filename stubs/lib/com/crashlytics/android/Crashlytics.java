// Stand-in for Fabric Crashlytics (its repository is shut down): reported exceptions go to the log.
package com.crashlytics.android;

public final class Crashlytics {
    private static final org.slf4j.Logger log = org.slf4j.LoggerFactory.getLogger(Crashlytics.class);

    public static void logException(Throwable throwable) {
        log.warn("Reported exception", throwable);
    }
}
