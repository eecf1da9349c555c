/*
 * Opens the Getting screen from the drawer three times, leaving for the browser between visits,
 * and checks that the "rate_app" dialog appears only on the third. Its positive button must then
 * start an activity whose data is the market URI for the configured store package.
 */
package com.selvotro.ui.getting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.selvotro.AppConfig;
import com.selvotro.full.R;
import com.selvotro.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GettingFragmentTest {

    @Test
    public void thirdVisitAsksForARatingThatOpensTheStorePage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView drawer = activity.findViewById(R.id.navigationView);
        DialogFragment dialog = null;
        for (int visit = 1; visit <= 3; visit++) {
            // The first visit starts from the activity's initial screen, so no browser hop is
            // needed.
            if (visit > 1) {
                activity.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_browser));
                shadowOf(Looper.getMainLooper()).idle();
            }
            activity.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_getting));
            shadowOf(Looper.getMainLooper()).idle();
            dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("rate_app");
            // True only on visit 3, so this asserts absence on visits 1 and 2 and presence on the
            // third.
            assertEquals(visit == 3, dialog != null);
        }
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity returns the intent the positive button started.
        assertEquals("market://details?id=" + new AppConfig().getStorePackage(),
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
