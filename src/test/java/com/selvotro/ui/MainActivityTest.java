/*
 * Boots MainActivity under Robolectric and checks what it shows and starts: the browser as the
 * first content screen, each drawer entry swapping in its fragment from the application's fragment
 * component, the app info screen's privacy policy link, and the full-version promo. Every test
 * launches a fresh activity through start(), which drains the main looper so that posted fragment
 * transactions and banner work finish before any assertion runs.
 */
package com.selvotro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.Lifecycle;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.selvotro.AppConfig;
import com.selvotro.GTAApp;
import com.selvotro.di.component.FragmentComponent;
import com.selvotro.full.R;
import com.selvotro.history.HistoryManager;
import com.selvotro.ui.browser.BrowserFragment;
import com.selvotro.ui.settings.appinfo.AppInfoActivity;
import com.selvotro.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The Robolectric application, cast so the tests can ask its fragment component for the
     * fragment instances they compare by identity with assertSame.
     */
    private final GTAApp app = (GTAApp) RuntimeEnvironment.getApplication();

    /**
     * setup() takes the activity through create, start and resume; idling the main looper
     * afterwards runs the work posted during those callbacks.
     */
    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The fragment currently placed in the R.id.content container, or null when there is none.
     */
    private Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    @Test
    public void appStartsOnTheBrowser() {
        // the history store is installed before any screen uses it
        HistoryManager.addUrl("http://example.com/page");
        assertEquals(1, HistoryManager.searchHistory("example", 5).size());

        MainActivity activity = start();
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        assertNotNull(activity.uploadManager);
        assertNotNull(activity.appConfig);
        Fragment browser = shown(activity);
        // This is an identity check: the activity must show the very instance the component
        // provides, not a new BrowserFragment.
        assertSame(app.getFragmentComponent().browserFragment(), browser);
        assertTrue(browser.isResumed());
        assertNotNull(((BrowserFragment) browser).getToolbar());
        // Exactly one child is expected once startup has settled, so the banner view was attached
        // during launch.
        assertEquals(1, activity.bannerContainer.getChildCount());
    }

    @Test
    public void eachDrawerItemOpensItsScreen() {
        MainActivity activity = start();
        FragmentComponent screens = app.getFragmentComponent();
        // items and expected are parallel arrays, so the i-th menu id must bring up the i-th
        // fragment. The browser comes last, so the loop also checks switching back to the starting
        // screen.
        int[] items = {R.id.nav_getting, R.id.nav_file_manager, R.id.nav_uploads, R.id.nav_settings, R.id.nav_browser};
        Fragment[] expected = {screens.gettingFragment(), screens.fileManagerFragment(), screens.uploadsFragment(),
                screens.settingsFragment(), screens.browserFragment()};
        for (int i = 0; i < items.length; i++) {
            // performIdentifierAction returns true only when the menu handled the id. The looper
            // is idled next so that the fragment change takes effect before the checks.
            assertTrue(activity.navigationView.getMenu().performIdentifierAction(items[i], 0));
            shadowOf(Looper.getMainLooper()).idle();
            assertSame(expected[i], shown(activity));
            assertTrue(expected[i].isResumed());
        }
    }

    @Test
    public void appInfoScreenIsInjectedAndBound() {
        AppInfoActivity info = Robolectric.buildActivity(AppInfoActivity.class).setup().get();
        info.findViewById(R.id.btnPrivacyPolicy).performClick();
        // Runs the post that lifts ButterKnife's click debounce for later tests.
        shadowOf(Looper.getMainLooper()).idle();
        // The started activity's data must be exactly the address that a fresh AppConfig reports.
        assertEquals(new AppConfig().getPrivacyPolicyUrl(),
                shadowOf(info).getNextStartedActivity().getDataString());
    }

    @Test
    public void promoOpensTheFullVersionsStorePageThreeDaysOnUnlessItIsInstalled() {
        PreferenceStore prefs = new PreferenceStore(app);
        // Marks the browser tutorial as seen before the activity launches.
        prefs.putBoolean("tutorial_browser", true);
        PackageInfo full = new PackageInfo();
        full.packageName = "com.selvotro.full";
        // The first launch runs with a package of the full edition's name installed in the shadow
        // package manager.
        shadowOf(app.getPackageManager()).installPackage(full);
        // Launch time is stored 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms back, the point at which
        // AdManagerTest shows the promo first becoming due.
        prefs.putLong("gta.banner.launch_time", System.currentTimeMillis() - 3 * 24 * 60 * 60 * 1000L);
        // With the full edition installed, nothing is started even though the promo is due.
        assertNull(shadowOf(start()).getNextStartedActivity());

        // Once the package is removed, a second launch with the same stored time opens the market
        // details link for it.
        shadowOf(app.getPackageManager()).removePackage("com.selvotro.full");
        assertEquals("market://details?id=com.selvotro.full", shadowOf(start()).getNextStartedActivity().getDataString());
    }
}
