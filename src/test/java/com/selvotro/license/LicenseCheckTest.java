/*
 * Runs a LicenseCheck on the Robolectric application and expects exactly one negative license
 * result, followed by one finish call.
 */
package com.selvotro.license;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LicenseCheckTest {
    @Test
    public void installNotFromStoreIsReportedUnlicensed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Sideloaded: no installer, and not signed with the app's key.
        List<String> reports = new ArrayList<>();
        new LicenseCheck(app).start(new LicenseCallback() {
            @Override
            public void onCheckFinished() {
                reports.add("finished");
            }

            @Override
            public void onLicenseResult(boolean licenced) {
                reports.add("licensed " + licenced);
            }
        });
        // Idles the main looper up to 500 times, 10 ms apart (about 5 s), until the finish call
        // has been recorded.
        for (int i = 0; i < 500 && !reports.contains("finished"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Comparing whole lists checks both the order of the two callbacks and that each came only
        // once.
        assertEquals(asList("licensed false", "finished"), reports);
    }
}
