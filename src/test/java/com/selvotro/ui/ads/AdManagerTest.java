/*
 * Drives AdManager directly, through an AdManagerView implemented here that counts loads and promo
 * calls and attaches banners to a FrameLayout. The tests check that each start attaches and loads
 * one banner, that the full-version promo follows how long ago the stored launch time lies, and
 * that a licensed app gets neither. The licence result is reset after each test so that later
 * tests start unlicensed.
 */
package com.selvotro.ui.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;

import com.selvotro.GTAApp;
import com.selvotro.util.PreferenceStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
// a plain application: GTAApp's own licence check would race the flags these tests set
@Config(application = android.app.Application.class)
public class AdManagerTest {
    /**
     * One day in milliseconds, 86,400,000. The final 1000L makes the last multiplication a long
     * one.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private final Context context = RuntimeEnvironment.getApplication();
    private final FrameLayout bannerContainer = new FrameLayout(context);
    /**
     * JUnit creates a new instance for each test, so these counters add up over every manager that
     * one test starts.
     */
    private int loaded;
    private int promos;

    /** Does what MainActivity does with the manager's calls. */
    private final AdManagerView view = new AdManagerView() {
        @Override
        public void onAdLoaded(AdProvider provider) {
            loaded++;
        }

        @Override
        public void onAdFailed(AdProvider provider, String message) {
        }

        @Override
        public void onAdClicked(AdProvider provider) {
        }

        @Override
        public void showFullVersionPromo() {
            promos++;
        }

        @Override
        public void onAdDisplayed(AdProvider provider) {
            // Loading starts only after the view is in the container. The first test expects
            // exactly one onAdLoaded from one start.
            bannerContainer.addView(provider.getView());
            provider.load();
        }
    };

    @After
    public void unlicensed() {
        // A licence result set through a new GTAApp reaches AdManager, as
        // licensedAppGetsNoBannerNorPromo shows, so it is cleared here after every test.
        new GTAApp().onLicenseResult(false);
    }

    private AdManager startedManager() {
        AdManager manager = new AdManager(context);
        manager.attachView(view);
        manager.start();
        // Runs the callbacks that start() posted before the caller reads the counters.
        shadowOf(Looper.getMainLooper()).idle();
        return manager;
    }

    @Test
    public void bannerIsAttachedAndPromoFollowsItsSchedule() {
        // Nothing is stored under the launch-time key yet, and one start gives one banner and one
        // load but no promo.
        startedManager().stop();
        assertEquals(1, bannerContainer.getChildCount());
        assertEquals(1, loaded);
        assertEquals(0, promos);

        PreferenceStore prefs = new PreferenceStore(context);
        // Each round stores a new launch time, and promosAfter holds the running total expected
        // after it. The totals are 0 at a minute short of 3 days, 1 at exactly 3 days, still 1 at
        // a minute short of 2 days, 2 at 2 days, and still 2 at 30 days.
        long[] launchedAgo = {3 * DAY - 60_000, 3 * DAY, 2 * DAY - 60_000, 2 * DAY, 30 * DAY};
        int[] promosAfter = {0, 1, 1, 2, 2};
        for (int i = 0; i < launchedAgo.length; i++) {
            prefs.putLong("gta.banner.launch_time", System.currentTimeMillis() - launchedAgo[i]);
            startedManager().stop();
            assertEquals(promosAfter[i], promos);
        }
    }

    @Test
    public void licensedAppGetsNoBannerNorPromo() {
        new PreferenceStore(context).putLong("gta.banner.launch_time", System.currentTimeMillis() - 30 * DAY);
        // The launch time lies 30 days back, which is past every due point of the schedule above,
        // so only the licence is left to hold back the banner and the promo.
        new GTAApp().onLicenseResult(true);
        startedManager().stop();
        assertEquals(0, bannerContainer.getChildCount());
        assertEquals(0, promos);
    }
}
