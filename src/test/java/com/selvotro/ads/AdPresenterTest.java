/*
 * Tests how often AdPresenter shows an interstitial for each trigger, counting dialogs shown after
 * each simulated page view. The first test checks the spacing for the default intervals; the
 * second checks that an interval of zero, or a licensed app, shows nothing. Each test gets a fresh
 * Activity, and the After hook resets the licence result between tests.
 */
package com.selvotro.ads;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.selvotro.AppConfig;
import com.selvotro.GTAApp;
import com.selvotro.ads.AdPresenter.AdTrigger;
import com.selvotro.util.PreferenceStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
// a plain application: GTAApp's own licence check would race the flags these tests set
@Config(application = android.app.Application.class)
public class AdPresenterTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void unlicensed() {
        // Resets the licence result to unlicensed after each test, so the licensed state set in
        // the second test does not reach the next one.
        new GTAApp().onLicenseResult(false);
    }

    /** The page views, numbered from 1, after which an interstitial was shown. */
    private List<Integer> adViews(AdPresenter presenter, AdTrigger trigger, int views) {
        List<Integer> shown = new ArrayList<>();
        for (int i = 1; i <= views; i++) {
            // Counting the shown dialogs before and after the call, with the main looper idled so
            // a posted dialog appears, tells whether this view showed one.
            int dialogs = ShadowDialog.getShownDialogs().size();
            presenter.maybeShowAd(activity, trigger);
            shadowOf(Looper.getMainLooper()).idle();
            if (ShadowDialog.getShownDialogs().size() > dialogs) {
                shown.add(i);
            }
        }
        return shown;
    }

    @Test
    public void interstitialFollowsEachTriggersInterval() {
        AdPresenter presenter = new AdPresenter(new PreferenceStore(activity), new AppConfig());
        // Intervals 3, 2, 3: the ad comes on the view after the interval, then the count restarts.
        assertEquals(asList(4, 8), adViews(presenter, AdTrigger.BROWSER, 9));
        // With interval 2 the ad shows on views 3, 6 and 9 out of 9.
        assertEquals(asList(3, 6, 9), adViews(presenter, AdTrigger.GETTING, 9));
        assertEquals(asList(4, 8), adViews(presenter, AdTrigger.FILE_MANAGER, 9));
    }

    @Test
    public void noInterstitialWithIntervalZeroOrWhenLicensed() {
        AdPresenter off = new AdPresenter(new PreferenceStore(activity), new AppConfig() {
            @Override
            public int getBrowserAdInterval() {
                return 0;
            }
        });
        // An interval of zero means no ad over 8 views.
        assertEquals(Collections.emptyList(), adViews(off, AdTrigger.BROWSER, 8));

        new GTAApp().onLicenseResult(true);
        AdPresenter presenter = new AdPresenter(new PreferenceStore(activity), new AppConfig());
        assertEquals(Collections.emptyList(), adViews(presenter, AdTrigger.GETTING, 8));
    }
}
