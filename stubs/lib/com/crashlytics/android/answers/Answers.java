// Stand-in for Fabric Answers (its repository is shut down): custom events go to the log.
package com.crashlytics.android.answers;

public final class Answers {
    private static final org.slf4j.Logger log = org.slf4j.LoggerFactory.getLogger(Answers.class);
    private static final Answers instance = new Answers();

    public static Answers getInstance() {
        return instance;
    }

    public void logCustom(CustomEvent event) {
        log.info("Event: {}", event);
    }
}
